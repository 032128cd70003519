/*
 * Shows the user's balance and a pageable list of records, switched between type 1 (income) and
 * type 2 (withdrawals) held in amountType. Tab taps, pull-to-refresh and load-more each call
 * AmountModel with the current amountType. net4GetAmountSuccess then updates the balance text, the
 * list from amountModel.amount_list and the LoadingPager state, while onRequestError shows the
 * error state. The withdraw button passes the accounts and balance from the last successful load
 * to WithdrawActivity.
 */
package com.quabetix.originalproduct.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.mykar.framework.ui.view.listview.XListViewListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.BalanceAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.model.AmountModel.AmountModel;
import com.quabetix.originalproduct.model.AmountModel.IAmountModelDelegate;
import com.quabetix.originalproduct.protocol.AMOUNT_SUM;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import java.util.ArrayList;

public class MyBalanceActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener, NavigationBarListener,
		IAmountModelDelegate {
	private NavigationBar navigationBar;
	private XListView listView;

	/**
	 * A tab is enabled when it is not the current choice, so tapping the active tab does nothing.
	 */
	private RelativeLayout incomeTab;
	private RelativeLayout withdrawTab;
	private ImageView incomeIcon;
	private ImageView withdrawIcon;
	public TextView balanceText;
	public Button withdrawButton;

	private String alipayAccount;
	private String wxpayAccount;
	/**
	 * Holds the balance from the last successful load, or 0 if that value was NaN. It is sent to
	 * WithdrawActivity as a double extra.
	 */
	private double userAmount;

	private BalanceAdapter adapter;

	AmountModel amountModel;
	int amountType; // 1：收入 2：提现
	private LoadingPager loadingPager;

	private void refreshList(ArrayList amountData) {
		// The adapter is built once, around the list passed the first time. Later calls ignore
		// amountData and only set the type and notify, so the adapter keeps showing whatever that
		// first list object holds.
		if (adapter != null && listView.getAdapter() != null) {
			adapter.setType(amountType);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new BalanceAdapter(this, amountData);
			adapter.setType(amountType);
			listView.setAdapter(adapter);
		}
	}

	private void loadAmount() {
		amountModel = new AmountModel();
		amountType = 1;
		// amountModel is created here, so onRefresh, onLoadMore and the tab taps depend on
		// onCreate having run this.
		amountModel.getAmount(this, amountType);
	}

	private void initViews() {
		incomeIcon = (ImageView) findViewById(R.id.img_income);
		withdrawIcon = (ImageView) findViewById(R.id.img_withdraw);
		incomeTab = (RelativeLayout) findViewById(R.id.bt_income);
		withdrawTab = (RelativeLayout) findViewById(R.id.bt_withdraw);
		listView = (XListView) findViewById(R.id.lv_balance);
		balanceText = (TextView) findViewById(R.id.txt_balance);
		withdrawButton = (Button) findViewById(R.id.btn_withdraw);
		// Load-more starts off. net4GetAmountSuccess turns it on only while amountModel.hasNext is
		// true.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this, 0);
		incomeTab.setOnClickListener(this);
		withdrawTab.setOnClickListener(this);
		// Income starts as the chosen tab, matching amountType 1 set in loadAmount.
		incomeTab.setEnabled(false);
		withdrawButton.setOnClickListener(this);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onRefresh(int id) {
		amountModel.getAmount(this, amountType);
	}

	@Override
	public void onLoadMore(int id) {
		amountModel.getMoreAmount(this, amountType);
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onRightClick() {

	}

	public void showAmount(AMOUNT_SUM amount_sum) {
		alipayAccount = amount_sum.alipay;
		wxpayAccount = amount_sum.wxpay;
		userAmount = amount_sum.user_amount;

		// A NaN balance is shown as 0; for example, NaN leads to MoneyFormatter.format(0).
		if (Double.isNaN(amount_sum.user_amount)){
			userAmount = 0;
		}
		balanceText.setText(""+MoneyFormatter.format(userAmount));
	}

	@Override
	public void net4GetAmountSuccess(AMOUNT_SUM amount_sum) {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (amountModel.hasNext) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		if (amount_sum != null) {
			showAmount(amount_sum);
			refreshList(amountModel.amount_list);
			// The pager states used on this screen are 2 when a load starts, 5 after content
			// arrives, 4 when the result is null, and 3 in onRequestError.
			loadingPager.setState(5);
		} else {
			loadingPager.setState(4);
		}
	}

	@Override
	public void net4PullAmountSuccess() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_income:
			if (incomeTab.isEnabled()) {
				withdrawTab.setEnabled(true);
				incomeTab.setEnabled(false);
				incomeIcon.setImageResource(R.mipmap.op_img_balance_red);
				withdrawIcon.setImageResource(R.mipmap.op_img_balance);
				amountType = 1;
				// Each tab switch shows state 2 and reloads from the first page for the new type.
				// The same adapter then shows the new type through setType.
				loadingPager.setState(2);
				amountModel.getAmount(this, amountType);
			}
			break;
		case R.id.bt_withdraw:
			if (withdrawTab.isEnabled()) {
				withdrawTab.setEnabled(false);
				incomeTab.setEnabled(true);
				incomeIcon.setImageResource(R.mipmap.op_img_balance);
				withdrawIcon.setImageResource(R.mipmap.op_img_balance_red);
				amountType = 2;
				loadingPager.setState(2);
				amountModel.getAmount(this, amountType);
			}
			break;
		case R.id.btn_withdraw:
			Intent intent = new Intent(this, WithdrawActivity.class);
			intent.putExtra("alipay", alipayAccount);
			intent.putExtra("wxpay", wxpayAccount);
			intent.putExtra("amount", userAmount);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_my_balance);
		initNavigationBar();
		initViews();
		loadAmount();
		loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
		loadingPager.setState(2);
		loadingPager.setNetworkRetryListenner(new BalanceRetryListener(this));
	}

	@Override
	public void onRequestError(String url, String msg, int code) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingPager.setState(3);
	}
}
