/*
 * Lists goods in a pull-to-refresh grid, either for one home category or for a search term, chosen
 * by the boolean "type" extra. A single GOODS_FILTER holds type, cate_id, search_name and order.
 * Every request builds its parameters from that filter, so the category menu, the sort buttons,
 * retry, load-more and comment events all change or reuse it before calling GoodsModel. Results
 * arrive in net4getGoodsSuccess, which ends the refresh, sets the refresh mode from hasNext, and
 * updates the adapter and the loading pager. The activity is registered on EventBus from onCreate
 * until onDestroy.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.CategoryMenu;
import com.quabetix.originalproduct.dialog.CategorySelectListener;
import com.quabetix.originalproduct.dialog.GoodsListListener;
import com.quabetix.originalproduct.adapter.GoodsAdapter;
import com.quabetix.originalproduct.component.Custom_GoodsTypeClickBtn;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.GoodsLoadingPager;
import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;
import com.quabetix.originalproduct.event.CommentEvent;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;
import com.quabetix.originalproduct.protocol.GOODS_FILTER;
import com.quabetix.originalproduct.protocol.HOME_CATEGORY;
import com.quabetix.pulltorefresh.PullToRefreshGridView;
import com.quabetix.pulltorefresh.RefreshMode;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class AllGoodsActivity extends BaseActivity implements View.OnClickListener, CategorySelectListener, GoodsListListener,NavigationBarListener,IGoodsModelDelegate,NetworkRetryListenner{

    private NavigationBar navigationBar;
    private TextView searchText;
    Custom_GoodsTypeClickBtn allCateBtn;    //所有分类
    Custom_GoodsTypeClickBtn newestBtn;  //最新
    Custom_GoodsTypeClickBtn bargainNumsBtn;    //最多拍人 orderby bid_sum desc
    ImageView topImage;     //回到顶部
    private PullToRefreshGridView goodsListView;    //grid_allgoods  刷新的商品列表
    private GridView gridView;
    private GoodsAdapter goodsAdapter;  // the Adapter of the gridview
    private HOME_CATEGORY homeCategory;
    GoodsModel goodsModel;
    private CategoryMenu categoryMenu;
    private boolean categoryRequested;  //有网络请求的标记
    private boolean searchMode; //是否是搜索模式
    private boolean imageTextSelected;  //分类背景板

    GOODS_FILTER goodsFilter;

    private GoodsLoadingPager loadingPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_all_goods);
        // The registration is paired with the unregister in onDestroy, so the bus does not keep a
        // finished activity.
        EventBus.getDefault().register(this);
        // The order matters. readIntentParams sets searchMode and homeCategory, which updateTitle
        // reads. initViews finds topImage, which initGoodsList gives a listener. loadGoods creates
        // goodsModel, which later clicks use.
        readIntentParams();
        initNavigationBar();
        updateTitle();
        initViews();
        initGoodsList();
        loadGoods();
	}


	private void updateGoodsList(ArrayList<GOODS> goodses) {
        // The goodses argument is used only when the adapter is first created; later results only
        // trigger notifyDataSetChanged on the adapter that already exists.
        if (goodsAdapter!=null&&goodsListView.getAdapter()!=null) {
            goodsAdapter.notifyDataSetChanged();
        }else {
            goodsAdapter = new GoodsAdapter(this,goodses);
            goodsListView.setAdapter(goodsAdapter);
        }
    }

    /**
     * show the title of the navigationBar
     */
    private void updateTitle(){
        if (searchMode) {
            navigationBar.setNaviTitle("搜索结果");
        }else {
            // homeCategory is only read from the intent outside search mode, which is why this
            // branch is limited to that case.
            navigationBar.setNaviTitle(homeCategory.cate_name);
        }
    }

    private void initNavigationBar(){
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }



    private void readIntentParams(){
        searchMode = getIntent().getBooleanExtra("type", false);
        if (goodsFilter ==null) {
            goodsFilter = new GOODS_FILTER();
        }
        if (searchMode) {
            // Search requests use type 3 with search_name. Category requests use type 1 with
            // cate_id, and onCategorySelected switches to 2 for a subcategory.
            goodsFilter.type = 3;
            goodsFilter.search_name = getIntent().getStringExtra("goods_name");
        }else {
            this.homeCategory = (HOME_CATEGORY)getIntent().getSerializableExtra("data");
            goodsFilter.type = 1;
            goodsFilter.cate_id = homeCategory.cate_id;
        }
    }
    private void initViews(){
        allCateBtn = (Custom_GoodsTypeClickBtn)findViewById(R.id.btn_all_cate);
        bargainNumsBtn = (Custom_GoodsTypeClickBtn)findViewById(R.id.btn_bargain_nums);
        newestBtn = (Custom_GoodsTypeClickBtn)findViewById(R.id.btn_newest);
        searchText = (TextView)findViewById(R.id.txt_search);
        topImage = (ImageView)findViewById(R.id.img_top);

        allCateBtn.setOnClickListener(this);
        newestBtn.setOnClickListener(this);
        bargainNumsBtn.setOnClickListener(this);
        searchText.setOnClickListener(this);
        loadingPager = (GoodsLoadingPager)findViewById(R.id.loaderPager);
        loadingPager.setNetworkRetryListenner(this);
    }

    private void loadGoods(){
        // The model is created here, so showCategoryMenu, the sort buttons, retry and load-more
        // all depend on this call having run in onCreate.
        goodsModel = new GoodsModel();
        goodsModel.getGoods(this,goodsFilter.getGoodsOfParams());
        loadingPager.setState(2);
    }

    private void initGoodsList(){
        categoryMenu = new CategoryMenu(this);
        // The casts pick the two setListener overloads, so the menu reports both category choices
        // and list events to this activity.
        categoryMenu.setListener((CategorySelectListener)this);
        categoryMenu.setListener((GoodsListListener)this);
        goodsListView = (PullToRefreshGridView)findViewById(R.id.grid_allgoods);
        // The grid starts with both pull directions enabled; net4getGoodsSuccess narrows it to
        // pull-from-start once the model reports no next page.
        goodsListView.setMode(RefreshMode.BOTH);
        initRefreshListener();
        gridView = goodsListView.getRefreshableView();
        gridView.setOnItemClickListener(new GoodsItemClickListener(AllGoodsActivity.this));
        topImage.setOnClickListener(this);
        // Scroll and item-click handling live in helper classes that are given this activity.
        gridView.setOnScrollListener(new GoodsScrollListener(AllGoodsActivity.this));

    }

    private void initRefreshListener(){
        goodsListView.setOnRefreshListener(new GoodsRefreshListener(AllGoodsActivity.this));
    }

    private void resetTypeButtons(){
        allCateBtn.setSelectText(false);
        newestBtn.setSelectText(false);
        bargainNumsBtn.setSelectText(false);
    }


    @Override
    public void onToggleImageText() {
        toggleImageText();
    }

    /**
     * toggles the selected image and text of the allCate button
     */
    private void toggleImageText(){
        // Flips the flag and the button's selected look together. The tap on the all-categories
        // button and the menu's onToggleImageText both come here.
        if (!imageTextSelected) {
            imageTextSelected = true;
            allCateBtn.setSelectImgText(true);
        }else {
            imageTextSelected = false;
            allCateBtn.setSelectImgText(false);
        }
    }

    private void showCategoryMenu() {
        //request data only once
        if (!categoryRequested) {
            categoryRequested = true;
            showProgressDialog("玩命加载中...");
            goodsModel.getGoodsCategory(this);
        }
        // The menu opens at once, even before categories arrive; net4getCategorySuccess fills it
        // when the response comes.
        categoryMenu.showBelow(allCateBtn);
    }


    @Override
    public void onCategorySelected(GOODS_CATEGORY category, GOODS_CATEGORY subCategory) {
        navigationBar.setNaviTitle(category.cate_name);
        categoryMenu.dismissMenu();

        // Clearing order drops any newest or bid-count sort, so a new category loads in the
        // server's default order.
        goodsFilter.order = "";

        // Without a subcategory, the parent's id is used with type 1; otherwise the subcategory's
        // id is used with type 2. The title always shows the parent's name.
        if (null==subCategory) {
            goodsFilter.type = 1;
            goodsFilter.cate_id = category.cate_id;
            allCateBtn.setCustomText(category.cate_name);
        }else {
            goodsFilter.type = 2;
            goodsFilter.cate_id = subCategory.cate_id;
            allCateBtn.setCustomText(subCategory.cate_name);
        }
        loadingPager.setState(2);
        goodsModel.getGoods(this,goodsFilter.getGoodsOfParams());

    }

    @Override
    public void onRequestError(String tag, String message,int code) {
        // Only failures of the goods request reset the list and pager here; other requests, such
        // as categories, fall back to BaseActivity.
        if (tag.endsWith("index/goods")) {
            goodsListView.onRefreshComplete();
            loadingPager.setState(3);
            handleErrorCode(code);
        }else {
            super.onRequestError(tag, message, code);
        }

    }

    @Override
    public void onLoadMore() {
        // Load-more sends the same filter, so the next page keeps the current category, search
        // term and sort.
        goodsModel.getMoreGoods(this,goodsFilter.getGoodsOfParams());

    }

    @Override
    public void onRetry() {
        // A retry resends the current filter unchanged, so it repeats the last failed query.
        goodsModel.getGoods(this,goodsFilter.getGoodsOfParams());
    }

    @Override
    public void net4getCategorySuccess(ArrayList<GOODS_CATEGORY> categories) {
        categoryMenu.setCategories(categories);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //所有分类点击
            case R.id.btn_all_cate:
                resetTypeButtons();
                toggleImageText();
                showCategoryMenu();
                break;
            //最近 按商品的时间值降序排列
            case R.id.btn_newest:
                // A repeated tap reloads the list.
                loadingPager.setState(2);
                goodsFilter.order = "goods_time desc";
                resetTypeButtons();
                newestBtn.setSelectText(true);
                goodsModel.getGoods(this,goodsFilter.getGoodsOfParams());
                break;
            //议价人数
            case R.id.btn_bargain_nums:
                loadingPager.setState(2);
                resetTypeButtons();
                goodsFilter.order = "bid_sum desc";
                bargainNumsBtn.setSelectText(true);
                goodsModel.getGoods(this,goodsFilter.getGoodsOfParams());
                break;
            //搜索
            case R.id.txt_search:
                startActivity(new Intent(this, SearchGoodsActivity.class));
                break;
            //回到顶部按钮
            case R.id.img_top:
                // setSelection(0) jumps the grid back to its first item without scrolling through
                // the rows.
                gridView.setSelection(0);
                break;
        }

    }

    @Override
    public void net4getGoodsSuccess(ArrayList<GOODS> goodses) {
        goodsListView.onRefreshComplete();
        // While hasNext is true, pulling from the end stays possible; after the last page only
        // pull-down refresh remains.
        if (goodsModel.hasNext) {
            goodsListView.setMode(RefreshMode.BOTH);
        }else {
            goodsListView.setMode(RefreshMode.PULL_FROM_START);
        }
        updateGoodsList(goodses);
        // A null or empty result selects a different pager state from a non-empty one, after the
        // adapter has been updated either way.
        if (null != goodses && goodses.size() > 0) {
            loadingPager.setState(5);
        }else {
            loadingPager.setState(4);
        }
    }

    @Override
    public void net4getGoodsDetailSuccess(GOODS goods) {

    }

    @Override
    public void net4releaseGoodsSuccess() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CommentEvent event){
        // Only events of type 1 reload the list, and the reload uses the current filter, so the
        // chosen category and sort are kept.
        if (event.type == 1) {
            goodsModel.getGoods(this,goodsFilter.getGoodsOfParams());
        }
    }

}
