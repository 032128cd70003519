/*
 * Stand-in for the mykar framework's XListView (outside code that can't be had): a ListView whose
 * row 0 is a refresh header (tap it, or pull the list down from its top, to refresh) and whose
 * footer loads the next page when it is tapped or scrolled into view. Each stays busy until
 * stopRefresh / stopLoadMore.
 */
package com.mykar.framework.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mykar.framework.util.DensityUtil;

public class XListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String REFRESH = "下拉刷新", REFRESHING = "正在刷新...";
    private static final String LOAD_MORE = "加载更多", LOADING = "正在加载...";

    private final TextView headerRow;
    private final TextView footerRow;
    private XListViewListener listener;
    private int listenerId;
    private boolean pullRefresh = true, pullLoad, refreshing, loading;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerRow = addRow(REFRESH, true);
        footerRow = addRow(LOAD_MORE, false);
        footerRow.setVisibility(GONE);
        super.setOnScrollListener(this);
    }

    /** A row in a frame that shrinks to nothing when the row is GONE, so the list keeps its positions. */
    private TextView addRow(String text, boolean header) {
        FrameLayout frame = new FrameLayout(getContext());
        TextView row = new TextView(getContext());
        int padding = DensityUtil.dpToPx(getContext(), 12);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(this);
        frame.addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            addHeaderView(frame, null, false);
        } else {
            addFooterView(frame, null, false);
        }
        return row;
    }

    public void setXListViewListener(XListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        headerRow.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footerRow.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerRow.setText(REFRESH);
    }

    public void stopLoadMore() {
        loading = false;
        footerRow.setText(LOAD_MORE);
    }

    private void startRefresh() {
        if (!pullRefresh || refreshing || listener == null) {
            return;
        }
        refreshing = true;
        headerRow.setText(REFRESHING);
        listener.onRefresh(listenerId);
    }

    private void startLoadMore() {
        if (!pullLoad || loading || listener == null) {
            return;
        }
        loading = true;
        footerRow.setText(LOADING);
        listener.onLoadMore(listenerId);
    }

    @Override
    public void onClick(View v) {
        if (v == headerRow) {
            startRefresh();
        } else {
            startLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
                && ev.getY() - downY > DensityUtil.dpToPx(getContext(), 60)) {
            startRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Only a scroll by the user reaches for the next page, not a layout that shows the footer.
        if (scrollState != SCROLL_STATE_IDLE && firstVisible + visibleCount >= totalCount) {
            startLoadMore();
        }
    }
}
