/*
 * Robolectric tests of the main screen against the in-process shop server that the rule starts for
 * each test. The release button leads the vendor to release goods and any other user to the vendor
 * application. Two back presses within three seconds finish the screen, and an update reported as
 * available shows a dialog. release() logs in, builds the screen, taps release and returns the
 * screen that the tap started.
 */
package com.quabetix.originalproduct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.goods.ReleaseGoodsActivity;
import com.quabetix.originalproduct.activity.profile.ApplyVendorActivity;
import com.quabetix.originalproduct.protocol.USER;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EcmobileMainActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Logs in before the screen is created. It returns null if the tap started nothing, so the
     * callers' getComponent() would then throw.
     */
    private Intent release(String mobile) {
        shop.login(mobile);
        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        main.findViewById(R.id.img_release_goods).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void releaseButtonSendsAVendorToReleaseGoods() {
        Intent intent = release("13800000001");
        assertEquals(ReleaseGoodsActivity.class.getName(), intent.getComponent().getClassName());
        // The seeded vendor has uid 1, and the screen passes that user on under the "user" extra.
        assertEquals(1, ((USER) intent.getSerializableExtra("user")).uid);
    }

    @Test
    public void releaseButtonSendsOthersToApplyAsVendor() {
        Intent intent = release("13800000002");
        assertEquals(ApplyVendorActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinThreeSecondsQuits() {
        EcmobileMainActivity main = Robolectric.setupActivity(EcmobileMainActivity.class);
        // Lets any requests sent while the screen started be answered, so their callbacks do not
        // run between the key presses.
        shop.settle();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 3 s the first press no longer counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Trace of the presses: the first shows the toast, then 3.1 s pass, so this press counts
        // as a new first press and does not finish the screen. Only the immediately following
        // press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAvailableUpdateIsOffered() {
        UmengUpdateAgent.setUpdateAvailable(new UpdateResponse("2.0", "修复问题"));
        // The update answer is global, so the finally block resets it to null so that later tests
        // in this JVM see no update.
        try {
            Robolectric.setupActivity(EcmobileMainActivity.class);
            shop.settle();
            // If no dialog was built, getLatestAlertDialog returns null and this fails with a
            // NullPointerException rather than an assertion message.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            UmengUpdateAgent.setUpdateAvailable(null);
        }
    }
}
