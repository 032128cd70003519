package com.quabetix.originalproduct.activity;

import android.view.View;

/**
 * The toolbar's back button: the previous page of the web history, if any.
 */
public class WebGoBackListener implements View.OnClickListener {

	private final WebViewActivity activity;

	public WebGoBackListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// On the first page of the history the tap does nothing; it never closes the screen.
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
