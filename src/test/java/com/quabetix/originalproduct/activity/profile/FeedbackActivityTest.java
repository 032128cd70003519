/*
 * Sends feedback as a logged-in user. The server must store the text trimmed, and the screen must
 * finish. Text of spaces only is refused with a toast, no request is sent, and the screen stays
 * open.
 */
package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Returns without settling, so the empty case can still see whether anything was queued.
     */
    private FeedbackActivity send(String text) {
        shop.login("13800000002");
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((TextView) activity.findViewById(R.id.edit_input)).setText(text);
        activity.findViewById(R.id.btn_commit).performClick();
        return activity;
    }

    @Test
    public void feedbackReachesTheServerAndThanks() {
        FeedbackActivity activity = send(" 希望支持更多付款方式 ");
        shop.settle();
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The leading and trailing spaces typed above are gone from the stored text.
        assertEquals(Arrays.asList("希望支持更多付款方式"), shop.server.feedback("13800000002"));
    }

    @Test
    public void emptyFeedbackIsRefusedBeforeSending() {
        // Spaces alone count as empty feedback.
        FeedbackActivity activity = send("   ");
        assertEquals("请认真填写反馈信息，谢谢合作！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AjaxQuery.pending());
        assertFalse(activity.isFinishing());
    }
}
