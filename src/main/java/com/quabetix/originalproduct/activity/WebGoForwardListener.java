package com.quabetix.originalproduct.activity;

import android.view.View;

/**
 * The toolbar's forward button: the next page of the web history, if any.
 */
public class WebGoForwardListener implements View.OnClickListener {

	private final WebViewActivity activity;

	public WebGoForwardListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// On the newest page of the history the tap does nothing.
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
