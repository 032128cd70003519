package com.quabetix.originalproduct.model.UserModel;

import com.quabetix.originalproduct.model.RequestModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.AccountManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * The logged-in user: its local copy (AccountManager), its profile and vendor application at the
 * server, and the push token of this device. Shared through SingletonFactory.
 */
public class UserModel extends RequestModel {

	public UserModel() {
	}

	public void getLocalUser(IUserModelDelegate delegate) {
		// Answers at once, on the calling thread, with no request.
		delegate.net4userInfo(AccountManager.getUser());
	}

	/** params from USER.getParams(); the answer's user becomes the local copy. */
	public void updateUser(Map<String, Object> params, final IUserModelDelegate delegate) {
		request("user/update", params, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// The local copy is replaced before the delegate hears.
				delegate.net4userUpadteSuccess(saveUser(data));
			}
		});
	}

	/** params from USER.getVendorParams(). */
	public void applyVendor(Map<String, Object> params, final IUserModelDelegate delegate) {
		request("user/apply_vendor", params, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4userApplySuccess(saveUser(data));
			}
		});
	}

	/** Sends the user's feedback text to the server. */
	public void sendFeedback(String content, final IFeedbackModelDelegate delegate) {
		request("user/feedback", params("content", content), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4feedbackSuccess();
			}
		});
	}

	/** Hands the push service's token of this device to the server; nobody waits for it. */
	public void updateToken(String deviceToken, int type) {
		// There is no delegate, and the success step is empty, so the answer goes only to the base
		// callback.
		request("user/update_token", params("device_token", deviceToken, "type", type), null, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
			}
		});
	}

	/**
	 * Replaces AccountManager's copy with the answer's user, which is null when the answer has
	 * none.
	 */
	private static USER saveUser(JSONObject data) {
		USER user = USER.fromJson(data.optJSONObject("user"));
		AccountManager.saveUser(user);
		return user;
	}
}
