/*
 * Registration takes three calls in order through CodeFlowModel's helpers: getcode asks for an SMS
 * code, verify checks it, and initPwd sets the password. Only initPwd's success stores the
 * returned user.
 */
package com.quabetix.originalproduct.model.RegisterModel;

import com.quabetix.originalproduct.model.CodeFlowModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.AccountManager;

import org.json.JSONObject;

/**
 * Registering a new mobile: an SMS code, the code checked, then the password, which creates the
 * user and logs it in.
 */
public class RegisterModel extends CodeFlowModel {

	public RegisterModel() {
	}

	public void getcode(String mobile, final IRegisterModelDelegate delegate) {
		sendCode("user/register_code", mobile, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4getCodeSuccess();
			}
		});
	}

	public void verify(String mobile, String code, final IRegisterModelDelegate delegate) {
		// The mobile goes twice, as the number texted and as the account being registered.
		checkCode(mobile, mobile, code, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4verifySuccess();
			}
		});
	}

	public void initPwd(String password, final IRegisterModelDelegate delegate) {
		setPassword("user/register", password, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				USER user = USER.fromJson(data.optJSONObject("user"));
				// The user is stored before the callback, so the delegate already finds it logged
				// in.
				AccountManager.login(user);
				delegate.net4fillPwdSuccess(user);
			}
		});
	}
}
