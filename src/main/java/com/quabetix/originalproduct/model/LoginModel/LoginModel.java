package com.quabetix.originalproduct.model.LoginModel;

import com.quabetix.originalproduct.model.RequestModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.AccountManager;

import org.json.JSONObject;

/**
 * Logs in and out at the server (its session travels as a cookie); AccountManager keeps the
 * logged-in user and the last mobile.
 */
public class LoginModel extends RequestModel {

	public LoginModel() {
	}

	public void login(String mobile, String password, final ILoginModelDelegate delegate) {
		request("user/login", params("mobile", mobile, "password", password), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				USER user = USER.fromJson(data.optJSONObject("user"));
				// The user is saved before the delegate hears, so the delegate can already read it
				// from AccountManager.
				AccountManager.login(user);
				delegate.LoginSucess(user);
			}
		});
	}

	public void logout(final ILoginModelDelegate delegate) {
		request("user/logout", params(), delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				// The local user is dropped only on code 0; a failed logout keeps it.
				AccountManager.logout();
				delegate.loginoutSuceess();
			}
		});
	}
}
