package com.quabetix.originalproduct.model.AdModel;

import com.quabetix.originalproduct.model.RequestModel;
import com.quabetix.originalproduct.protocol.ProtocolJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The ads of a slot (type 1: the guide after the splash). ad_list holds them as the server sends
 * them: JSON objects with ad_id, ad_img (the image URL) and ad_url.
 */
public class AdModel extends RequestModel {

	/**
	 * Refilled on each success, so it holds only the latest answer; a failure keeps the ads from
	 * before.
	 */
	public ArrayList ad_list = new ArrayList();

	public AdModel() {
	}

	public void getAdList(int type, final IAdModelDelegate delegate) {
		request("index/ad_list", params("type", type), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// Cleared first so repeated calls don't stack ads.
				ad_list.clear();
				ad_list.addAll(ProtocolJson.items(data, "ad_list"));
				// The delegate gets this same list, not a copy.
				delegate.net4getAdListSuccess(ad_list);
			}

			@Override
			public void onFailure() {
				delegate.net4getAdListFailed();
			}
		});
	}
}
