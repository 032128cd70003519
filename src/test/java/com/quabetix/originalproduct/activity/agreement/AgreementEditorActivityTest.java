/*
 * Drives the agreement editor screen with an intent that carries an operation id, an HTML protocol
 * and an edit flag, then checks the result it sets when the title bar's right button is pressed.
 * In edit mode the edited text goes back as HTML together with the same operation id. Without the
 * flag the button is hidden and the editor is disabled. Pressing the button on empty text leaves
 * the result cancelled.
 */
package com.quabetix.originalproduct.activity.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.widget.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementEditorActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views hold the intent's
     * protocol before a test reads them.
     */
    private static AgreementEditorActivity start(boolean isEdit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementEditorActivity.class)
                .putExtra("operationid", 1019).putExtra("protocol", "<p>顺丰包邮</p>").putExtra("isEdit", isEdit);
        return Robolectric.buildActivity(AgreementEditorActivity.class, intent).setup().get();
    }

    @Test
    public void editedHtmlGoesBackWithItsOperation() {
        AgreementEditorActivity activity = start(true);
        assertEquals("物流说明", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());
        RichEditor editor = activity.findViewById(R.id.rich_editor);
        assertEquals("顺丰包邮", editor.getText().toString().trim());

        editor.setText("顺丰包邮，当天发货");
        activity.findViewById(R.id.topview_right_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1019, result.getIntExtra("operationid", 0));
        // The protocol comes back as HTML, so Html.fromHtml strips the tags and trim drops the
        // line breaks that the paragraph tag adds; only the visible text is compared.
        assertEquals("顺丰包邮，当天发货", Html.fromHtml(result.getStringExtra("protocol")).toString().trim());
    }

    @Test
    public void readOnlyWithoutIsEdit() {
        AgreementEditorActivity activity = start(false);
        assertEquals(View.GONE, activity.findViewById(R.id.topview_right_layout).getVisibility());
        assertFalse(activity.findViewById(R.id.rich_editor).isEnabled());
    }

    @Test
    public void emptyTextReturnsNothing() {
        AgreementEditorActivity activity = start(true);
        ((RichEditor) activity.findViewById(R.id.rich_editor)).setText("");
        activity.findViewById(R.id.topview_right_layout).performClick();
        // An activity's result code is RESULT_CANCELED until setResult is called, so this shows
        // that empty text sets no OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
