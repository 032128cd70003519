/*
 * One text-input screen that serves three modes chosen by intent extras: feedback by default,
 * address editing when isAddress is set, and a comment title when isComment is set. Extras are
 * read before the views are built so applyInputMode can adjust the bar, the hint and the buttons.
 * In address mode the bar's right button returns the trimmed text as the "address" result.
 * Otherwise the commit button sends feedback through the shared UserModel, and net4feedbackSuccess
 * closes the screen.
 */
package com.quabetix.originalproduct.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mykar.framework.core.util.SingletonFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.UserModel.IFeedbackModelDelegate;
import com.quabetix.originalproduct.model.UserModel.UserModel;
import com.quabetix.originalproduct.widget.ClearEditText;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
		NavigationBarListener, IFeedbackModelDelegate {

	private boolean isAddress;
	private boolean isComment;
	private String dynamicId;
	private NavigationBar navigationBar;
	private Button commitButton;
	private ClearEditText inputEdit;
	private String addressDesc;

	private void initData() {
	}

	private void readIntentExtras() {
		this.isAddress = getIntent().getBooleanExtra("isAddress", false);
		this.addressDesc = getIntent().getStringExtra("address_desc");
		this.isComment = getIntent().getBooleanExtra("isComment", false);
		this.dynamicId = getIntent().getStringExtra("dynamic_id");
	}

	private void applyInputMode() {
		// Address mode hides the commit button and shows a right-side save action instead. It also
		// prefills the field with the caller's address_desc.
		if (this.isAddress) {
			navigationBar.setNaviTitle("详细地址");
			commitButton.setVisibility(View.GONE);
			navigationBar.showRightLayout();
			navigationBar.showRightText();
			navigationBar.setRightText("保存");
			inputEdit.setHint("请输入详细地址，以免出现收货问题");
			inputEdit.setText(addressDesc);
		}
		if (this.isComment) {
			navigationBar.setNaviTitle("写评论");
			inputEdit.setHint("写评论...");
		}
	}

	private void initInputViews() {
		inputEdit = (ClearEditText) findViewById(R.id.edit_input);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onLeftClick() {
		hideKeyboard();
		finish();
	}

	@Override
	public void onRightClick() {
		// The text is trimmed, so surrounding spaces never reach the caller. An empty string is
		// still returned in address mode.
		String input = inputEdit.getText().toString().trim();
		if (isAddress) {
			Intent intent = new Intent();
			intent.putExtra("address", input);
			setResult(RESULT_OK, intent);
			finish();
			hideKeyboard();
		} else if (isComment) {
			showProgressDialog(null);
		} else {
			showProgressDialog(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			String text = inputEdit.getText().toString().trim();
			// Whitespace-only input is empty after trim, so "  " shows the toast and nothing is
			// sent.
			if (TextUtils.isEmpty(text)) {
				// 请认真填写反馈信息，谢谢合作！
				showToast("请认真填写反馈信息，谢谢合作！");
				break;
			}
			showProgressDialog(null);
			((UserModel) SingletonFactory.getInstance(UserModel.class)).sendFeedback(text, this);
			break;
		}
	}

	@Override
	public void net4feedbackSuccess() {
		showToast("感谢您的反馈！");
		hideKeyboard();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_feedback);
		readIntentExtras();
		initNavigationBar();
		initInputViews();
		applyInputMode();
		initData();
	}
}
