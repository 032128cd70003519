/*
 * Password step of registration. The user types a password twice, and FormValidator.checkPassword
 * must accept the pair before the first entry is sent to RegisterModel.initPwd. When the model
 * reports success through net4fillPwdSuccess, the profile-info screen is opened and a chat login
 * starts with the returned user's chat name. The other delegate callbacks are left empty because
 * this screen only triggers the password request.
 */
package com.quabetix.originalproduct.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.hxim.Utils.HxLoginUtil;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.util.Utils.FormValidator;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.RegisterModel.IRegisterModelDelegate;
import com.quabetix.originalproduct.model.RegisterModel.RegisterModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.widget.ClearEditText;

public class Register_PasswordActivity extends BaseActivity implements
		OnClickListener, NavigationBarListener, IRegisterModelDelegate {

	private Button nextButton;
	private NavigationBar navigationBar;
	private RegisterModel registerModel;

	private ClearEditText passwordEdit;
	private ClearEditText confirmEdit;

	private void initViews() {
		passwordEdit = (ClearEditText) findViewById(R.id.edit_password);
		confirmEdit = (ClearEditText) findViewById(R.id.edit_agin);
		nextButton = (Button) findViewById(R.id.btn_next);

		nextButton.setOnClickListener(this);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, before the view id is checked.
		String setPswString = passwordEdit.getText().toString();
		String passwordString = confirmEdit.getText().toString();
		switch (v.getId()) {
		case R.id.btn_next:
			// The validator gets both entries; on failure it leaves a message in
			// FormValidator.errorMessage, which is shown as a toast.
			if (FormValidator.checkPassword(setPswString, passwordString)) {
				registerModel.initPwd(setPswString, this);
			} else {
				showToast(FormValidator.errorMessage);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_register_password);
		registerModel = new RegisterModel();
		initNavigationBar();
		initViews();

	}

	@Override
	public void net4getCodeSuccess() {
	}

	@Override
	public void net4verifySuccess() {
	}

	/**
	 * This screen stays on the back stack behind the info screen; the info screen's success path
	 * clears it. The chat user name is used as both the user name and the password.
	 */
	@Override
	public void net4fillPwdSuccess(USER user) {
		Intent intent = new Intent(Register_PasswordActivity.this,
				Register_InfoActivity.class);
		startActivity(intent);
		HxLoginUtil.login(
				handler, user.getHx_username(),
				user.getHx_username());
		
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}
}
