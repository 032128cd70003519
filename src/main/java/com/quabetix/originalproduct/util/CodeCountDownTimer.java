package com.quabetix.originalproduct.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Guards a "get code" button: while running, the button is disabled and shows the seconds left;
 * at the end it is enabled again with its own text.
 */
public class CodeCountDownTimer {

	public boolean isRunning;
	private final TextView button;
	private final CountDownTimer timer;
	private CharSequence label;

	public CodeCountDownTimer(long millisInFuture, long intervalMillis, TextView button) {
		this.button = button;
		this.timer = new CountDownTimer(millisInFuture, intervalMillis) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up: 59001 ms left shows 60 and 1 ms shows 1.
				CodeCountDownTimer.this.button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				isRunning = false;
				CodeCountDownTimer.this.button.setText(label);
				CodeCountDownTimer.this.button.setEnabled(true);
			}
		};
	}

	public void start() {
		// The label is taken only when not running, so a restart keeps the original text and not
		// the countdown text.
		if (!isRunning) {
			label = button.getText();
		}
		isRunning = true;
		button.setEnabled(false);
		timer.start();
	}
}
