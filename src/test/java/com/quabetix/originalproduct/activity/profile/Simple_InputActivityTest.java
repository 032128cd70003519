/*
 * Type 2 sets the input screen up for a nickname: the title, the "完成" right button and the text
 * passed in as inputStr. Tapping the right button with acceptable text finishes with RESULT_OK and
 * the text as "result". Tapping the left button cancels, even when no extras were given.
 */
package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.originalproduct.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Simple_InputActivityTest {

    @Test
    public void rightButtonReturnsTheText() {
        // The type extra picks the nickname mode, and inputStr fills the field in advance.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Simple_InputActivity.class)
                .putExtra("type", 2).putExtra("inputStr", "小王");
        Simple_InputActivity activity = Robolectric.buildActivity(Simple_InputActivity.class, intent).setup().get();
        assertEquals("昵称", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());
        TextView right = activity.findViewById(R.id.delete_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("完成", right.getText().toString());
        EditText input = activity.findViewById(R.id.edit_input);
        assertEquals("小王", input.getText().toString());

        // The text "0" is not accepted, so tapping the right button leaves the screen open.
        input.setText("0");
        activity.findViewById(R.id.topview_right_layout).performClick();
        assertFalse(activity.isFinishing());

        input.setText("老王");
        activity.findViewById(R.id.topview_right_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("老王", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void backCancels() {
        // Without any extras, back still finishes with RESULT_CANCELED.
        Simple_InputActivity activity = Robolectric.setupActivity(Simple_InputActivity.class);
        activity.findViewById(R.id.topview_left_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
