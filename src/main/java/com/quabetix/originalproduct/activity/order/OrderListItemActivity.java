/*
 * Shows a pull-to-refresh list of the user's orders, filtered by the type passed in the order_type
 * intent extra. onCreate wires the navigation bar and list, then creates a BidModel and requests
 * the first page. The model answers through net4getOrderListSuccess or onRequestError, which stop
 * the list's refresh and load indicators and switch the loading pager's state. Refresh, retry and
 * any OrderChangedEvent reload from the first page, while pulling up asks for the next page,
 * allowed only while the model reports hasNext. Tapping a row opens OrderDetailsActivity with that
 * order's bid_id.
 */
package com.quabetix.originalproduct.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.mykar.framework.ui.view.listview.XListViewListener;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.OrderListAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.GoodsLoadingPager;
import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IBidModelDelegate;
import com.quabetix.originalproduct.protocol.BID;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * 已购商品列表
 * 
 */
public class OrderListItemActivity extends com.quabetix.BeeFramework.activity.BaseActivity implements XListViewListener,
                NavigationBarListener,IBidModelDelegate {
	/**
	 * Filter sent with every list request; it is read once in onCreate, before any load starts.
	 */
	int orderType;
	private GoodsLoadingPager loadingPager;
	private NavigationBar navigationBar;
	private MyListView orderListView;
	private OrderListAdapter adapter;
	/**
	 * Created in initModel; its bid_list is what row clicks index into and its hasNext decides
	 * whether pull-up paging is on.
	 */
	BidModel bidModel = null;

	/**
	 * The first call builds the adapter over the given list. Later calls, once an adapter is
	 * attached, only notify it to redraw and do not pass it the list argument.
	 */
	private void showOrders(ArrayList list) {
		if (adapter != null && orderListView.getAdapter() != null) {

			adapter.notifyDataSetChanged();
		} else {
			adapter = new OrderListAdapter(OrderListItemActivity.this, list);
			orderListView.setAdapter(adapter);
		}
	}

	/**
	 * Order types ALL to REFUND pick the title; any other value leaves the title unchanged. The
	 * empty-state text is set here for every type.
	 */
	private void showStatusTitle(int orderType) {
		switch (orderType) {
		case BidModel.ALL:
			navigationBar.setNaviTitle("\u5168\u90e8\u8ba2\u5355");
			break;
		case BidModel.TOBEPAID:
			navigationBar.setNaviTitle("\u5f85\u652f\u4ed8");
			break;
		case BidModel.TOBESHIPPED:
			navigationBar.setNaviTitle("\u5f85\u53d1\u8d27");
			break;
		case BidModel.TOBERECEIVED:
			navigationBar.setNaviTitle("\u5f85\u6536\u8d27");
			break;
		case BidModel.REFUND:
			navigationBar.setNaviTitle("\u9000\u6b3e");
			break;
		default:
			break;
		}
		loadingPager.setDescText("\u4eb2\uff0c\u6ca1\u6709\u8ba2\u5355\u54e6");
		
		loadingPager.setState(2);
		loadingPager.setBtnVisible(View.GONE);
	}

	private void initModel() {
		bidModel = new BidModel();

		// false requests the first page rather than appending a further one.
		loadOrders(false);
	}

	private void initListViews() {
		
		loadingPager = (GoodsLoadingPager) findViewById(R.id.loaderPager);
		loadingPager.setState(2);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListenner() {
			@Override
			public void onRetry() {
				loadOrders(false);
			}
		});
		orderListView = (MyListView) findViewById(R.id.lv_order);
		// Routes onRefresh and onLoadMore to this activity with id 0, which both callbacks ignore.
		orderListView.setXListViewListener(this,0);
		// Load-more stays off until a successful response reports hasNext.
		orderListView.setPullLoadEnable(false);
		orderListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shifts the clicked position down by one before indexing bid_list, so list
				// position 3 opens bid_list[2].
				position = position - 1;
				Intent orderDetail = new Intent(
						OrderListItemActivity.this,
						OrderDetailsActivity.class);
				orderDetail.putExtra("bid_id", ((BID) bidModel.bid_list.get(position)).bid_id);
				startActivity(orderDetail);
			}

		});
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onRefresh(int id) {

		loadOrders(false);

	}

	@Override
	public void onLoadMore(int id) {

		loadOrders(true);
	}

	/**
	 * true asks the model for the next page and false reloads from the start; both sort by time,
	 * filter by orderType and report back to this delegate.
	 */
	public void loadOrders(boolean isMore) {
		if (isMore == true) {
			bidModel.getMoreBidList(BidModel.ORDERBYTIME,orderType,this);
		} else {
			bidModel.getBidList(BidModel.ORDERBYTIME,orderType,this);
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
	public void onRequestError(String url, String msg, int code) {
		// A failed bid list request shows the pager's state 3 and reports the error. Other URLs go
		// to the base class.
		if(url.endsWith("shop/get_bid_list")){
			// Both indicators are stopped because the failed request may have come from either a
			// refresh or a load-more.
			orderListView.stopRefresh();
			orderListView.stopLoadMore();
			loadingPager.setState(3);
			handleErrorCode(code);
		}else{
		super.onRequestError(url, msg, code);
		}
	}

	@Override
	public void net4getOrderListSuccess(ArrayList list) {
		orderListView.stopRefresh();
		orderListView.stopLoadMore();
		// An empty result shows state 4 and leaves the current adapter and the paging setting as
		// they were.
		if (list.size() > 0) {
			loadingPager.setState(5);
			showOrders(list);
			// Paging is decided again after every non-empty page, e.g. a page with hasNext false
			// turns pull-up loading off.
			if (bidModel.hasNext) {
				orderListView.setPullLoadEnable(true);
			} else {
				orderListView.setPullLoadEnable(false);
			}
		} else {
			loadingPager.setState(4);
		}
	}

	@Override
	public void net4getBidDetailsSuccess(BID orderDetails) {

	}

	@Override
	public void net4updateBidAddressSuccess() {

	}

	@Override
	public void net4delOrderOrCancelBidSuccess() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_order_list);

		// Falls back to 0 when the extra is absent.
		orderType = getIntent().getIntExtra("order_type", 0);
		initNavigationBar();
		initListViews();
		// Runs after initListViews because the request's callbacks use orderListView and
		// loadingPager, and after orderType is read because loadOrders sends it.
		initModel();
		showStatusTitle(orderType);
		// Registered here and unregistered in onDestroy, so order change events reach only a live
		// activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(OrderChangedEvent event) {
		// Any non-null event reloads the first page; RefundDetailsActivity and ShipmentActivity
		// post one after a successful action.
		if (event != null) {
			loadOrders(false);
		}
	}
}
