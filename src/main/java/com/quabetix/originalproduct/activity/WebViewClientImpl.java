package com.quabetix.originalproduct.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the page inside WebViewActivity's WebView instead of an outside browser.
 */
public class WebViewClientImpl extends WebViewClient {

	/**
	 * The activity is not kept; nothing here needs it.
	 */
	public WebViewClientImpl(WebViewActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl keeps every link inside this WebView, whatever its address.
		view.loadUrl(url);
		return true;
	}
}
