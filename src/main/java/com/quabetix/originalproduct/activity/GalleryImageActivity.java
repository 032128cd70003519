/*
 * An ad gallery shown before the main screen. It requests the ad list on creation and, once the
 * list arrives, fills the pager and its icon indicator and fades out the cover image. Tapping the
 * start button or the countdown text records that the first run is over and moves on to the main
 * screen.
 */
package com.quabetix.originalproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.viewpagerindicator.IconPageIndicator;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.adapter.AdPagerAdapter;
import com.quabetix.originalproduct.util.AccountManager;
import com.quabetix.originalproduct.model.AdModel.AdModel;
import com.quabetix.originalproduct.model.AdModel.IAdModelDelegate;
import com.quabetix.originalproduct.utils.AdImageUrls;

import java.util.ArrayList;

public class GalleryImageActivity extends BaseActivity
				implements View.OnClickListener, IAdModelDelegate {

	private final int SPLASH_SHOW = 1000;
	private ViewPager imagePager;
	private Button startButton;
	private IconPageIndicator pageIndicator;
	private AdPagerAdapter adapter;
	private AdModel adModel;
	private ImageView indexImage;
	private AnimationSet fadeAnimation;
	private TextView countdownText;
	/**
	 * This value is never read; the countdown text only acts as a skip button.
	 */
	private long countdownMillis = 6000;
	private void loadAds(){
		adModel = new AdModel();
		// Passes 1 and this activity as delegate, so the result arrives through the net4getAdList
		// callbacks below.
		adModel.getAdList(1, this);
	}
	private void initViews(){
		countdownText = (TextView)findViewById(R.id.txt_countdown);
		countdownText.setOnClickListener(this);
		imagePager = (ViewPager) findViewById(R.id.image_pager);
		startButton = (Button) findViewById(R.id.btn_start);
		pageIndicator = (IconPageIndicator) findViewById(R.id.indicator);
		indexImage = (ImageView) findViewById(R.id.img_index);
		// Fades from fully opaque to transparent over 5000 ms and keeps the end state;
		// FadeEndListener receives this activity for when the fade ends.
		fadeAnimation = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		fadeAnimation.addAnimation(alpha);
		fadeAnimation.setDuration(5000);
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setAnimationListener(new FadeEndListener(this));
		startButton.setOnClickListener(this);
	}
	
	private void showAds(){
		adapter = new AdPagerAdapter(this);

		// Builds image URLs from the ad_list held by adModel when the success callback runs; the
		// indicator is bound only after the pager has its adapter.
		adapter.setImages(AdImageUrls.fromAdList(adModel.ad_list), R.drawable.indicator_gallery);
		imagePager.setAdapter(adapter);
		pageIndicator.setViewPager(imagePager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_image);
		initViews();
		loadAds();
	}

	private void enterMain(){
		// Clears the first-run flag, then finishes so that back from the main screen does not
		// return to this gallery.
		AccountManager.setFirstRun(false);
		Intent intent = new Intent(this, EcmobileMainActivity.class);
		startActivity(intent);
		finish();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both views fall through to the same case, so the countdown text acts exactly like the
		// start button.
		case R.id.txt_countdown:
		case R.id.btn_start:{
			enterMain();
		}
			break;
		default:
			break;
		}
	}
		
	@Override
	public void net4getAdListFailed() {
		
	}
	
	@Override
	public void net4getAdListSuccess(ArrayList obj) {
		// Only a successful load shows the ads and starts the fade of the cover image.
		showAds();
		indexImage.startAnimation(fadeAnimation);
	}
}
