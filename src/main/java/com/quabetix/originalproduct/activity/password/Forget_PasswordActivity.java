/*
 * Sets a new password during password recovery; Forget_VerifyActivity starts it for a result. A
 * click on the confirm button runs FormValidator.checkPassword on the new password and its
 * confirmation. If the check passes it calls AccountModel.initPwd with this activity as delegate;
 * if it fails it shows the validator's message. On net4AccountfillPwdSuccess it sets RESULT_OK and
 * finishes. Leaving by the back arrow finishes without setting a result, so the caller gets the
 * default cancelled result.
 */
package com.quabetix.originalproduct.activity.password;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.accountModel.AccountModel;
import com.quabetix.originalproduct.model.accountModel.IAccountModelDelegate;
import com.quabetix.originalproduct.util.Utils.FormValidator;
import com.quabetix.originalproduct.widget.ClearEditText;

//输入新密码Activity
public class Forget_PasswordActivity extends BaseActivity implements View.OnClickListener, 
       NavigationBarListener,IAccountModelDelegate{
	
	private NavigationBar navigationBar;
	private ClearEditText confirmEdit,passwordEdit;
	private Button nextButton;
	
	private AccountModel accountModel;
	
	private void initViews(){
		passwordEdit = (ClearEditText) this.findViewById(R.id.edit_password);
		confirmEdit = (ClearEditText) this.findViewById(R.id.edit_agin);
		nextButton = (Button) this.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
	}
	
	private void initNavigationBar(){
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_forget_password);
		
		accountModel = new AccountModel();
		
		this.initNavigationBar();
		this.initViews();
	}

	@Override
	public void onLeftClick() {
		this.hideKeyboard();
		this.finish();
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void net4AccountverifySuccess() {

	}

	@Override
	public void net4AccountgetCodeSuccess() {
	}

	@Override
	public void net4AccountfillPwdSuccess() {
		this.showToast("修改密码成功");
		// Forget_VerifyActivity waits for RESULT_OK on request code 1005 before it returns the
		// mobile number and closes itself.
		setResult(Activity.RESULT_OK);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// Unlike the change-password screen, these values are not trimmed, so any surrounding
		// spaces reach the validator and the request.
		String password = passwordEdit.getText().toString();
		String confirm = confirmEdit.getText().toString();
		switch (v.getId()) {
		case R.id.btn_next:
			if(FormValidator.checkPassword(password,confirm)){
				accountModel.initPwd(password, this);
			}else{
				this.showToast(FormValidator.errorMessage);
			}
			break;

		default:
			break;
		}
		
	}

}
