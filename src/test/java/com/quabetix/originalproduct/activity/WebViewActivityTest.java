/*
 * Single Robolectric test of the web screen. It opens the screen with URL and title extras and
 * checks the title bar and the first load. It then drives link handling, the back, forward and
 * reload buttons, an unhandled key and the close button. ShadowWebView records loads, history and
 * reloads, and no server rule is used.
 */
package com.quabetix.originalproduct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Both URLs are only recorded by the shadow and compared as strings here.
     */
    private static final String PAGE = "http://127.0.0.1:18080/api/index/user_agreement";
    private static final String LINK = "http://127.0.0.1:18080/api/index/seller_agreement";

    @Test
    public void toolbarMovesThroughTheHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("weburl", PAGE).putExtra("webtitle", "用户协议");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webview_webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // A link in the page opens in the same view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, LINK));
        // A return of true together with the new last-loaded URL shows that the client loads the
        // link itself, in this view.
        assertEquals(LINK, shadow.getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own: the two pages are entered by hand.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(LINK);
        // getUrl follows the shadow history pushed above, so back lands on the first entry and
        // forward returns to the second.
        activity.findViewById(R.id.web_back).performClick();
        assertEquals(PAGE, webView.getUrl());
        activity.findViewById(R.id.goForward).performClick();
        assertEquals(LINK, webView.getUrl());
        activity.findViewById(R.id.reload).performClick();
        // One click must reach the WebView exactly one reload.
        assertEquals(1, shadow.getReloadInvocations());
        // Keys other than back, such as volume, are left to the system.
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // A false return means the screen did not consume the key.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));

        // The top-bar back control finishes the screen.
        activity.findViewById(R.id.top_view_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
