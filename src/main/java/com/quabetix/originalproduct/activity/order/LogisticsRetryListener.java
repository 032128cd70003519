package com.quabetix.originalproduct.activity.order;

import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;

/**
 * Retry on the logistics company list's failed load: asks for the companies again.
 */
public class LogisticsRetryListener implements NetworkRetryListenner {

    private final IogisticsActivity activity;

    public LogisticsRetryListener(IogisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry goes through the refresh path with the argument 0.
        activity.onRefresh(0);
    }
}
