/*
 * Builds a vertical layout with three children in order: a tappable refresh text row, a list or
 * grid that the subclass supplies and that takes the remaining height, and a tappable load-more
 * text row. setMode shows or hides the two rows. When a listener is set and no request is in
 * progress, a tap on either row sets the busy flag, switches that row to its in-progress text and
 * calls onRefresh or onLoadMore. Further taps are dropped until onRefreshComplete() clears the
 * flag and restores both labels. The adapter calls pass straight through to the inner view.
 */
package com.quabetix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mykar.framework.util.DensityUtil;

/**
 * A list or grid (the refreshable view) between a refresh row above it and a load-more row below
 * it, as the mode shows them. A tap on a row tells the listener; the row stays busy until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements View.OnClickListener {

    private static final String REFRESH = "刷新", REFRESHING = "正在刷新...";
    private static final String LOAD_MORE = "加载更多", LOADING = "正在加载...";

    private final TextView refreshRow;
    private final T refreshableView;
    private final TextView loadMoreRow;
    private PullRefreshListener listener;
    /**
     * Set by onClick and cleared only by onRefreshComplete. While it is true, every tap on either
     * row is ignored, so a second request cannot start before the first is reported done.
     */
    private boolean busy;

    /**
     * The order of the addView calls fixes the child order. createRefreshableView runs inside this
     * super constructor, before any subclass field initialisers, so implementations must not read
     * their own fields.
     */
    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshRow = addRow(REFRESH);
        refreshableView = createRefreshableView(context);
        // A height of 0 with weight 1 lets the list fill whatever the two wrap-content rows leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        loadMoreRow = addRow(LOAD_MORE);
        setMode(RefreshMode.BOTH);
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * Converts 10 dp to pixels for this screen's density, pads the row by that on all sides, and
     * sends its clicks to onClick below.
     */
    private TextView addRow(String text) {
        TextView row = new TextView(getContext());
        int padding = DensityUtil.dpToPx(getContext(), 10);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(this);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * With DISABLED, or with null (both comparisons are false), both rows are hidden. The busy
     * flag and the labels are left as they are.
     */
    public void setMode(RefreshMode mode) {
        boolean start = mode == RefreshMode.PULL_FROM_START || mode == RefreshMode.BOTH;
        boolean end = mode == RefreshMode.PULL_FROM_END || mode == RefreshMode.BOTH;
        refreshRow.setVisibility(start ? VISIBLE : GONE);
        loadMoreRow.setVisibility(end ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return refreshableView.getAdapter();
    }

    @Override
    public void onClick(View row) {
        // Without a listener, a tap does not set busy, so the rows stay idle.
        if (listener == null || busy) {
            return;
        }
        // Busy is set before the callback, so an onRefreshComplete() made inside the callback
        // still clears it.
        busy = true;
        // Only the two rows get this click listener here, so any click that is not from the
        // refresh row is treated as load-more.
        if (row == refreshRow) {
            refreshRow.setText(REFRESHING);
            listener.onRefresh(new PullRefreshEvent());
        } else {
            loadMoreRow.setText(LOADING);
            listener.onLoadMore(new PullRefreshEvent());
        }
    }

    /** The refresh or load is complete: both rows take taps again. */
    public void onRefreshComplete() {
        // Both labels are reset even though only one was changed, and calling this while idle
        // changes nothing visible.
        busy = false;
        refreshRow.setText(REFRESH);
        loadMoreRow.setText(LOAD_MORE);
    }
}
