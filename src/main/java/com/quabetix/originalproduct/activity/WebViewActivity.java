/*
 * A screen that loads the page named by the weburl extra and shows the webtitle extra as its
 * title, with JavaScript and built-in zoom turned on. Listener objects receive this activity to
 * drive the top back, web back, forward and reload buttons. The hardware back key steps back
 * through the page history and closes the screen only when no earlier page is left.
 */
package com.quabetix.originalproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;

public class WebViewActivity extends BaseActivity {
	WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		Intent intent = getIntent();  
		String url = intent.getStringExtra("weburl"); 
		String title = intent.getStringExtra("webtitle"); 
		titleText = (TextView) findViewById(R.id.navigationbar_title);
		titleText.setText(title);		
		topBackButton = (ImageView) findViewById(R.id.top_view_back);  
		topBackButton.setOnClickListener(new WebBackClickListener(this));
		webView = (WebView)findViewById(R.id.webview_webView); 
		
		webView.getSettings().setJavaScriptEnabled(true);  
		
		// Page loading events go to WebViewClientImpl, which receives this activity.
		webView.setWebViewClient(new WebViewClientImpl(this));   
		
		WebSettings webSettings = webView.getSettings();   
		webSettings.setJavaScriptEnabled(true);   
		webSettings.setBuiltInZoomControls(true);
		// Without a weburl extra nothing is loaded and the view stays blank.
		if (url != null)
		{
			webView.loadUrl(url);	
		}
		
		webBackButton = (ImageView) findViewById(R.id.web_back);  
		webBackButton.setOnClickListener(new WebGoBackListener(this));
		
		forwardButton = (ImageView) findViewById(R.id.goForward);  
		forwardButton.setOnClickListener(new WebGoForwardListener(this));
		
		reloadButton = (ImageView) findViewById(R.id.reload);  
		reloadButton.setOnClickListener(new WebReloadClickListener(this));
	}
	
	private TextView titleText;
	private ImageView topBackButton;
	private ImageView webBackButton;
	private ImageView forwardButton;
	private ImageView reloadButton;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				finish();
			}
			// Back is always consumed here, so the base class never sees the back key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
		
}
