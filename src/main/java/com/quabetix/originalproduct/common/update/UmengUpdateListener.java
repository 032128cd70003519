package com.quabetix.originalproduct.common.update;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * The answer of the main screen's update check, whose dialog does not pop up by itself: an
 * available update is offered in the update dialog, anything else is let be.
 */
public class UmengUpdateListener implements com.umeng.update.UmengUpdateListener {

	/**
	 * The screen that hosts the update dialog.
	 */
	private final Activity activity;

	public UmengUpdateListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		// Only UpdateStatus.Yes carries an update to offer; every other status shows nothing.
		if (status == UpdateStatus.Yes) {
			UmengUpdateAgent.showUpdateDialog(activity, response);
		}
	}
}
