/*
 * Shows one goods item, fetched by the id in the launching intent, and lets a logged-in user bid
 * on it, comment, like comments and message the seller. GoodsModel delivers the item to
 * net4getGoodsDetailSuccess, which stores it in goods, enables the buttons and fills the header,
 * the image pager and the list through refreshAdapter. New comments and like changes go out
 * through CommentModel. Their success callbacks post a CommentEvent on EventBus, which this
 * activity, registered in onCreate, receives in onEventMainThread, editing goods.comment_list in
 * place before refreshing the list. The comment and message actions read goods, so they depend on
 * an item having loaded.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.mykar.framework.ui.view.listview.XListViewListener;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.originalproduct.OriginalProductApp;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.BargainPricePanel;
import com.quabetix.originalproduct.dialog.BottomMenuCallback;
import com.quabetix.originalproduct.dialog.CommentLoadListener;
import com.quabetix.originalproduct.dialog.CommentPresenter;
import com.quabetix.originalproduct.widget.GoodsImageAdapter;
import com.quabetix.originalproduct.activity.account.LoginActivity;
import com.quabetix.originalproduct.util.AccountManager;
import com.quabetix.originalproduct.adapter.GoodsDetailAdapter;
import com.quabetix.originalproduct.adapter.CommentActionListener;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;
import com.quabetix.originalproduct.event.CommentEvent;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.CommentModel.CommentModel;
import com.quabetix.originalproduct.model.CommentModel.ICommentModelDelegate;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IBidInfoDelegate;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_COMMENT;
import com.quabetix.originalproduct.protocol.USER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class GoodsDetail_Activity extends BaseActivity implements View.OnClickListener, XListViewListener, CommentLoadListener,
        BottomMenuCallback, CommentActionListener, NavigationBarListener, ICommentModelDelegate, IBidInfoDelegate, IGoodsModelDelegate,
        NetworkRetryListenner {

    private XListView listView;
    private RelativeLayout commentButton;
    private RelativeLayout messageButton;
    private TextView bidText;
    private TextView commentSumText;

    private GoodsModel goodsModel;
    private CommentModel commentModel;
    private NavigationBar navigationBar;

    private HeaderHelper headerHelper;
    private GoodsDetailAdapter adapter;
    private GoodsImageAdapter imageAdapter;
    private LoadingPager loadingPager;

    private GOODS goods;
    private int goodsId;
    /**
     * Same list object as goods.comment_list after a load; handed to the adapter on every refresh
     * after the first.
     */
    private ArrayList comments;

    private CommentPresenter commentDialog;
    private BargainPricePanel bidDialog;
    private USER chatUser;
    /**
     * Comment whose like was last tapped; net4addNiceSuccess builds its event from this field, so
     * a second tap before the reply arrives replaces it.
     */
    private GOODS_COMMENT selectedComment;

    private void initHeaderHelper() {
        this.headerHelper = new HeaderHelper(this);
    }

    private void initPresenters() {
        this.commentDialog = new CommentPresenter(this);
        this.commentDialog.setListener(this);
        this.bidDialog = new BargainPricePanel(this);
        this.bidDialog.setListener(this);
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
    }

    /**
     * Needs headerHelper already built, since the image pager lives in its header. The bid text
     * and message button start disabled and are enabled only once net4getGoodsDetailSuccess has an
     * item.
     */
    private void initViews() {
        this.imageAdapter = new GoodsImageAdapter(this);
        this.headerHelper.imagePager.setAdapter(imageAdapter);
        this.loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
        this.loadingPager.setNetworkRetryListenner(this);
        this.commentButton = (RelativeLayout) findViewById(R.id.btn_comment);
        this.messageButton = (RelativeLayout) findViewById(R.id.btn_message);
        this.bidText = (TextView) findViewById(R.id.txt_bid);
        this.commentSumText = (TextView) findViewById(R.id.txt_comment_sum);
        this.commentButton.setOnClickListener(this);
        this.messageButton.setOnClickListener(this);
        this.bidText.setOnClickListener(this);
        this.bidText.setEnabled(false);
        this.messageButton.setEnabled(false);
    }

    /**
     * Besides setting up pull-to-refresh with load-more off, this creates both models and sends
     * the first detail request, so goodsId must already be read and loadingPager found before it
     * runs.
     */
    private void initListView() {
        this.listView = (XListView) findViewById(R.id.lv_goods_detail);
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(true);
        this.listView.setXListViewListener(this, 0);
        goodsModel = new GoodsModel();
        commentModel = new CommentModel();
        goodsModel.getGoodsDetail(this, goodsId);
        this.loadingPager.setState(2);
    }

    /**
     * The first call, or any call while the list has no adapter, builds the adapter from goods and
     * adds the header view before setAdapter; later calls just hand over the current comments list
     * and redraw.
     */
    private void refreshAdapter() {
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new GoodsDetailAdapter(this, goods);
            listView.addHeaderView(headerHelper.headerView);
            listView.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            adapter.setComments(comments);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh repeats the detail request; the reply lands in
        // net4getGoodsDetailSuccess, which also stops the refresh animation.
        goodsModel.getGoodsDetail(this, goodsId);
    }

    @Override
    public void onSendBidClicked(String price) {
        showProgressDialog("加载中...");
        // BargainPricePanel passes only text that parses as a number.
        goodsModel.sendBid(goodsId, Double.parseDouble(price), this);
    }

    @Override
    public void onRequestError(String url, String error, int errorCode) {
        // Only a failed detail request stops refreshing and moves the loading pager to state 3;
        // other failures, such as a bid or a comment, go to the base handler. handleErrorCode runs
        // in both cases.
        if (url.endsWith("shop/goods_detail")) {
            listView.stopRefresh();
            loadingPager.setState(3);
        } else {
            super.onRequestError(url, error, errorCode);
        }
        handleErrorCode(errorCode);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void sendComment(String content) {
        // Blank or null content only shows a toast and sends nothing; otherwise the new comment
        // carries this goodsId and its params go to CommentModel.
        GOODS_COMMENT comment = new GOODS_COMMENT();
        if (!TextUtils.isEmpty(content)) {
            comment.setGoods_id(goodsId);
            comment.setComment(content);
            commentModel.addGoodsComment(comment.getCommentParams(), this);
        } else {
            showToast("评论为空，请重新输入");
        }
    }

    @Override
    public void onRetry() {
        // The loading pager's retry re-sends the same detail request as pull-to-refresh.
        goodsModel.getGoodsDetail(this, goodsId);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onNiceClick(int position) {
        // Example: a comment with is_nice 1 sends addNice with true; on success net4addNiceSuccess
        // maps true to niceState 0, and updateNice then lowers that comment's count. The position
        // indexes goods.comment_list directly.
        if (AccountManager.isLoggedIn()) {
            selectedComment = goods.comment_list.get(position);
            if (goods.comment_list.get(position).getIs_nice() == 1) {
                commentModel.addNice(this, selectedComment.getGoods_comment_id(), true);
            } else {
                commentModel.addNice(this, selectedComment.getGoods_comment_id(), false);
            }
        } else {
            // When logged out, the list is redrawn and then the login screen opens; no request is
            // sent.
            refreshAdapter();
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
        }
    }

    public void readGoodsId() {
        // A missing extra leaves goodsId at 0, and that value is still sent with the detail
        // request.
        this.goodsId = getIntent().getIntExtra("goods_id", 0);
    }

    public void openComments() {
        Intent intent = new Intent(this, Goods_CommentActivity.class);
        // Uses the loaded item's goods_id rather than the goodsId field.
        intent.putExtra("goods_id", goods.goods_id);
        startActivity(intent);
    }

    public void openImagePreview(int position) {
        Intent intent = new Intent(this, GoodsImgPreviewActivity.class);
        intent.putExtra("position", position);
        // GoodsImgPreviewActivity reads back these same "position" and "images" keys.
        intent.putExtra("images", goods.img_list);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Every button here requires login; a logged-out tap opens the login screen and does
        // nothing else.
        if (!AccountManager.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            return;
        }
        switch (view.getId()) {
            case R.id.txt_bid:
                bidDialog.show();
                break;
            case R.id.btn_comment:
                if (goods == null) return;
                else commentDialog.showCommentInput();
                break;
            case R.id.btn_message:
                // The seller's fields are copied into a USER that is handed to ChatActivity;
                // comparing hx_username with the app's own IM account blocks chatting with
                // yourself.
                chatUser = new USER();
                chatUser.setNickname(goods.nickname);
                chatUser.setHx_username(goods.hx_username);
                chatUser.setUid(goods.user_id);
                chatUser.setAvatar(goods.avatar);
                if (goods.hx_username.equals(OriginalProductApp.getInstance().getImAccount())) {
                    showToast("不能和自己聊天");
                    return;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("user", chatUser);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void net4repealGoodsSuccess() {}

    @Override
    public void net4getGoodsSuccess(ArrayList array) {}

    @Override
    public void net4getGoodsDetailSuccess(GOODS data) {
        this.goods = data;
        this.listView.stopRefresh();
        // A null result shows the empty state 4.
        if (goods != null) {
            this.messageButton.setEnabled(true);
            // 判断是否自己的商品
            if (goods.hx_username.equals(OriginalProductApp.getInstance().getImAccount())) {
                bidText.setEnabled(false);
                bidText.setBackgroundColor(this.getResources().getColor(R.color.gray));
            } else {
                // Bidding stays open only for goods_status 0 or 1 on someone else's item; the
                // owner, and any other status, get a disabled gray button.
                if (goods.goods_status == 0 || goods.goods_status == 1) {
                    bidText.setEnabled(true);
                } else {
                    bidText.setEnabled(false);
                    bidText.setBackgroundColor(this.getResources().getColor(R.color.gray));
                }
            }
            // Aliases goods.comment_list, so edits made by addComment and updateNice are what the
            // adapter shows.
            comments = goods.comment_list;
            // The shop price becomes the bid panel's reference price.
            bidDialog.setReferencePrice(goods.shop_price);
            loadingPager.setState(5);
            headerHelper.bind(goods);
            imageAdapter.setImages(goods.img_list);
            // Comment total from the server; addComment later counts each new comment.
            this.commentSumText.setText(goods.comment_sum + "议宝");
            refreshAdapter();
        } else {
            loadingPager.setState(4);
        }
    }

    @Override
    public void net4sendBidSuccess(BID data) {
        showToast("议价成功");
        // Posted to any EventBus subscriber; this activity has no handler for OrderChangedEvent.
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Override
    public void net4getReleasedListSuccess(ArrayList array) {

    }

    @Override
    public void net4getReleasedDetailsSuccess(GOODS data) {

    }

    @Override
    public void net4getCategorySuccess(ArrayList array) {

    }

    @Override
    public void net4releaseGoodsSuccess() {

    }

    @Override
    public void net4addGoodsCommentSuccess(GOODS_COMMENT comment) {
        dismissProgressDialog();
        showToast("添加评论成功");
        // Type 1 marks an added comment; this activity also receives the event in
        // onEventMainThread.
        CommentEvent event = new CommentEvent(comment, 1);
        EventBus.getDefault().post(event);
    }

    @Override
    public void net4addNiceSuccess(boolean isNice) {
        // Type 2 marks a like change. niceState is the new is_nice value and is the inverse of the
        // flag sent: true gives 0 and false gives 1.
        CommentEvent event = new CommentEvent(selectedComment, 2);
        if (isNice) {
            event.niceState = 0;
        } else {
            event.niceState = 1;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void net4getGoodsCommentSuccess(ArrayList array, int commentSum) {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.op_activity_goodsdetail);
        // Registration here pairs with unregister in onDestroy. readGoodsId must run before
        // initListView, and initHeaderHelper before initViews.
        EventBus.getDefault().register(this);
        readGoodsId();
        initNavigationBar();
        initHeaderHelper();
        initViews();
        initListView();
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CommentEvent event) {
        if (event.type == 1) {
            // The new comment is appended only while the list holds fewer than 10 entries. At 10
            // or more, the count and header stay unchanged, but the list is still refreshed.
            if (goods.comment_list.size() < 10)
                addComment(event.comment);
        } else if (event.type == 2) {
            // Events still marked pending are skipped, so only settled like changes touch the
            // list.
            if (!event.pending) {
                updateNice(event.comment, event.niceState);
            }
        }
        refreshAdapter();
    }

    private void addComment(GOODS_COMMENT newComment) {
        // Appends to the list the adapter shows, raises comment_sum by one (for example, 3 becomes
        // 4) and rebinds the header so both counters agree.
        goods.comment_list.add(newComment);
        goods.comment_sum++;
        commentSumText.setText(goods.comment_sum + "议宝");
        headerHelper.bind(goods);
    }

    private void updateNice(GOODS_COMMENT comment, int nice) {
        // Stops at the first comment with the same id. A nice value of 0 lowers its like count and
        // any other value raises it; isNeedAnimtor is then set on that comment.
        for (GOODS_COMMENT c : goods.comment_list) {
            if (c.getGoods_comment_id() == comment.getGoods_comment_id()) {
                c.setIs_nice(nice);
                if (nice == 0) {
                    c.ruduceNice();
                } else {
                    c.addNice();
                }
                c.isNeedAnimtor = true;
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page timing: onResume starts the same page name that onPause ends.
        MobclickAgent.onPageEnd("商品详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情");
    }
}
