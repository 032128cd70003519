package com.quabetix.originalproduct.activity.order;

import android.view.View;

/**
 * The buyer's "申请": asks for the refund of the order, which moves a paid order (8) to 11 and a
 * shipped one (9) to 12.
 */
public class ApplyRefundClickListener implements View.OnClickListener {

    private final ApplyRefundActivity activity;

    public ApplyRefundClickListener(ApplyRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closed by BaseActivity.onResponse when the model answers.
        activity.showProgressDialog(null);
        // Any status but 8 is sent as 12, so this screen must only be opened for orders in 8 or 9.
        activity.bidModel.updateBid(activity.bid.bid_id, activity.bid.bid_status == 8 ? 11 : 12, activity);
    }
}
