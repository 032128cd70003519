/*
 * Lets a signed-in user change their password. onCreate loads the layout, wires the navigation bar
 * and the confirm button, and creates an AccountModel. A click on the button reads the old
 * password, new password and confirmation, checks them with FormValidator in that order, and
 * passes them to AccountModel.changePwd only when both checks pass. The model reports back through
 * net4AccountfillPwdSuccess, which shows a toast, hides the keyboard and closes the screen; the
 * other delegate callbacks do nothing here.
 */
package com.quabetix.originalproduct.activity.password;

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
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, 
       NavigationBarListener,IAccountModelDelegate{
	
	private NavigationBar navigationBar;
	private ClearEditText confirmEdit,passwordEdit,oldPasswordEdit;
	private Button nextButton;
	
	private AccountModel accountModel;
	
	private void initViews(){
		nextButton = (Button) this.findViewById(R.id.btn_next);
		// The label is set here in code and replaces whatever text the layout gives the button.
		nextButton.setText("确定");
		confirmEdit = (ClearEditText) this.findViewById(R.id.edit_agin);
		passwordEdit = (ClearEditText) this.findViewById(R.id.edit_password);
		oldPasswordEdit = (ClearEditText) this.findViewById(R.id.edit_oldpassword);
		nextButton.setOnClickListener(this);
	}
	
	private void initNavigationBar(){
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_change_pw);
		
		accountModel = new AccountModel();
		
		// Both init methods look views up with findViewById, so they must run after
		// setContentView; before it the lookups return null and the listener calls fail.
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
		this.hideKeyboard();
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// All three fields are trimmed, so leading and trailing spaces are dropped before
		// validation and before the request is sent.
		String confirm = confirmEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_next:
			if(!FormValidator.checkOldPassword(oldPassword)){
				// The toast shows FormValidator.errorMessage, a static field that is read right
				// after the check that failed.
				this.showToast(FormValidator.errorMessage);
				return;
			}
			if(!FormValidator.checkPassword(password,confirm)){
				this.showToast(FormValidator.errorMessage);
				return;
			}
			// The screen stays open after this call and closes only when net4AccountfillPwdSuccess
			// is called back.
			accountModel.changePwd(oldPassword,password,this);
			break;

		default:
			break;
		}
	}

}
