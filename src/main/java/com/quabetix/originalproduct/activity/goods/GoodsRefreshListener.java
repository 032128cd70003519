package com.quabetix.originalproduct.activity.goods;

import com.quabetix.pulltorefresh.PullRefreshEvent;
import com.quabetix.pulltorefresh.PullRefreshListener;

/**
 * Refresh of the goods grid asks for its first page again; load-more for the next one.
 */
public class GoodsRefreshListener implements PullRefreshListener {

    private final AllGoodsActivity activity;

    public GoodsRefreshListener(AllGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullRefreshEvent event) {
        // Uses the filter's current parameters, so a refresh keeps whatever filter is set.
        activity.goodsModel.getGoods(activity, activity.goodsFilter.getGoodsOfParams());
    }

    @Override
    public void onLoadMore(PullRefreshEvent event) {
        // Paging state lives in the activity, not in this listener.
        activity.onLoadMore();
    }
}
