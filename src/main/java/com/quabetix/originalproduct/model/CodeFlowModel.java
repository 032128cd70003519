package com.quabetix.originalproduct.model;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.util.AccountManager;

import org.json.JSONObject;

/**
 * The steps of a flow confirmed by an SMS code (register, password reset), each screen with its
 * own model: the code texted to a mobile, the code checked, then the new password, sent with the
 * mobile and code that AccountManager kept from the steps before.
 */
public class CodeFlowModel extends RequestModel {

	/** Asks url to text a code to mobile, which the flow is for from now on. */
	protected void sendCode(String url, final String mobile, ModelDelegate delegate, final Answer done) {
		request(url, params("mobile", mobile), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// Keeps the mobile and drops any earlier code, so a new code must be checked
				// again.
				AccountManager.setPending(mobile, null);
				done.onSuccess(data);
			}
		});
	}

	/** Checks code against the one texted to mobile; the flow goes on for account with it. */
	protected void checkCode(String mobile, final String account, final String code, ModelDelegate delegate,
			final Answer done) {
		request("user/verify_code", params("mobile", mobile, "code", code), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// Keeps the code for setPassword; account, not mobile, becomes the pending mobile.
				AccountManager.setPending(account, code);
				done.onSuccess(data);
			}
		});
	}

	/** Ends the flow at url: its mobile and code with the new password. */
	protected void setPassword(String url, String password, ModelDelegate delegate, final Answer done) {
		// Relies on checkCode having succeeded earlier in this flow; otherwise the mobile and code
		// sent are null.
		request(url, params("mobile", AccountManager.getPendingMobile(), "code", AccountManager.getPendingCode(),
				"password", password), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// Cleared so a later flow cannot reuse this mobile and code.
				AccountManager.setPending(null, null);
				done.onSuccess(data);
			}
		});
	}
}
