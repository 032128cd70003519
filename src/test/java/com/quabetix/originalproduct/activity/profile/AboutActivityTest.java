/*
 * Checks the about screen's version text, and that tapping the contact phone starts a dial intent
 * for the number held in the contact_phone string resource.
 */
package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndDialsTheContactPhone() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("去卖艺 V_1.0", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());

        activity.findViewById(R.id.txt_contact_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected number is read from the same resource, so changing the string does not
        // break the test.
        assertEquals("tel:" + activity.getString(R.string.contact_phone), dial.getDataString());
    }
}
