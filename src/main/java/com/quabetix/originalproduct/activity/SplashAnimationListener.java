/*
 * Hands control from the splash to the guide by calling StartActivity.openGallery when the
 * animation ends. The start and repeat events do nothing.
 */
package com.quabetix.originalproduct.activity;

import android.view.animation.Animation;

/**
 * Opens the guide once the splash has faded in.
 */
public class SplashAnimationListener implements Animation.AnimationListener {

	private final StartActivity activity;

	public SplashAnimationListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.openGallery();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
