/*
 * Shows the logistics details of one order, identified by the bid_id intent extra. onCreate reads
 * the id, binds the views and asks a new LogisticsModel for the detail, then sets up the loading
 * pager, whose retry repeats the request with another new model. A non-null result fills the
 * carrier, time, order number and waybill text plus the tracking list and switches the pager to
 * state 5. A null result shows state 4, and a failed logistics_detail request shows state 3.
 */
package com.quabetix.originalproduct.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.LogisticsExpressAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.RegularListView;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;
import com.quabetix.originalproduct.model.LogisticsModel.ILogisticsModelDelegate;
import com.quabetix.originalproduct.model.LogisticsModel.LogisticsModel;
import com.quabetix.originalproduct.protocol.LOGISTICS;
import com.quabetix.originalproduct.widget.DampScrollView;

import java.util.ArrayList;

/**
 * 物流详情
 * 
 */
public class OrderLogistics_Activity extends com.quabetix.BeeFramework.activity.BaseActivity implements NavigationBarListener,ILogisticsModelDelegate {
	private NavigationBar navigationBar;
	private DampScrollView scrollView;
	private TextView logisticsNameView;
	private TextView orderTimeView;
	private TextView orderSnView;
	private TextView waybillNoView;
	private RegularListView expressListView;
	private LoadingPager loadingPager;
	private LogisticsExpressAdapter expressAdapter;
	/**
	 * Order id sent with every detail request; 0 when the intent carries none.
	 */
	int bidId;
	LogisticsModel logisticsModel = null;
	private void showDetail(LOGISTICS logistics) {
		logisticsNameView.setText(logistics.logistics_name);
		// logistics_time goes through TimeFormatter before display.
		orderTimeView.setText(TimeFormatter.formatTime(logistics.logistics_time));
		orderSnView.setText(logistics.order_sn);
		waybillNoView.setText(logistics.logistics_no);
	}

	/**
	 * Builds the adapter on the first call; afterwards it only notifies the existing adapter,
	 * without passing it the new list.
	 */
	private void showExpressList(ArrayList list) {
		if (expressAdapter != null && expressListView.getAdapter() != null) {

			expressAdapter.notifyDataSetChanged();
		} else {
			expressAdapter = new LogisticsExpressAdapter(OrderLogistics_Activity.this, list);
			expressListView.setAdapter(expressAdapter);
		}
	}

	/**
	 * Each call, including every retry, replaces logisticsModel with a new instance before sending
	 * the request.
	 */
	private void loadDetail() {
		logisticsModel = new LogisticsModel();
		logisticsModel.getLogisticsDetail(this, bidId);
	}
	private void readBidId(){
		bidId = getIntent().getIntExtra("bid_id", 0);
	}
	private void initLoadingPager() {
		loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
		loadingPager.setState(2);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListenner() {
			@Override
			public void onRetry() {
				loadDetail();
			}
		});
	}
	private void initViews() {
		scrollView = (DampScrollView) findViewById(R.id.scroll_view);
		// Scrolls to the top once the scroll view is found.
		scrollView.smoothScrollTo(0, 0);
		logisticsNameView = (TextView) findViewById(R.id.txt_logistics_company);
		orderTimeView = (TextView) findViewById(R.id.txt_order_time);
		orderSnView = (TextView) findViewById(R.id.txt_order_idcode);
		waybillNoView = (TextView) findViewById(R.id.txt_waybill_number);
		expressListView = (RegularListView) findViewById(R.id.list_logistics);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	@Override
	public void onRequestError(String url, String msg, int code) {
		// A failed logistics detail request switches the pager to its error state 3.
		if(url.endsWith("shop/logistics_detail")){
			loadingPager.setState(3);
		}else{
		super.onRequestError(url, msg, code);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_order_logistics);

		readBidId();
		initNavigationBar();
		initViews();
		// The request is sent before initLoadingPager assigns loadingPager, which every result
		// callback then uses.
		loadDetail();
		initLoadingPager();
	}



	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void net4snedGoodsSuccessed() {
		
	}

	@Override
	public void net4getExpressSuccessed(ArrayList expList) {
		
	}

	@Override
	public void net4getDetailSuccessed(LOGISTICS logisticsBean) {
		// A null bean counts as no data (state 4), not as a failed request (state 3).
		if(logisticsBean != null){
			loadingPager.setState(5);
			showDetail(logisticsBean);
			// The tracking entries come from the same response as the header fields, so both parts
			// always show the same order.
			showExpressList(logisticsBean.exp_list);
		}else{
			loadingPager.setState(4);
		}
	}
}
