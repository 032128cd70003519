/*
 * Shows another user's profile header and their goods list for the user_id extra, which is 0 when
 * the extra is absent. onCreate reads the id, builds the views, starts GoodsModel.getUserGoods and
 * wires the list. net4getUserGoodsSuccess fills the avatar, name, location and list, and each
 * load-more gesture asks getMoreUserGoods for the next page. Pull-to-refresh is disabled, and
 * onRefresh does nothing.
 */
package com.quabetix.originalproduct.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.mykar.framework.ui.view.listview.XListView;
import com.mykar.framework.ui.view.listview.XListViewListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.activity.goods.GoodsItemClickListener;
import com.quabetix.originalproduct.adapter.UserGoodsAdapter;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IUserInfoModelDelegate;
import com.quabetix.originalproduct.protocol.USER;

import java.util.ArrayList;

public class OtherUserInfoActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener, IUserInfoModelDelegate {
	private LinearLayout backLayout;
	private XListView listView;
	private CircleImageView avatarView;
	private TextView userNameText;
	private TextView cityText;
	GoodsModel goodsModel;
	ArrayList goodsList;
	int userId;
	private UserGoodsAdapter adapter;
	private LoadingPager loadingPager;

	private void refreshGoods(ArrayList goodsData) {
		// The adapter is created on the first call only. Later calls ignore goodsData and just
		// notify, so the adapter keeps the list object it was first given.
		if (adapter != null && listView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new UserGoodsAdapter(this, goodsData);
			listView.setAdapter(adapter);
		}
	}

	private void setListeners() {
		listView.setOnItemClickListener(new GoodsItemClickListener(this));
		listView.setXListViewListener(this, 0);
	}

	private void loadGoods() {
		goodsModel = new GoodsModel();
		goodsModel.getUserGoods(this, userId);
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.topview_left_layout);
		listView = (XListView) findViewById(R.id.list_release_goods);
		// Load-more starts enabled so the first page can be extended. The success callback then
		// keeps it on only while goodsModel.hasNext is true.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		avatarView = (CircleImageView) findViewById(R.id.img_avatar);
		cityText = (TextView) findViewById(R.id.txt_city);
		userNameText = (TextView) findViewById(R.id.txt_user_name);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
		goodsModel.getMoreUserGoods(this, userId);
	}

	public void readIntentExtras() {
		userId = getIntent().getIntExtra("user_id", 0);
	}

	@Override
	public void net4getUserGoodsSuccess(ArrayList list, USER user) {
		listView.stopLoadMore();
		if (goodsModel.hasNext) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		// Both the list and the user must be non-null. If either is missing, the pager shows state
		// 4 instead of content.
		if (list != null && user != null) {
			this.goodsList = list;
			loadingPager.setState(5);
			avatarView.loadImage(this, user.getAvatar());
			userNameText.setText(user.getNickname());
			// Province and city are joined with no separator; for example, "A" and "B" show as
			// "AB".
			cityText.setText(user.getProvince() + user.getCity());
			refreshGoods(list);
		} else {
			loadingPager.setState(4);
		}
	}

	@Override
	public void onRequestError(String url, String msg, int code) {
		listView.stopLoadMore();
		loadingPager.setState(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_activity_other_userinfo);
		readIntentExtras();
		initViews();
		loadGoods();
		// setListeners must come after initViews, because listView is only found there.
		setListeners();
		loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
		loadingPager.setState(2);
		loadingPager.setNetworkRetryListenner(new UserRetryListener(this));
	}
}
