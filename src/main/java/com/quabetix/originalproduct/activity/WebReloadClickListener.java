/*
 * Reloads the current page of WebViewActivity's webView. The activity must have set webView before
 * the button can be tapped.
 */
package com.quabetix.originalproduct.activity;

import android.view.View;

/**
 * The toolbar's reload button.
 */
public class WebReloadClickListener implements View.OnClickListener {

	private final WebViewActivity activity;

	public WebReloadClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
