package com.quabetix.originalproduct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.originalproduct.OriginalProductApp;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start as Android runs it, against the shop server stand-in: OriginalProductApp, the
 * splash, the guide with the server's ads, then the main screen. Each screen reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void splashLeadsThroughTheGuideToTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OriginalProductApp);
        System.out.println("app: OriginalProductApp " + OriginalProductApp.appVersion);
        // setup() runs the splash's create and resume, so the startup requests go out now.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen: StartActivity");
        // Settle before checking the server, because the device token is sent by a request.
        shop.settle();
        // Every start step ran: the push token of this device reached the server, and appVersion,
        // read last, is set.
        assertTrue(shop.server.deviceTokens().contains(OriginalProductApp.deviceToken));
        assertEquals("1.0", OriginalProductApp.appVersion);

        // Two seconds of main-looper time are enough for the splash to finish and start the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());
        GalleryImageActivity guide = Screens.next(start);
        // The guide's ads come from the server. The seeded data gives 3 pages and 3 indicator
        // dots.
        shop.settle();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.image_pager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.indicator)).getChildCount());
        // After 5 s more, img_index is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, guide.findViewById(R.id.img_index).getVisibility());

        // tap idles the looper, so when it returns the guide has finished and started the main
        // screen.
        Screens.tap(guide, R.id.btn_start);
        assertTrue(guide.isFinishing());
        // This fails unless the main screen was the one started.
        Screens.<EcmobileMainActivity>next(guide);
    }
}
