/*
 * Searches goods by keyword and shows the results in a pull-to-refresh list with three sort
 * buttons. Typing, the refresh gesture and the sort buttons all write into one shared GOODS_FILTER
 * and pass its params to GoodsModel. The model calls back into net4getGoodsSuccess, which ends the
 * refresh and fills the list. Load-more sends the same filter to getMoreGoods. The loading pager's
 * state is set in onCreate, by the sort clicks and by the goods callback.
 */
package com.quabetix.originalproduct.activity.goods;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.GoodsListAdapter;
import com.quabetix.originalproduct.component.Custom_GoodsTypeClickBtn;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_FILTER;
import com.quabetix.originalproduct.widget.ClearEditText;
import com.quabetix.pulltorefresh.PullRefreshEvent;
import com.quabetix.pulltorefresh.PullRefreshListener;
import com.quabetix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class SearchGoodsActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IGoodsModelDelegate,
		PullRefreshListener {

	ClearEditText edit_search;
	private PullToRefreshListView list_refresh;
	private ListView list_view;
	GoodsModel goodsModel;
	private GoodsListAdapter adapter;
	/**
	 * Shared query state: searchGoods sets the type and keyword, and the sort buttons set the
	 * order. Every request reads its params from here, so a sort tap re-runs the last keyword
	 * searched.
	 */
	GOODS_FILTER filter;
	private TextView bt_cancel;
	private Custom_GoodsTypeClickBtn btn_moren;
	private Custom_GoodsTypeClickBtn btn_bid_sum;
	private Custom_GoodsTypeClickBtn btn_goods_time;
	private View view_fliter;
	private LoadingPager loadingPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_search_goods);
		initView();
		initModel();
        // The pager is looked up only after the views and the model are set up. It starts in state
        // 5 and gets a retry listener bound to this activity.
        loadingPager = (LoadingPager)this.findViewById(R.id.loaderPager);
        loadingPager.setState(5);
        loadingPager.setNetworkRetryListenner(new LoadingRetryListener(this));
	}

	/**
	 * The first call wraps data in a new adapter. Later calls only ask the existing adapter to
	 * redraw and do not hand it the new list.
	 */
	private void showGoods(ArrayList data) {
		if (adapter != null && list_view.getAdapter() != null) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter = new GoodsListAdapter(SearchGoodsActivity.this, data);
			this.list_view.setAdapter(adapter);
		}
		this.list_view.setVisibility(View.VISIBLE);
	}

	private void initModel() {
		goodsModel = new GoodsModel();
		filter = new GOODS_FILTER();	
	}

	private void initView() {
		view_fliter = (View) this.findViewById(R.id.view_fliter);
		bt_cancel = (TextView) this.findViewById(R.id.bt_cancel);
		list_refresh = (PullToRefreshListView) this.findViewById(R.id.list_name);
		list_refresh.setOnRefreshListener(this);
		list_view = list_refresh.getRefreshableView();
		edit_search = (ClearEditText) this.findViewById(R.id.edit_search);
		edit_search.setOnEditorActionListener(new SearchEditorActionListener(this));
		btn_moren = (Custom_GoodsTypeClickBtn) this.findViewById(R.id.btn_moren);
		btn_bid_sum = (Custom_GoodsTypeClickBtn) this.findViewById(R.id.btn_bid_sum);
		btn_goods_time = (Custom_GoodsTypeClickBtn) this.findViewById(R.id.btn_goods_time);
		bt_cancel.setOnClickListener(this);
		edit_search.addTextChangedListener(this);
		btn_moren.setOnClickListener(this);
		btn_bid_sum.setOnClickListener(this);
		btn_goods_time.setOnClickListener(this);
		list_view.setOnItemClickListener(new GoodsItemClickListener(this));
		list_view.setOnTouchListener(new SearchTouchListener(this));
	}

	// 处理搜索事件
	void searchGoods() {
		// The text is trimmed, so whitespace-only input sends nothing. For ' shoes ', the filter
		// gets type 3 and the keyword 'shoes'.
		String search_name = this.edit_search.getText().toString().trim();
		if (!"".equals(search_name)) {
			filter.type = 3;
			filter.search_name = search_name;
			goodsModel.getGoods(SearchGoodsActivity.this, filter.getGoodsOfParams());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			hideKeyboard();
			finish();
			break;
		// Each sort case moves the disabled state onto the tapped button and leaves the other two
		// enabled. It then highlights only that button and re-requests with the new order.
		case R.id.btn_moren:
			if (this.btn_moren.isEnabled()) {
				btn_bid_sum.setEnabled(true);
				btn_moren.setEnabled(false);
				btn_goods_time.setEnabled(true);
			}
			loadingPager.setState(2);
			resetSortButtons();
			btn_moren.setSelectText(true);
			// An empty order string is what the default sort sends.
			filter.order = "";
			goodsModel.getGoods(SearchGoodsActivity.this, filter.getGoodsOfParams());
			break;
		case R.id.btn_bid_sum:
			if (btn_bid_sum.isEnabled()) {
				btn_bid_sum.setEnabled(false);
				btn_moren.setEnabled(true);
				btn_goods_time.setEnabled(true);
			}
		    loadingPager.setState(2);
			resetSortButtons();
			filter.order = "bid_sum desc";
			btn_bid_sum.setSelectText(true);
			goodsModel.getGoods(SearchGoodsActivity.this, filter.getGoodsOfParams());
			break;
		case R.id.btn_goods_time:
			if (btn_goods_time.isEnabled()) {
				btn_bid_sum.setEnabled(true);
				btn_moren.setEnabled(true);
				btn_goods_time.setEnabled(false);
			}
		    loadingPager.setState(2);
			resetSortButtons();
			filter.order = "goods_time desc";
			btn_goods_time.setSelectText(true);
			goodsModel.getGoods(SearchGoodsActivity.this, filter.getGoodsOfParams());
			break;
		}
	}

	private void resetSortButtons() {
		btn_moren.setSelectText(false);
		btn_bid_sum.setSelectText(false);
		btn_goods_time.setSelectText(false);
	}
	
	
	@Override
	public void onRefresh(PullRefreshEvent event) {
		// This checks the untrimmed text, so whitespace-only input passes here, but searchGoods
		// then sends nothing.
		String keyword = this.edit_search.getText().toString();
		if (!TextUtils.isEmpty(keyword)) {
			// 搜索商品
			searchGoods();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the box hides the list. Any other edit sends a fresh request, so there is one
		// request per text change.
		if (TextUtils.isEmpty(s)) {
			this.list_view.setVisibility(View.GONE);
		}else{
			this.searchGoods();
		}
		
	}

	@Override
	public void onLoadMore(PullRefreshEvent event) {
		// This reuses the current filter, so further pages follow the last keyword and sort order.
		goodsModel.getMoreGoods(SearchGoodsActivity.this, filter.getGoodsOfParams());
	}

	@Override
	public void net4getCategorySuccess(ArrayList data) {
	}

	@Override
	public void net4getGoodsSuccess(ArrayList data) {
		// The pull-to-refresh animation ends before the list is filled. The pager goes to state 5
		// when rows came back and to state 4 for a null or empty list.
		list_refresh.onRefreshComplete();
		showGoods(data);
		if(data != null && data.size() > 0){
			loadingPager.setState(5);
		}else{
			loadingPager.setState(4);
		}
	}

	@Override
	public void net4getGoodsDetailSuccess(GOODS goods) {
	}

	@Override
	public void net4releaseGoodsSuccess() {
	}
	
}
