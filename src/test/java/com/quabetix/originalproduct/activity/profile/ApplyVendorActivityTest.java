/*
 * Fills in and submits the vendor application form as a logged-in buyer, once with a valid ID
 * number and once with one that differs only in its last character. The accepted form shows a
 * toast and the applying panel, and the user type goes from "1" to "2". The refused form shows a
 * check-digit toast and queues no request in AjaxQuery.
 */
package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.goods.ReleaseGoodsTest;
import com.quabetix.originalproduct.util.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ApplyVendorActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** The buyer's form with both ID photos picked from the album, a name, the pid and an Alipay account. */
    private ApplyVendorActivity fillForm(String pid) throws IOException {
        shop.login("13800000002");
        ApplyVendorActivity form = Robolectric.setupActivity(ApplyVendorActivity.class);
        // Both photo slots go through the same chooser dialog, where item 1 opens an ACTION_PICK
        // album request.
        for (int slot : new int[] {R.id.img_set_photo, R.id.img_set_photo_two}) {
            form.findViewById(slot).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
            Intent album = shadowOf(form).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, album.getAction());
            // The slot id is part of the file name, so each slot gets its own image file.
            Uri photo = Uri.fromFile(new File(ReleaseGoodsTest.image("pid" + slot + ".png")));
            // The album answers with RESULT_OK and the file's URI as the picked photo.
            shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        }
        ((EditText) form.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edit_pid)).setText(pid);
        ((CheckBox) form.findViewById(R.id.check_alipay)).setChecked(true);
        // Ticking the Alipay box is what enables the account field, so it is checked before
        // typing.
        EditText alipay = (EditText) form.findViewById(R.id.edit_alipay);
        assertTrue(alipay.isEnabled());
        alipay.setText("zhangsan@example.com");
        // Submit is clicked but not settled, so each test decides whether requests are allowed to
        // finish.
        form.findViewById(R.id.btn_submit).performClick();
        return form;
    }

    @Test
    public void applicationMakesTheUserAVendor() throws IOException {
        ApplyVendorActivity form = fillForm("440305198503151238");
        shop.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_applying).getVisibility());
        assertEquals("2", AccountManager.getUserType());
        assertEquals("张三", AccountManager.getUser().getName());
    }

    @Test
    public void wrongIdNumberIsRefusedBeforeSending() throws IOException {
        fillForm("440305198503151237");
        assertEquals("身份证号码校验位错误", ShadowToast.getTextOfLatestToast());
        // The refusing test never settles, so a sent request would still be pending; zero shows
        // that nothing was sent.
        assertEquals(0, AjaxQuery.pending());
        assertEquals("1", AccountManager.getUserType());
    }
}
