/*
 * Fills one areaList with AREA objects and hands that same list to the delegate. The list comes
 * either from the server's user/city_list reply or from the bundled city_list.json. The local file
 * is read like a server reply, with city_list nested under data.
 */
package com.quabetix.originalproduct.model.AreaModel;

import com.mykar.framework.core.model.BaseModel;
import com.mykar.framework.core.model.ModelCallback;
import com.mykar.framework.network.ajax.callback.AjaxStatus;
import com.quabetix.originalproduct.util.LocalJsonLoader;
import com.quabetix.originalproduct.protocol.AREA;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each loader refills areaList, so calling either loader twice, or both loaders, gives each area
 * once.
 */
public class AreaModel extends BaseModel {
	/**
	 * Shared by both loaders and passed to the delegate by reference, so a later load clears the
	 * list a caller is holding.
	 */
	ArrayList areaList = new ArrayList();

	public AreaModel() {

	}

	public void getAreaList(final IAreadModeDelegate delegate) {
		ModelCallback mJsonRequest = new ModelCallback() {
			@Override
			public void callback(String url, JSONObject jo,
					AjaxStatus status) {
				AreaModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					try {
						// getJSONArray throws when city_list is absent or not an array. The catch
						// then only prints the trace, and the delegate is not called.
						JSONArray city_arr = dataJson.getJSONArray("city_list");
						areaList.clear();
						if (city_arr != null && city_arr.length() > 0) {
							for (int i = 0; i < city_arr.length(); i++) {
								AREA area = AREA.formJson(city_arr
										.optJSONObject(i));
								areaList.add(area);
							}
						}
						delegate.net4AreaListSuccess(areaList);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		};
		
		mJsonRequest.url("user/city_list").type(JSONObject.class).method(ModelCallback.METHOD_GET);
		aq.ajax(mJsonRequest);
	}
	
	public void getLocalAreaList(final IAreadModeDelegate delegate) {
		// If loadJson returns null, nothing happens and the delegate is never called.
		JSONObject jo = LocalJsonLoader.loadJson("city_list.json");
		if (jo != null) {
			JSONObject data = jo.optJSONObject("data");
			JSONArray city_arr = data.optJSONArray("city_list");
			areaList.clear();
			if (city_arr != null && city_arr.length() > 0) {
				for (int i = 0; i < city_arr.length(); i++) {
					AREA area = AREA.formJson(city_arr.optJSONObject(i));
					areaList.add(area);
				}
			}

			delegate.net4AreaListSuccess(areaList);
		}
	}
}
