/*
 * Shows one text field whose title, hint and keyboard are chosen by the integer "type" extra and
 * prefilled from the "inputStr" extra. The right navigation button returns the entered text to the
 * caller as the "result" extra with RESULT_OK. The left button closes the screen without setting a
 * result. onCreate binds the navigation bar and the field before applyInputType runs, because that
 * step writes to both.
 */
package com.quabetix.originalproduct.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.widget.ClearEditText;

public class Simple_InputActivity extends BaseActivity
		implements
			View.OnClickListener,
			NavigationBarListener {
	private NavigationBar navigationBar;
	private ClearEditText inputField;

	public int inputType;
	public String initialText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_simpleinput);
		// When no "type" extra is sent, the default of 1 selects the first case, a numeric
		// keyboard.
		inputType = getIntent().getIntExtra("type", 1);
		initialText = getIntent().getStringExtra("inputStr");

		bindNavigationBar();

		bindInputField();
		// This must follow both bind calls, since applyInputType dereferences navigationBar and
		// inputField.
		applyInputType();

	}

	private void bindInputField() {
		this.inputField = (ClearEditText) findViewById(R.id.edit_input);
	}

	private void bindNavigationBar() {
		this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void applyInputType() {
		// A type outside 1 to 6 matches no case, so only the initial text is applied. Types 2 and
		// 3 keep whatever input type the layout declares.
		switch (inputType) {
			case 1 :
				navigationBar.setNaviTitle("手机号");
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
				inputField.setHint("请输入手机号");
				break;
			case 2 :
				navigationBar.setNaviTitle("昵称");
				inputField.setHint("请填写昵称");
				break;
			case 3 :
				navigationBar.setNaviTitle("邮箱");
				inputField.setHint("请输入邮箱");
				break;
			case 4 :
				navigationBar.setNaviTitle("个人信息");
				inputField.setHint("体重/kg");
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 5 :
				navigationBar.setNaviTitle("个人信息");
				inputField.setHint("身高/cm");
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 6 :
				navigationBar.setNaviTitle("金额");
				inputField.setHint("请输入金额");
				// OR-ing the decimal flag into the number class allows a point, so "12.5" can be
				// typed, but not a sign.
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;

		}

		inputField.setText(initialText);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLeftClick() {
		// No setResult is called here, so the caller receives the Android default RESULT_CANCELED.
		hideKeyboard();
		finish();
	}

	@Override
	public void onRightClick() {
		String inputStr = inputField.getText().toString();

		// empty input and a plain "0" are not accepted as a result
		if ("".equals(inputStr) || "0".equals(inputStr)) {
			return;
		}

		// UserInfoActivity reads this extra under request code 1001 to update the nickname.
		Intent data = new Intent();
		data.putExtra("result", inputStr);
		setResult(RESULT_OK, data);

		hideKeyboard();
		finish();
	}
}
