/*
 * Runs the phone-and-password login screen. The mobile field starts with the last saved mobile,
 * and a login tap sends the mobile and password to LoginModel, with this activity as its delegate.
 * When login succeeds, LoginSucess posts a LoginEvent and starts the chat-service login through
 * HxLoginUtil with the activity's handler. handleMessage then closes the screen on message 0 and
 * shows a failure toast on anything else. The forgot-password screen is started for result 1000
 * and can hand a mobile number back into the field.
 */
package com.quabetix.originalproduct.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.hxim.Utils.HxLoginUtil;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.password.Forget_VerifyActivity;
import com.quabetix.originalproduct.activity.password.MobileTextWatcher;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.event.LoginEvent;
import com.quabetix.originalproduct.model.LoginModel.ILoginModelDelegate;
import com.quabetix.originalproduct.model.LoginModel.LoginModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.AccountManager;
import com.quabetix.originalproduct.util.Utils.FormValidator;
import com.quabetix.originalproduct.widget.ClearEditText;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements OnClickListener,
		NavigationBarListener,ILoginModelDelegate {

	public Button registerButton;
	public TextView forgetPassText;
	private NavigationBar navigationBar;
	private LoginModel loginModel;

	private ClearEditText mobileEdit;
	private ClearEditText passwordEdit;
	private Button loginButton;

	/**
	 * Must run after setContentView; the mobile field is filled before the watcher is attached, so
	 * the prefill does not reach MobileTextWatcher.
	 */
	private void initViews() {
		registerButton = (Button) findViewById(R.id.btn_register);
		forgetPassText = (TextView) findViewById(R.id.txt_forgetpass);
		mobileEdit = (ClearEditText) findViewById(R.id.edit_moblie);
		passwordEdit = (ClearEditText) findViewById(R.id.edit_pass);
		loginButton = (Button) findViewById(R.id.btn_login);

		registerButton.setOnClickListener(this);
		forgetPassText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		mobileEdit.setText(AccountManager.getLastMobile());
		mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	/**
	 * The success event is posted before the chat login starts, so subscribers see success even if
	 * the chat login later fails. The chat user name is passed as both the user name and the
	 * password.
	 */
	@Override
	public void LoginSucess(final USER user) {
		  LoginEvent event = new LoginEvent();
	      event.success =true;
	      EventBus.getDefault().post(event);
		  dismissProgressDialog();
		  if (user.getHx_username() != null) {
			HxLoginUtil.login(handler,
					user.getHx_username(), user.getHx_username());
		} else {
			showToast("登陆失败，请稍后再试");
		}
	}

	@Override
	public void loginoutSuceess() {
		
	}

	/**
	 * Message 0 closes the login screen; any other message code shows the same failure toast used
	 * when the chat user name is missing. The base class still gets every message afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		{
           finish();
		}
			break;
			
		default:
			showToast("登陆失败，请稍后再试");
			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Only successful results are handled. Request 1000 comes from the forgot-password screen; if
	 * its "mobile" extra is absent, the field keeps its current text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				String mobile = data.getStringExtra("mobile");
				if (mobile != null) {
					mobileEdit.setText(mobile);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Register opens the verify screen without waiting for a result, while forgot-password uses
	 * request code 1000, which onActivityResult handles.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_register:
			startActivity(new Intent(LoginActivity.this,
					Register_VerifyActivity.class));
			break;

		case R.id.txt_forgetpass:
			Intent intent = new Intent(LoginActivity.this,
					Forget_VerifyActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.btn_login:
			String mobileNo = mobileEdit.getText().toString();
			String pass = passwordEdit.getText().toString();
			
			// Only the mobile number is checked before the request; the password is sent as typed,
			// even if it is empty.
			if (!FormValidator.checkMobile(mobileNo)) {
				showToast(FormValidator.errorMessage);
				return;
			}
			loginModel.login(mobileNo, pass, this);

			// The progress dialog is shown after the request has been handed to the model and
			// stays up until LoginSucess or onLeftClick dismisses it.
			showProgressDialog(null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_login);
	
		initNavigationBar();
		initViews();
		// The model is created after the views, so it is ready before any click can reach onClick.
		loginModel = new LoginModel();
	}

	@Override
	public void onLeftClick() {
		// The dialog is dismissed first so that leaving during a pending login does not leave it
		// showing over a finishing activity.
		dismissProgressDialog();
		finish();
	}

	@Override
	public void onRightClick() {
		
	}



}
