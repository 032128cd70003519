package com.quabetix.originalproduct.component.loadingView;

/**
 * Called when the user taps retry on a LoadingPager in its error state.
 */
public interface NetworkRetryListenner {

    /**
     * Called after the pager has already switched back to loading.
     */
    void onRetry();
}
