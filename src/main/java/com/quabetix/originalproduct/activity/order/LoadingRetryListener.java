package com.quabetix.originalproduct.activity.order;

import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;

/**
 * Retry on the order screen's failed load: asks for the order again.
 */
public class LoadingRetryListener implements NetworkRetryListenner {

    private final OrderDetailsActivity activity;

    public LoadingRetryListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Each tap starts a fresh request for the order through the activity.
        activity.loadOrderDetails();
    }
}
