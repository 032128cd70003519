package com.quabetix.originalproduct.component;

import android.os.CountDownTimer;

/**
 * The countdown of a Custom_TopStatusView: each second writes the time left (hours:minutes:seconds)
 * after the label its second line shows; at the end the order screen showing it, if any, reloads
 * the order or closes (OrderDetailsActivity.reloadOrFinish).
 */
public class CountdownTimer extends CountDownTimer {

    private final Custom_TopStatusView view;
    private String label;

    public CountdownTimer(Custom_TopStatusView view, long millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Read once, on the first tick, before any time is appended; later ticks would read the
        // label plus time.
        if (label == null) {
            label = view.descText2.getText().toString();
        }
        // Rounds up, so 1500 ms left shows 00:00:02 and 3661000 ms shows 01:01:01.
        long seconds = (millisUntilFinished + 999) / 1000;
        view.descText2.setText(String.format("%s%02d:%02d:%02d", label, seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        if (view.activity != null) {
            view.activity.reloadOrFinish();
        }
    }
}
