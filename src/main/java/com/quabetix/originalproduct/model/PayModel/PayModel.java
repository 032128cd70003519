package com.quabetix.originalproduct.model.PayModel;

import android.content.Context;

import com.quabetix.originalproduct.model.RequestModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Asks the server to prepare the payment of an order (its bid): the WeChat pay request
 * (weixinreq: appid, partnerid, prepayid, package, noncestr, timestamp, sign) or the signed
 * Alipay order string (payInfo.info), which the pay SDKs then take. The server learns of the
 * payment itself from the pay service.
 */
public class PayModel extends RequestModel {

	/** The signed order string that the Alipay SDK takes. */
	public static class PayInfo implements Serializable {
		public String info;
	}

	/**
	 * Refilled on each WeChat answer; a failed answer leaves the previous content.
	 */
	public HashMap<String, String> weixinreq = new HashMap<String, String>();
	public PayInfo payInfo = new PayInfo();

	/** context: the screen that pays. */
	public PayModel(Context context) {
	}

	public void getWeiXinPayString(final IPayModelDelegate delegate, int bid_id) {
		request("shop/wxpay", params("bid_id", bid_id), delegate, new PayAnswer(delegate) {
			@Override
			public void onSuccess(JSONObject data) {
				weixinreq.clear();
				// Every key of data is copied as a string, after the clear, so weixinreq holds
				// exactly this answer's fields.
				for (Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					weixinreq.put(key, data.optString(key));
				}
				delegate.net4WXPaySuccess();
			}
		});
	}

	public void getSignedPayString(final IPayModelDelegate delegate, int bid_id) {
		request("shop/alipay", params("bid_id", bid_id), delegate, new PayAnswer(delegate) {
			@Override
			public void onSuccess(JSONObject data) {
				// Becomes "" when the answer has no info.
				payInfo.info = data.optString("info");
				delegate.net4AlipaySuccess();
			}
		});
	}

	/**
	 * Both pay requests send their failures to net4PayFailure; other models drop them through
	 * Answer's empty onFailure.
	 */
	private abstract static class PayAnswer extends Answer {
		private final IPayModelDelegate delegate;

		PayAnswer(IPayModelDelegate delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onFailure() {
			delegate.net4PayFailure();
		}
	}
}
