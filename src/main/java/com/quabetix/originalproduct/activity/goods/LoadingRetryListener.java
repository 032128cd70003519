/*
 * Retries the data of whichever screen built it, chosen by which constructor was used and thus
 * which field is set. The search screen asks for goods again with its current filter, and the
 * category screen asks for its categories again.
 */
package com.quabetix.originalproduct.activity.goods;

import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;

/**
 * Retry on a goods screen's loading pager: asks for the screen's data again.
 */
public class LoadingRetryListener implements NetworkRetryListenner {

    private Goods_CategoryActivity categoryActivity;
    private SearchGoodsActivity searchActivity;

    public LoadingRetryListener(Goods_CategoryActivity activity) {
        this.categoryActivity = activity;
    }

    public LoadingRetryListener(SearchGoodsActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onRetry() {
        if (searchActivity != null) {
            searchActivity.goodsModel.getGoods(searchActivity, searchActivity.filter.getGoodsOfParams());
        } else {
            categoryActivity.goodsModel.getGoodsCategory(categoryActivity);
        }
    }
}
