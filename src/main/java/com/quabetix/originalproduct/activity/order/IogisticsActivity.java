/*
 * Loads a list of express companies through LogisticsModel and shows them in an XListView whose
 * items respond to clicks. onCreate starts the request. net4getExpressSuccessed then stores the
 * list, stops the refresh, and either fills the adapter or sets the loading pager to state 4.
 * Pulling down repeats the same request. Errors from the companies endpoint are handled here, and
 * all other request errors go to the base activity.
 */
package com.quabetix.originalproduct.activity.order;

import android.os.Bundle;

import com.mykar.framework.ui.view.listview.XListView;
import com.mykar.framework.ui.view.listview.XListViewListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.LogisticsListAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.model.LogisticsModel.ILogisticsModelDelegate;
import com.quabetix.originalproduct.model.LogisticsModel.LogisticsModel;
import com.quabetix.originalproduct.protocol.LOGISTICS;

import java.util.ArrayList;

public class IogisticsActivity extends BaseActivity implements XListViewListener,
		NavigationBarListener, ILogisticsModelDelegate {

	private XListView listView;
	private LogisticsListAdapter adapter;
	LogisticsModel logisticsModel;
	/**
	 * Holds the last list from net4getExpressSuccessed. The adapter is built around this list the
	 * first time one arrives non-empty.
	 */
	ArrayList expressList;
	private LoadingPager loadingPager;
	private NavigationBar navBar;

	private void initNavBar() {
		navBar = (NavigationBar) findViewById(R.id.navigationBar);
		navBar.setNavigationBarListener(this);
	}

	// 选择物流公司的列表
	private void initListView() {
		listView = (XListView) this.findViewById(R.id.lv_logistics);
		// Load-more is turned off, so onLoadMore is left empty. The listener id 0 is never read by
		// onRefresh.
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new LogisticsItemClickListener(this));
	}

	private void loadExpress() {
		// The model is created here, so onRefresh depends on loadExpress having run in onCreate.
		logisticsModel = new LogisticsModel();
		logisticsModel.getExpress(this);
	}

	private void showExpress() {
		if (adapter != null && listView.getAdapter() != null) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter = new LogisticsListAdapter(IogisticsActivity.this, expressList);
			this.listView.setAdapter(adapter);
		}
	}

	@Override
	public void onRefresh(int id) {
		logisticsModel.getExpress(this);
	}

	@Override
	public void onLoadMore(int id) {
	}
	
	@Override
	public void onRequestError(String url, String msg, int code) {
		// Errors are matched by URL suffix. A failed companies request stops the refresh, sets
		// pager state 3 and passes the code to handleErrorCode.
		if (url.endsWith("shop/getComs")) {
			listView.stopRefresh();
			loadingPager.setState(3);
			handleErrorCode(code);
		}else {
			super.onRequestError(url, msg, code);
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
	public void net4getExpressSuccessed(ArrayList expressList) {
		this.expressList = expressList;
		listView.stopRefresh();
		// A null or empty list sets state 4 and leaves any existing adapter untouched.
		if(expressList != null && expressList.size() > 0){
			loadingPager.setState(5);
			showExpress();
		}else{
			loadingPager.setState(4);
		}
	}

	@Override
	public void net4getDetailSuccessed(LOGISTICS logistcs) {
	}

	@Override
	public void net4snedGoodsSuccessed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_logistics);
		initNavBar();
		initListView();
		loadExpress();
        loadingPager = (LoadingPager)this.findViewById(R.id.loaderPager);
        loadingPager.setState(2);
        loadingPager.setNetworkRetryListenner(new LogisticsRetryListener(this));
	}

}
