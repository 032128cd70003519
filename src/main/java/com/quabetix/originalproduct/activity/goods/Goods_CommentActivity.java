/*
 * Shows the comment list for one goods item, taken from the goods_id extra, and lets a signed-in
 * user post comments and toggle nices on them. CommentModel loads pages and answers through the
 * ICommentModelDelegate callbacks, which fill the list, set the total text and move the loading
 * pager between states. Successful posts and nice changes are turned into CommentEvent objects and
 * posted on EventBus. This activity is itself subscribed from onCreate to onDestroy, so
 * onEventMainThread applies those changes to the shared comment list and then rebinds the adapter.
 * Users who are not signed in are sent to LoginActivity instead.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.mykar.framework.ui.view.listview.XListViewListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.dialog.CommentLoadListener;
import com.quabetix.originalproduct.dialog.CommentPresenter;
import com.quabetix.originalproduct.activity.account.LoginActivity;
import com.quabetix.originalproduct.util.AccountManager;
import com.quabetix.originalproduct.adapter.CommentAdapter;
import com.quabetix.originalproduct.adapter.CommentActionListener;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.component.loadingView.LoadingPager;
import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;
import com.quabetix.originalproduct.event.CommentEvent;
import com.quabetix.originalproduct.model.CommentModel.CommentModel;
import com.quabetix.originalproduct.model.CommentModel.ICommentModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS_COMMENT;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class Goods_CommentActivity extends BaseActivity implements View.OnClickListener, XListViewListener,
        CommentLoadListener, CommentActionListener, NavigationBarListener, ICommentModelDelegate {

    private TextView writeText;
    private XListView listView;
    private TextView commentSumText;

    private LoadingPager loadingPager;
    private NavigationBar navigationBar;

    private CommentModel commentModel;
    private CommentAdapter commentAdapter;
    private CommentPresenter commentPresenter;
    private GOODS_COMMENT selectedComment;

    /**
     * Starts as the model's own comment_list in initModel and is replaced by the list each
     * successful load delivers. It is a raw list, so reads cast entries to GOODS_COMMENT.
     */
    private ArrayList comments;
    /**
     * Adapter position of the last nice click, compared with commentTotal in net4addNiceSuccess.
     */
    private int nicePosition;
    /**
     * Size of the most recently delivered list, not the total shown in commentSumText.
     */
    private int commentTotal;

    /**
     * Falls back to 0 when the goods_id extra is absent, and that value is then sent in every
     * request.
     */
    int goodsId;

    public void readIntent() {
        goodsId = getIntent().getIntExtra("goods_id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.op_activity_goodscomment);
        // Registration comes before any request is started, so events posted from later callbacks
        // reach onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        readIntent();
        initNavigationBar();
        initListView();
        initPresenter();
        // initModel runs last because it starts the first request at once, and its callbacks use
        // the list view and presenter set up above.
        initModel();
        // 初始化loadingPager
        loadingPager = (LoadingPager) findViewById(R.id.loaderPager);
        loadingPager.setState(2);
        // Retry reissues the same first-page request that onRefresh sends.
        loadingPager.setNetworkRetryListenner(new NetworkRetryListenner() {
            public void onRetry() {
                commentModel.getGoodsComment(Goods_CommentActivity.this, goodsId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 用户点击评论和点赞触发EventBus事件
    @Subscribe
    public void onEventMainThread(CommentEvent event) {
        // Type 1 is posted by net4addGoodsCommentSuccess and type 2 by net4addNiceSuccess in this
        // class; any other type only rebinds the adapter.
        if (event.type == 1) {
            addComment(event.comment);
        } else if (event.type == 2) {
            updateNice(event.comment, event.niceState);
        }
        bindAdapter();
    }

    private void addComment(GOODS_COMMENT mComment) {
        // Appends at the end of the list, and takes the displayed total from the new comment's
        // comment_sum rather than counting the list.
        comments.add(mComment);
        commentSumText.setText(mComment.comment_sum + "议宝");
    }

    // 更新状态
    private void updateNice(GOODS_COMMENT cm, int status) {
        // Matches by goods_comment_id and stops at the first hit; if no loaded comment has that
        // id, nothing changes. Status 0 removes one nice and any other value adds one, and
        // isNeedAnimtor marks the row for the adapter.
        for (GOODS_COMMENT comment : (ArrayList<GOODS_COMMENT>) comments) {
            if (comment.getGoods_comment_id() != cm.getGoods_comment_id()) {
                continue;
            }
            comment.setIs_nice(status);
            comment.isNeedAnimtor = true;
            if (status == 0) {
                comment.ruduceNice();
            } else {
                comment.addNice();
            }
            break;
        }
    }

    /**
     * Used only after a nice succeeds, so that redraw is animated.
     */
    private void refreshAdapter(boolean isAnim) {
        commentAdapter.setAnimate(isAnim);
        commentAdapter.notifyDataSetChanged();
    }

    private void initModel() {
        commentModel = new CommentModel();
        // The list reference is shared with the model until the first successful load replaces it.
        comments = commentModel.comment_list;
        // A blank comment keeps selectedComment non-null until onNiceClick picks a real one.
        selectedComment = new GOODS_COMMENT();
        commentModel.getGoodsComment(this, goodsId);
    }

    private void initPresenter() {
        commentPresenter = new CommentPresenter(this);
        commentPresenter.setListener(this);
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initListView() {
        writeText = (TextView) findViewById(R.id.txt_write);
        listView = (XListView) findViewById(R.id.lv_goods_comment);
        commentSumText = (TextView) findViewById(R.id.txt_comment_sum);
        listView.setXListViewListener(this, 0);
        writeText.setOnClickListener(this);
        // Both pull actions start enabled; each successful load then sets load-more from the
        // model's hasNext.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    // 绑定适配器
    private void bindAdapter() {
        // The adapter is built on the first call or when the list has lost it; later calls only
        // notify it.
        if (commentAdapter == null || listView.getAdapter() == null) {
            commentAdapter = new CommentAdapter(this, comments);
            commentAdapter.setListener(this);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_write:
                if (AccountManager.isLoggedIn()) {
                    commentPresenter.showCommentInput();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /* 请求失败 */
    @Override
    public void onRequestError(String url, String errorInfo, int what) {
        // handleErrorCode is the base class handling; both pull states are closed so the list does
        // not stay busy.
        handleErrorCode(what);
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingPager.setState(3); // 网络异常
    }

    @Override
    /* 加载更多评论 */
    public void onLoadMore(int what) {
        // Runs when the user pulls past the end of the list and asks the model for more comments
        // for the same goodsId.
        commentModel.getMoreGoodsComment(this, goodsId);
    }

    @Override
    public void onRefresh(int what) {
        commentModel.getGoodsComment(this, goodsId);
    }

    @Override
    public void sendComment(String commentVale) {
        try {
            // Only the exact empty string is rejected, so text of spaces is sent as is; a null
            // argument throws here and ends in the catch below with only a stack trace.
            if (!commentVale.equals("")) {
                GOODS_COMMENT newComment = new GOODS_COMMENT();
                newComment.setGoods_id(goodsId);
                newComment.setComment(commentVale);
                commentModel.addGoodsComment(newComment.getCommentParams(), this);
                // When nothing is loaded yet, a fresh list request is sent alongside the add
                // request.
                if (comments.size() == 0) {
                    commentModel.getGoodsComment(this, goodsId);
                }
            } else {
                showToast("评论为空，请重新输入");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void net4getGoodsCommentSuccess(ArrayList comments, int commentSum) {
        // commentTotal counts only the delivered list, and the field then points at that list; the
        // displayed sum comes from commentSum instead.
        commentTotal = comments.size();
        this.comments = comments;
        listView.stopRefresh();
        listView.stopLoadMore();
        // Paging is decided by the model's hasNext field.
        if (commentModel.hasNext) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        bindAdapter();
        commentSumText.setText(commentSum + "议宝");
        // 网络加载数据已完成请隐藏loading...
        // 此处是成功时加载数据，若数据为空界面显示为 数据为空
        if (this.comments != null && this.comments.size() > 0) {
            loadingPager.setState(5); // 网络正常
        } else {
            loadingPager.setState(4); // 数据为空
        }
    }

    @Override
    public void net4addGoodsCommentSuccess(GOODS_COMMENT comment) {
        dismissProgressDialog();
        showToast("添加评论成功");
        // 发送提交评论的事件
        CommentEvent commentEvent = new CommentEvent(comment, 1);
        EventBus.getDefault().post(commentEvent);
    }

    /* 成功点赞 */
    @Override
    public void net4addNiceSuccess(boolean addNice) {
        // The adapter redraws with animation before the event changes the nice count, and
        // onEventMainThread notifies it again afterwards.
        refreshAdapter(true);
        CommentEvent commentEvent = new CommentEvent(selectedComment, 2);
        // A true flag becomes niceState 0, which updateNice treats as taking a nice away;
        // onNiceClick passes true when is_nice is 1. So a comment with is_nice 1 that is clicked
        // ends with is_nice 0 and one nice fewer, provided the model reports back the flag it was
        // given.
        if (addNice) {
            commentEvent.niceState = 0;
        } else {
            commentEvent.niceState = 1;
        }
        // Out of range means the clicked position is at or past the size of the last loaded list:
        // with commentTotal 10, position 10 gives 10 < 11 and is flagged, while position 9 gives
        // 10 < 10 and is not.
        if (commentTotal < nicePosition + 1) {
            commentEvent.setOutOfRange(true);
        } else {
            commentEvent.setOutOfRange(false);
        }
        EventBus.getDefault().post(commentEvent);
    }

    @Override
    public void onNiceClick(int position) {
        if (AccountManager.isLoggedIn()) {
            this.nicePosition = position;
            // The adapter position indexes the current comments list directly.
            selectedComment = (GOODS_COMMENT) this.comments.get(position);
            if (selectedComment.getIs_nice() == 1) {
                commentModel.addNice(this, selectedComment.getGoods_comment_id(), true);
            } else {
                commentModel.addNice(this, selectedComment.getGoods_comment_id(), false);
            }
        } else {
            // The list is redrawn from unchanged data before LoginActivity opens.
            bindAdapter();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
