/*
 * A splash screen that fades its layout in from 30% to full opacity over 2000 ms.
 * SplashAnimationListener receives this activity, and openGallery opens the ad gallery.
 */
package com.quabetix.originalproduct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.quabetix.originalproduct.R;

public class StartActivity extends Activity  {
	final void openGallery(){
		Intent intent = new Intent(this, GalleryImageActivity.class);
		startActivity(intent);
		// Finishing keeps the splash out of the back stack.
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.splash, null);
		setContentView(view);
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.setAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));
	}
	
	
}
