package com.quabetix.originalproduct.activity.bargain;

import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;

/** The retry button of the seller's bargain screen: loads the good and its bids again. */
public class RetryListener implements NetworkRetryListenner {

    private final SellerBargainDetailsActivity activity;

    public RetryListener(SellerBargainDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Reuses the screen's refresh path, so a retry loads exactly what a refresh loads.
        activity.onRefresh(0);
    }
}
