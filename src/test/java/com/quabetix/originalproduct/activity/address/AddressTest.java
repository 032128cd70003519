/*
 * Robolectric tests of the address list, its add and edit form, and the area and street screens
 * the form opens. Each test is logged in as the seeded buyer, whose seed data gives two addresses.
 * The helpers open the list and wait for its load, and build a row view straight from the adapter.
 * They also open the form the list last started for a result, with a name typed in. save() clicks
 * save, settles, then hands RESULT_OK back to the list so it reloads. Results of sub-screens are
 * delivered by hand with receiveResult.
 */
package com.quabetix.originalproduct.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.area.ProvinceActivity;
import com.quabetix.originalproduct.activity.profile.FeedbackActivity;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;
import com.quabetix.originalproduct.protocol.USER;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Logs in first so the list loads the buyer's addresses, and settles so the count is final
     * before any test reads it.
     */
    private MyAddressActivity open(Intent intent) {
        shop.login("13800000002");
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
        shop.settle();
        return activity;
    }

    private static ListView list(MyAddressActivity activity) {
        return activity.findViewById(R.id.list_address);
    }

    private static View row(MyAddressActivity activity, int position) {
        // Asks the adapter for a new row view with no view to reuse, so a row can be read and
        // tapped without the list laying it out.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The form that activity started last, with name typed in. */
    private Add_AddressActivity form(MyAddressActivity activity, String name) {
        // The intent the list started for a result builds the form, so an edit request carries
        // through to the form it opens.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Add_AddressActivity form = Robolectric.buildActivity(Add_AddressActivity.class, intent).setup().get();
        ((TextView) form.findViewById(R.id.txt_name)).setText(name);
        return form;
    }

    /** Saves the form and hands its result back to activity, which reloads. */
    private void save(MyAddressActivity activity, Add_AddressActivity form) {
        form.findViewById(R.id.btn_save_address).performClick();
        shop.settle();
        assertTrue(form.isFinishing());
        // Only RESULT_OK matters here, with no data. The list reloads from the server, and the
        // second settle waits for that reload.
        shadowOf(activity).receiveResult(new Intent(activity, Add_AddressActivity.class), Activity.RESULT_OK, null);
        shop.settle();
    }

    @Test
    public void addsAnAddressThroughTheAreaAndStreetScreens() {
        MyAddressActivity activity = open(new Intent());
        // The seed gives two rows, and in the default mode each row shows its delete button.
        assertEquals(2, list(activity).getCount());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.btn_delete).getVisibility());
        activity.findViewById(R.id.btn_addAddress).performClick();
        Add_AddressActivity form = form(activity, "张三");
        ((TextView) form.findViewById(R.id.txt_phone)).setText("13912345678");
        ((TextView) form.findViewById(R.id.txt_postcode)).setText("010000");

        form.findViewById(R.id.btn_select_area).performClick();
        Intent area = shadowOf(form).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), area.getComponent().getClassName());
        USER user = new USER();
        user.setProvince("内蒙古");
        user.setCity("呼和浩特");
        // The area screen answers with a USER that holds province and city under "user".
        shadowOf(form).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("user", user));

        form.findViewById(R.id.btn_address).performClick();
        Intent street = shadowOf(form).getNextStartedActivity();
        // The street input screen is built from the intent the form started. Its top-right control
        // finishes it with the typed text as its result, which is then passed back to the form.
        FeedbackActivity input = Robolectric.buildActivity(FeedbackActivity.class, street).setup().get();
        ((TextView) input.findViewById(R.id.edit_input)).setText(" 新城区1号 ");
        input.findViewById(R.id.topview_right_layout).performClick();
        assertTrue(input.isFinishing());
        // Hands the input screen's result intent to the form as its answer for the street.
        shadowOf(form).receiveResult(street, Activity.RESULT_OK, shadowOf(input).getResultIntent());

        save(activity, form);
        // The new address is the third row. Its address line joins province, city and the street
        // without the spaces typed around it.
        assertEquals(3, list(activity).getCount());
        View added = row(activity, 2);
        assertEquals("张三", text(added, R.id.txt_name));
        assertEquals("内蒙古呼和浩特新城区1号", text(added, R.id.txt_address));
        // The panel shown when there are no addresses stays hidden once addresses exist.
        assertEquals(View.GONE, activity.findViewById(R.id.rela_none_address).getVisibility());
        added.findViewById(R.id.btn_edit).performClick();
        // Editing the new row opens the form again, showing the saved postcode.
        assertEquals("010000", text(form(activity, "张三").getWindow().getDecorView(), R.id.txt_postcode));
    }

    @Test
    public void editsThenDeletesAfterConfirming() {
        MyAddressActivity activity = open(new Intent());
        row(activity, 1).findViewById(R.id.btn_edit).performClick();
        Add_AddressActivity form = form(activity, "王五");
        // Row 1 is the seeded address with postcode 310000. Only its name changes.
        assertEquals("310000", text(form.getWindow().getDecorView(), R.id.txt_postcode));
        save(activity, form);
        // Editing keeps the count at two and replaces the name in the same row.
        assertEquals(2, list(activity).getCount());
        assertEquals("王五", text(row(activity, 1), R.id.txt_name));

        row(activity, 1).findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete asks first. Only the positive button goes on, and the request is settled before
        // counting.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.settle();
        assertEquals(1, list(activity).getCount());
        // Removing row 1 leaves address 101 as the only row.
        assertEquals(101, ((SHIPADDRESS) list(activity).getItemAtPosition(0)).address_id);
    }

    @Test
    public void changeModeReturnsTheTappedAddress() {
        // changeAddress switches the list to picking mode, and address_id marks the current
        // choice.
        MyAddressActivity activity = open(new Intent().putExtra("changeAddress", true).putExtra("address_id", 101));
        // Rows offer no delete while picking.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.btn_delete).getVisibility());
        // Tapping position 1 finishes the list with RESULT_OK and returns that row's address, 102,
        // under the "address" extra.
        list(activity).performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SHIPADDRESS picked = (SHIPADDRESS) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals(102, picked.address_id);
        assertEquals("西湖区文三路8号", picked.street);
    }

    @Test
    public void formRefusesWhatItChecksInOrder() {
        shop.login("13800000002");
        Add_AddressActivity form = Robolectric.setupActivity(Add_AddressActivity.class);
        // Each case fills every earlier field correctly, so only one check fails, in the form's
        // order: name, phone, postcode, area, detailed address. The last case fills the area, so
        // the detailed-address check is the one that fails.
        String[][] cases = {
            {"李@", "13912345678", "100000", "", "请正确输入收件人姓名"},
            {"李四", "1391234", "100000", "", "请正确输入手机号码"},
            {"李四", "13912345678", "10000a", "", "请正确输入邮编"},
            {"李四", "13912345678", "100000", "", "请选择区域"},
            {"李四", "13912345678", "100000", "北京  北京", "请输入详细地址"},
        };
        for (String[] c : cases) {
            ((TextView) form.findViewById(R.id.txt_name)).setText(c[0]);
            ((TextView) form.findViewById(R.id.txt_phone)).setText(c[1]);
            ((TextView) form.findViewById(R.id.txt_postcode)).setText(c[2]);
            ((TextView) form.findViewById(R.id.txt_selectarea)).setText(c[3]);
            form.findViewById(R.id.btn_save_address).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // Nothing is queued when a check fails, so every check runs before any request is
            // sent.
            assertEquals(0, AjaxQuery.pending());
            // The form stays open after each refusal, so the same form takes the next case.
            assertFalse(form.isFinishing());
        }
    }
}
