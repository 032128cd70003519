/*
 * First registration step, covering the mobile number, an SMS code and agreement to the user
 * terms. Getting a code requires a valid mobile and an idle countdown, and net4getCodeSuccess
 * starts a 60-second timer that ticks every second on the code link. The next button requires the
 * agreement to be ticked and a valid code, then calls RegisterModel.verify, and net4verifySuccess
 * opens the password screen. The agreement flag starts as true and each tap on its image flips it.
 */
package com.quabetix.originalproduct.activity.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.WebViewActivity;
import com.quabetix.originalproduct.activity.password.MobileTextWatcher;
import com.quabetix.originalproduct.util.CodeCountDownTimer;
import com.quabetix.originalproduct.util.Utils.FormValidator;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.RegisterModel.IRegisterModelDelegate;
import com.quabetix.originalproduct.model.RegisterModel.RegisterModel;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.widget.ClearEditText;

public class Register_VerifyActivity extends BaseActivity implements
		OnClickListener, NavigationBarListener, IRegisterModelDelegate {

	private NavigationBar navigationBar;
	private Button nextButton;
	private RegisterModel registerModel;
	private CodeCountDownTimer countDownHelper;

	private TextView codeButton;
	private ImageView agreeImage;
	private TextView protocolText;

	private ClearEditText mobileEdit;
	private ClearEditText codeEdit;

	/**
	 * Starts ticked, so next works unless the user unticks the box.
	 */
	private boolean agreed = true;

	private void initViews() {
		nextButton = (Button) findViewById(R.id.btn_next);
		codeButton = (TextView) findViewById(R.id.txt_getCode);
		codeButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		mobileEdit = (ClearEditText) findViewById(R.id.edit_moblie);
		codeEdit = (ClearEditText) findViewById(R.id.edit_code);

		mobileEdit.addTextChangedListener(new MobileTextWatcher(this));

		agreeImage = (ImageView) findViewById(R.id.img_agree_protocol);
		agreeImage.setSelected(agreed);
		protocolText = (TextView) findViewById(R.id.txt_protocol);

		agreeImage.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);

		// 60000 ms with a 1000 ms interval drives the code link for 60 ticks; the timer only
		// starts after the server confirms the code was sent.
		countDownHelper = new CodeCountDownTimer(60000L, 1000L, codeButton);

	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed and read on every click, whichever view was tapped.
		String codeString = codeEdit.getText().toString().trim();
		String mobileNo = mobileEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.img_agree_protocol:
			if (agreed) {
				agreed = false;
			} else {
				agreed = true;
			}
			// The image's selected state mirrors the flag, so the checkbox picture and the value
			// cannot drift apart.
			agreeImage.setSelected(agreed);
			break;
		case R.id.txt_protocol:
			Intent intent = new Intent(Register_VerifyActivity.this,
					WebViewActivity.class);
			intent.putExtra("webtitle", "用户协议");
			// The agreement page URL is built from the server_url string resource plus a fixed
			// path.
			intent.putExtra("weburl", getString(R.string.server_url) + "index/user_agreement");
			startActivity(intent);
			break;
		case R.id.btn_next:
			if (agreed) {
				// Only the code format is checked here; the mobile number is not re-validated
				// before verify.
				if (FormValidator.checkCode(codeString)) {
					registerModel.verify(mobileNo, codeString, this);
				} else {
					showToast(FormValidator.errorMessage);
				}
			} else {
				showToast("请勾选同意服务协议");
			}
			break;
		case R.id.txt_getCode:
			if (!FormValidator.checkMobile(mobileNo)) {
				showToast(FormValidator.errorMessage);
				return;
			}
			// Blocks repeat requests while the countdown from the last successful send is still
			// running.
			if (countDownHelper.isRunning) {
				showToast("60秒内不能重复获取");
				return;
			}
			registerModel.getcode(mobileNo, this);
			showProgressDialog(null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_register_verify);
		registerModel = new RegisterModel();
		initNavigationBar();
		initViews();
	}

	/**
	 * Starting the countdown here, rather than on click, means a failed request leaves the link
	 * ready to tap again.
	 */
	@Override
	public void net4getCodeSuccess() {
		showToast("获取验证码成功");
		countDownHelper.start();
	}

	@Override
	public void net4verifySuccess() {
		showToast("验证成功");
		// The mobile number is not passed to the password screen in the intent.
		Intent intent = new Intent(this, Register_PasswordActivity.class);
		startActivity(intent);
	}

	@Override
	public void net4fillPwdSuccess(USER user) {
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}
}
