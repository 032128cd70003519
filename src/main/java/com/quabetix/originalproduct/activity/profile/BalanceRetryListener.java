package com.quabetix.originalproduct.activity.profile;

import com.quabetix.originalproduct.component.loadingView.NetworkRetryListenner;

/**
 * Retry on the balance screen's failed load: asks again for the first page of the open tab (the
 * pager has already gone back to its loading state).
 */
public class BalanceRetryListener implements NetworkRetryListenner {

    private final MyBalanceActivity activity;

    public BalanceRetryListener(MyBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // amountType is read at tap time, so retry reloads whichever tab is open then.
        activity.amountModel.getAmount(activity, activity.amountType);
    }
}
