/*
 * Three POST requests go through RequestModel.request, and each reports to an
 * ILogisticsModelDelegate only when the answer's code is 0: the company list, refilled into
 * expressList; an order's track; and the seller shipping an order.
 */
package com.quabetix.originalproduct.model.LogisticsModel;

import com.quabetix.originalproduct.model.RequestModel;
import com.quabetix.originalproduct.protocol.LOGISTICS;
import com.quabetix.originalproduct.protocol.ProtocolJson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/** The logistics companies, an order's parcel track, and the seller shipping an order. */
public class LogisticsModel extends RequestModel {

	/**
	 * The same list object goes to net4getExpressSuccessed on every load, so a caller holding it
	 * sees each refill.
	 */
	public ArrayList expressList = new ArrayList();

	public LogisticsModel() {
	}

	public void getExpress(final ILogisticsModelDelegate delegate) {
		request("shop/getComs", params(), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// Cleared first so that a repeated load replaces the companies rather than
				// appending them.
				expressList.clear();
				for (JSONObject company : ProtocolJson.items(data, "com_list")) {
					expressList.add(LOGISTICS.fromJson(company));
				}
				delegate.net4getExpressSuccessed(expressList);
			}
		});
	}

	public void getLogisticsDetail(final ILogisticsModelDelegate delegate, int bid_id) {
		request("shop/logistics_detail", params("bid_id", bid_id), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4getDetailSuccessed(LOGISTICS.fromJson(data.optJSONObject("logistics")));
			}
		});
	}

	/** params: bid_id, name (the company's name), com (its code), no (the waybill number). */
	public void sendGoods(final ILogisticsModelDelegate delegate, HashMap<String, Object> params) {
		// params go out as given, and nothing here checks that all four keys are present.
		request("shop/send_goods", params, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4snedGoodsSuccessed();
			}
		});
	}
}
