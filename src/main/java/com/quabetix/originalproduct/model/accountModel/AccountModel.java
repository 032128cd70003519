package com.quabetix.originalproduct.model.accountModel;

import com.quabetix.originalproduct.model.CodeFlowModel;

import org.json.JSONObject;

/**
 * The password of an existing account: reset through an SMS code (code, check, new password), or
 * changed by the logged-in user.
 */
public class AccountModel extends CodeFlowModel {

	public AccountModel() {
	}

	public void getVerifyCode(String mobile, final IAccountModelDelegate delegate) {
		// Uses user/forget_code, unlike registration's code request.
		sendCode("user/forget_code", mobile, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4AccountgetCodeSuccess();
			}
		});
	}

	/** Checks the code texted to mobile; the password to reset next is account's. */
	public void verify(String mobile, String account, String code, final IAccountModelDelegate delegate) {
		// The code goes to mobile; account names whose password initPwd resets.
		checkCode(mobile, account, code, delegate, new Answer() {
			@Override
			public void onSuccess(JSONObject data) {
				delegate.net4AccountverifySuccess();
			}
		});
	}

	public void initPwd(String password, final IAccountModelDelegate delegate) {
		// Reset and change both report through net4AccountfillPwdSuccess.
		setPassword("user/reset_password", password, delegate, new FilledPassword(delegate));
	}

	/**
	 * Needs the old password, not an SMS code.
	 */
	public void changePwd(String oldPassword, String password, final IAccountModelDelegate delegate) {
		request("user/change_password", params("old_password", oldPassword, "password", password), delegate,
				new FilledPassword(delegate));
	}

	/**
	 * Shared by initPwd and changePwd; failures stay with the delegate's base callback.
	 */
	private static class FilledPassword extends Answer {
		private final IAccountModelDelegate delegate;

		FilledPassword(IAccountModelDelegate delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onSuccess(JSONObject data) {
			delegate.net4AccountfillPwdSuccess();
		}
	}
}
