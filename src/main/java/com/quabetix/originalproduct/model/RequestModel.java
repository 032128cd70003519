package com.quabetix.originalproduct.model;

import com.mykar.framework.core.model.BaseModel;
import com.mykar.framework.core.model.ModelCallback;
import com.mykar.framework.core.model.ModelDelegate;
import com.mykar.framework.network.ajax.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The request of the shop models, as AmountModel writes it out: a ModelCallback posted through aq,
 * whose answer goes to the base callback first and to the success step only on code 0.
 */
public class RequestModel extends BaseModel {

	/** What a request does with the server's answer. */
	protected abstract static class Answer {
		/** Code 0: data is the answer's "data" object. */
		public abstract void onSuccess(JSONObject data);

		/** Any other code, after the delegate has heard of the failure. */
		public void onFailure() {
		}
	}

	protected void request(String url, Map<String, ?> params, final ModelDelegate delegate,
			final Answer answer) {
		ModelCallback request = new ModelCallback() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// This must run first, because responStatus and dataJson, read below, come from
				// it. It is also what tells the delegate of a failure.
				RequestModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					// Success receives only the "data" object, never the whole answer.
					answer.onSuccess(dataJson);
				} else {
					answer.onFailure();
				}
			}
		};
		// Every shop request is a POST with a JSON answer.
		request.url(url).params(params).type(JSONObject.class).method(ModelCallback.METHOD_POST);
		aq.ajax(request);
	}

	/** The params of a request, given as key, value, key, value… */
	protected static HashMap<String, Object> params(Object... keysAndValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// keysAndValues needs an even length with String keys. An odd length throws
		// ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. For
		// example, params("goods_id", 5, "amount", 9.5) gives {goods_id=5, amount=9.5}.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}
}
