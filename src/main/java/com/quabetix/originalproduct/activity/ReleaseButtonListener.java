package com.quabetix.originalproduct.activity;

import android.view.View;

/**
 * The main screen's release button: asks for the local user, whom net4userInfo sends on to
 * release goods or to apply as a vendor.
 */
public class ReleaseButtonListener implements View.OnClickListener {

	private final EcmobileMainActivity activity;

	public ReleaseButtonListener(EcmobileMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The answer goes to the main screen, passed here as the model's delegate, not to this
		// listener.
		activity.userModel.getLocalUser(activity);
	}
}
