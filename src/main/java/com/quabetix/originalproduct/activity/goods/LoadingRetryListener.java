package com.quabetix.originalproduct.activity.goods;

import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;

/**
 * Retry on a goods screen's loading pager: asks for the screen's data again.
 */
public class LoadingRetryListener implements NetworkRetryListenner {

    private final Goods_CategoryActivity categoryActivity;

    public LoadingRetryListener(Goods_CategoryActivity activity) {
        this.categoryActivity = activity;
    }

    @Override
    public void onRetry() {
        categoryActivity.goodsModel.getGoodsCategory(categoryActivity);
    }
}
