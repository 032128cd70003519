package com.quabetix.originalproduct.activity.profile;

import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;

/**
 * Retry on another user's page after a failed load: asks again for the first page of their goods
 * (the pager has already gone back to its loading state).
 */
public class UserRetryListener implements NetworkRetryListenner {

    private final OtherUserInfoActivity activity;

    public UserRetryListener(OtherUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // userId must already be set when the user taps retry.
        activity.goodsModel.getUserGoods(activity, activity.userId);
    }
}
