package com.quabetix.pulltorefresh;

/** Told when the user asks a PullToRefresh view to refresh or to load the next page. */
public interface PullRefreshListener {

    /**
     * Both calls leave the view busy until onRefreshComplete() is called.
     */
    void onRefresh(PullRefreshEvent event);

    void onLoadMore(PullRefreshEvent event);
}
