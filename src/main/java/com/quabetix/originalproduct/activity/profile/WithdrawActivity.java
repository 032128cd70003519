/*
 * Lets the user withdraw money. It reads the wxpay and alipay account strings and the available
 * amount from the intent, and shows the amount in the input hint. When only one account is present
 * it is selected automatically; when both are present the account row opens an AccountPicker. The
 * withdraw button checks its inputs and calls AmountModel.pullAmount with payType and the parsed
 * amount. On success the input is cleared and the WithdrawHelper dialog is shown.
 */
package com.quabetix.originalproduct.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.AccountPicker;
import com.quabetix.originalproduct.dialog.PayAccountListener;
import com.quabetix.originalproduct.dialog.WithdrawHelper;
import com.quabetix.originalproduct.util.format.MoneyFormatter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.model.AmountModel.AmountModel;
import com.quabetix.originalproduct.model.AmountModel.IAmountModelDelegate;
import com.quabetix.originalproduct.protocol.AMOUNT_SUM;
import com.quabetix.originalproduct.widget.ClearEditText;

public class WithdrawActivity extends BaseActivity
		implements
			View.OnClickListener,
			PayAccountListener,
			NavigationBarListener, IAmountModelDelegate {
	private RelativeLayout accountLayout;

	private TextView payNumberText;
	private ClearEditText amountInput;
	private Button withdrawButton;

	private String wxpayAccount;
	private String alipayAccount;
	/**
	 * Used only to build the input hint in bindViews.
	 */
	private double amount;

	private WithdrawHelper withdrawHelper;
	private AccountPicker accountPicker;

	private NavigationBar navigationBar;
	private AmountModel amountModel;

	// 1 = alipay account, 2 = wxpay account
	private int payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_withdraw);

		// Must run first, because initAccountPicker and bindViews both read the account strings.
		readIntentExtras();
		initAccountPicker();
		initAmountModel();

		bindNavigationBar();
		bindViews();

	}

	private void initAccountPicker() {
		withdrawHelper = new WithdrawHelper(this);

		accountPicker = new AccountPicker(this);
		accountPicker.setListener(this);
		accountPicker.setAccounts(wxpayAccount, alipayAccount);
	}

	private void initAmountModel() {
		amountModel = new AmountModel();
	}

	private void readIntentExtras() {
		wxpayAccount = getIntent().getStringExtra("wxpay");
		alipayAccount = getIntent().getStringExtra("alipay");
		amount = getIntent().getDoubleExtra("amount", 0.0D);
	}

	private void bindViews() {
		this.accountLayout = (RelativeLayout) findViewById(R.id.btn_logistics);
		this.payNumberText = (TextView) findViewById(R.id.txt_pay_number);
		this.amountInput = (ClearEditText) findViewById(R.id.edit_agin);
		this.withdrawButton = (Button) findViewById(R.id.btn_withdraw);

		withdrawButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);

		amountInput
				.setHint("当前可提现余额" + MoneyFormatter.format(amount)
						+ "元");
		// The account row stays disabled unless both accounts are present, so the picker can only
		// open in that case.
		accountLayout.setEnabled(false);

		// An empty wxpay account selects alipay with payType 1, even when alipay is also empty. In
		// that case the account text is empty and the check in onClick blocks the withdrawal.
		if (TextUtils.isEmpty(wxpayAccount)) {
			payType = 1;
			payNumberText.setText(alipayAccount);
		} else if (TextUtils.isEmpty(alipayAccount)) {
			payType = 2;
			payNumberText.setText(wxpayAccount);
		} else {
			// With both accounts present the account text starts empty and payType stays 0 until
			// the picker calls back.
			accountLayout.setEnabled(true);
		}

	}

	private void bindNavigationBar() {
		this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onWxpaySelected() {
		payNumberText.setText(wxpayAccount);
		payType = 2;
	}

	@Override
	public void onAlipaySelected() {
		payNumberText.setText(alipayAccount);
		payType = 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_logistics :
				accountPicker.show();
				break;
			case R.id.btn_withdraw :
				// The checks run in order: an empty amount, then an empty account, then parsing. A
				// value such as "1.2.3" fails to parse and gets the same message as an empty
				// amount.
				if (TextUtils.isEmpty(amountInput.getText().toString())) {
					showToast("请输入要提现的金额");
				} else if (TextUtils.isEmpty(payNumberText.getText())) {
					showToast("请输入要提现的账号");
				} else {
					try {
						amountModel.pullAmount(this, payType,
								Double.parseDouble(amountInput.getText().toString()));
					} catch (NumberFormatException e) {
						showToast("请输入要提现的金额");
					}
				}
				break;
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void net4PullAmountSuccess() {
		// Clearing the field after success means a second withdrawal needs the amount to be
		// entered again.
		amountInput.setText("");
		withdrawHelper.show();
	}

	@Override
	public void net4GetAmountSuccess(AMOUNT_SUM amountSum) {

	}
}
