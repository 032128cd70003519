/*
 * Loads the goods category list from GoodsModel, shows it, and passes a selected category back to
 * whatever started this screen. Items open a follow-up screen through CategoryItemClickListener.
 * When that screen returns RESULT_OK for request 1011, its "select_category" is copied into this
 * activity's own result and the activity finishes. The loading pager moves to state 5 with data, 4
 * with an empty or null list, and 3 on any request error.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.CategoryAdapter;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;

import java.util.ArrayList;

public class Goods_CategoryActivity extends BaseActivity implements NavigationBarListener, IGoodsModelDelegate {

    private NavigationBar navigationBar;
    private ListView listView;
    CategoryAdapter categoryAdapter;
    GoodsModel goodsModel;
    private LoadingPager loadingPager;

    private void showCategories(ArrayList data) {
        // Only the first list given reaches a new adapter; later calls redraw the existing adapter
        // without passing the new data on.
        if (categoryAdapter == null || listView.getAdapter() == null) {
            categoryAdapter = new CategoryAdapter(this, data);
            listView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private void initLoadingPager() {
        this.loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
        this.loadingPager.setState(2);
        // Retries go through LoadingRetryListener rather than through this activity.
        this.loadingPager.setNetworkRetryListenner(new LoadingRetryListener(this));
    }

    private void loadCategories() {
        goodsModel = new GoodsModel();
        goodsModel.getGoodsCategory(this);
    }

    private void initListView() {
        this.listView = (ListView) findViewById(R.id.lv_goods_category_main);
        this.listView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
    }

    @Override
    public void onRequestError(String url, String error, int code) {
        dismissProgressDialog();
        handleErrorCode(code);
        loadingPager.setState(3);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored, leaving this screen open.
        if (resultCode == RESULT_OK && requestCode == 1011) {
            GOODS_CATEGORY category = (GOODS_CATEGORY) data
                    .getSerializableExtra("select_category");
            Intent intent = new Intent();
            intent.putExtra("select_category", category);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.op_activity_goodscategory_main);
        initNavigationBar();
        initListView();
        // The request is sent before the loading pager is found and set to state 2.
        loadCategories();
        initLoadingPager();
    }

    @Override
    public void net4getCategorySuccess(ArrayList array) {
        // A null or empty list counts as no data.
        if (array != null && array.size() > 0) {
            loadingPager.setState(5);
            showCategories(array);
        } else {
            loadingPager.setState(4);
        }
    }

    @Override
    public void net4releaseGoodsSuccess() {

    }

    @Override
    public void net4getGoodsSuccess(ArrayList array) {

    }

    @Override
    public void net4getGoodsDetailSuccess(GOODS data) {

    }
}
