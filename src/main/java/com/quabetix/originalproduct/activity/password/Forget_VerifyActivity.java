/*
 * First step of password recovery: the user enters a mobile number, requests a verification code
 * and submits it. Tapping txt_getCode validates the mobile number and refuses while the 60-second
 * CodeCountDownTimer is running. Otherwise it calls AccountModel.getVerifyCode and shows a
 * progress dialog, and net4AccountgetCodeSuccess then starts the timer. Tapping btn_next validates
 * the code and calls AccountModel.verify; on success Forget_PasswordActivity opens with request
 * code 1005. When that screen returns RESULT_OK, this one returns RESULT_OK with the mobile number
 * under "mobile" and finishes.
 */
package com.quabetix.originalproduct.activity.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.util.CodeCountDownTimer;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.accountModel.AccountModel;
import com.quabetix.originalproduct.model.accountModel.IAccountModelDelegate;
import com.quabetix.originalproduct.util.Utils.FormValidator;
import com.quabetix.originalproduct.widget.ClearEditText;

//输入验证码
public class Forget_VerifyActivity extends BaseActivity implements View.OnClickListener, 
            NavigationBarListener,IAccountModelDelegate{
	
	private NavigationBar navigationBar;
	private Button nextButton;
	private TextView getCodeText;//获取验证码
	private ClearEditText mobileEdit,codeEdit;
	private CodeCountDownTimer codeTimer;
	private AccountModel accountModel;
	
	private void initViews(){
		nextButton = (Button) this.findViewById(R.id.btn_next);
		getCodeText = (TextView) this.findViewById(R.id.txt_getCode);
		mobileEdit = (ClearEditText) this.findViewById(R.id.edit_moblie);
		codeEdit = (ClearEditText) this.findViewById(R.id.edit_code);
		
		nextButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		//实例化验证码计时器 60秒
		codeTimer = new CodeCountDownTimer(60*1000,1000,getCodeText);
		//给手机号码输入框添加监听器
		mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
	}
	
	private void initNavigationBar(){
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.op_forget_verify);
		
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
		this.showToast("验证成功");
		Intent intent = new Intent(this,Forget_PasswordActivity.class);
		// Request code 1005 must match the case checked in onActivityResult.
		this.startActivityForResult(intent, 1005);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch is on the result code and the inner one on the request code, so only
		// RESULT_OK for request 1005 acts. Any other pair, such as a cancelled new-password
		// screen, leaves this screen open.
		switch (resultCode) {
		  case Activity.RESULT_OK:
			switch (requestCode) {
			case 1005:
				Intent intent = new Intent();
				// The number is read from the field again when the result arrives, and it is not
				// trimmed.
				intent.putExtra("mobile",mobileEdit.getText().toString());
				this.setResult(Activity.RESULT_OK,intent);
				this.finish();
				break;

			default:
				break;
			}
	    	 break;

		default:
			break;
		}
	}

	@Override
	public void net4AccountgetCodeSuccess() {
		this.showToast("获取验证码成功");
		//开始倒数
		codeTimer.start();
	}

	@Override
	public void net4AccountfillPwdSuccess() {

	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_next:
			if (FormValidator.checkCode(code)) {
				// The mobile number is passed as both the first and the second argument; only the
				// code is validated on this path.
				accountModel.verify(mobile,mobile,code,this);
			}else{
				this.showToast(FormValidator.errorMessage);
			}
			break;
		case R.id.txt_getCode:
			if(!FormValidator.checkMobile(mobile)){
				this.showToast(FormValidator.errorMessage);
				return;
			}
			// The mobile check runs first, so an invalid number is reported even while the
			// countdown runs.
			if(codeTimer.isRunning){
				this.showToast("60秒内不能重复获取");
				return;
			}
			accountModel.getVerifyCode(mobile, this);
			this.showProgressDialog(null);
			break;

		default:
			break;
		}
	}

}
