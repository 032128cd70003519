package com.quabetix.originalproduct.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent 3 s after the first back press on the main screen, disarms the exit: a back
 * press after that shows the "press again" toast anew.
 */
public class ExitHandler extends Handler {

	private final EcmobileMainActivity activity;

	public ExitHandler(EcmobileMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 0 disarms the exit; any other code is ignored.
		if (msg.what == 0) {
			activity.exitPending = false;
		}
	}
}
