package com.quabetix.originalproduct.activity;

import android.view.View;

/**
 * The top bar's back arrow: closes the page.
 */
public class WebBackClickListener implements View.OnClickListener {

	private final WebViewActivity activity;

	public WebBackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the screen outright, unlike the toolbar's back button, which walks the history.
		activity.finish();
	}
}
