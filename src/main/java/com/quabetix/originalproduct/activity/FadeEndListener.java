package com.quabetix.originalproduct.activity;

import android.view.View;
import android.view.animation.Animation;

import com.quabetix.originalproduct.R;

/**
 * Takes the guide's cover image away once it has faded out, leaving the ads' pager.
 */
public class FadeEndListener implements Animation.AnimationListener {

	private final GalleryImageActivity activity;

	public FadeEndListener(GalleryImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the faded cover no longer takes space or touches above
		// the pager.
		activity.findViewById(R.id.img_index).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
