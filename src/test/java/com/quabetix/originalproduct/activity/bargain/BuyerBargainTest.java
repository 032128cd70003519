/*
 * Tests the buyer's bid-details screen against the local shop server of ShopServerRule, logged in
 * as the buyer before each test. Each screen is opened with a bid id and a list position, and
 * every tap or direct model call is followed by shop.settle() so that the server's replies have
 * arrived before anything is asserted. The tests cover the record list, raising and cancelling a
 * bid, choosing an address through the address picker, opening the order and retrying after a
 * failed load. Many of them open the same bid again, or call BidModel and ShipAddressModel
 * directly, to check that the server kept the change.
 */
package com.quabetix.originalproduct.activity.bargain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.ShopServerRule.Calls;
import com.quabetix.originalproduct.activity.address.MyAddressActivity;
import com.quabetix.originalproduct.activity.order.OrderDetailsActivity;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IBidModelDelegate;
import com.quabetix.originalproduct.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.originalproduct.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.originalproduct.protocol.BID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The buyer's view of a bid: its records, raising and cancelling it, its address, its order. */
@RunWith(RobolectricTestRunner.class)
public class BuyerBargainTest {

    /**
     * The rule owns the local server and its seed, which the bid ids below refer to.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void logIn() {
        shop.login("13800000002");
    }

    /** Bid n of the seed is on goods n, in status n. */
    private BuyerBargainDetailsActivity open(int bidId) {
        // The value 4 has no meaning of its own; tests check that the same number comes back in
        // the result intent.
        BuyerBargainDetailsActivity activity = Robolectric.buildActivity(BuyerBargainDetailsActivity.class,
                new Intent().putExtra("bid_id", bidId).putExtra("del_position", 4)).setup().get();
        // Settling after setup lets the load started while the screen is created complete before
        // the screen is returned.
        shop.settle();
        return activity;
    }

    private void tap(Activity activity, int id) {
        Screens.tap(activity, id);
        shop.settle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The cell is built through the grid's adapter, so no layout pass is needed; after a raise,
     * position 0 holds the newest price.
     */
    private static String cellPrice(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_bargain_price);
        return text(grid.getAdapter().getView(position, null, grid), R.id.txt_price);
    }

    /**
     * Presses the positive button of the dialog shown last, then settles so that its request
     * reaches the server.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shop.settle();
    }

    @Test
    public void recordsOfTheBidShowNewestFirst() {
        BuyerBargainDetailsActivity activity = open(1);
        tap(activity, R.id.bt_see_record);
        BargainRecordActivity records = Screens.next(activity);
        ListView list = records.findViewById(R.id.lv_bargain_details);
        // Three rows come back: one whose price field reads "出价", then the bids newest first, 80
        // before 70.
        assertEquals(3, list.getCount());
        assertEquals("出价", text(list.getAdapter().getView(0, null, list), R.id.txt_price));
        assertEquals("￥80.00", text(list.getAdapter().getView(1, null, list), R.id.txt_price));
        assertEquals("￥70.00", text(list.getAdapter().getView(2, null, list), R.id.txt_price));
    }

    @Test
    public void raisedBidLeadsTheLatestPrices() {
        BuyerBargainDetailsActivity activity = open(1);
        tap(activity, R.id.btn_red);
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(panel).getView()).setText("95");
        confirm();
        assertEquals("议价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(activity, R.id.txt_own_price).endsWith("￥95.00"));
        // After the raise, 95 leads the grid and the former 80 moves to the second cell.
        assertEquals("￥95.00", cellPrice(activity, 0));
        assertEquals("￥80.00", cellPrice(activity, 1));
        // The server has it too.
        assertEquals("￥95.00", cellPrice(open(1), 0));
    }

    @Test
    public void cancelledBidGoesBackToItsRow() {
        // Bid 2 is cancelled through the yellow button, and the screen finishes once the
        // confirmation is accepted.
        BuyerBargainDetailsActivity activity = open(2);
        tap(activity, R.id.btn_yellow);
        confirm();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The position passed in as del_position comes back unchanged in the result.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("del_position", 0));
        BuyerBargainDetailsActivity cancelled = open(2);
        // Once the bid is cancelled the red button reads "删除", and tapping it finishes the screen
        // with the same position.
        assertEquals("删除", text(cancelled, R.id.btn_red));
        tap(cancelled, R.id.btn_red);
        assertTrue(cancelled.isFinishing());
        assertEquals(4, shadowOf(cancelled).getResultIntent().getIntExtra("del_position", 0));
        // Calls records the delegate callbacks it receives, so the bid list fetched straight
        // through BidModel can be checked for bid 2.
        Calls calls = new Calls();
        new BidModel().getBidList(BidModel.ORDERBYTIME, BidModel.BIDLIST, calls.as(IBidModelDelegate.class));
        shop.settle();
        // arg takes the first argument of the success callback, which is the list of the buyer's
        // bids.
        for (Object bid : (List<?>) calls.arg("net4getOrderListSuccess", 0)) {
            assertNotEquals(2, ((BID) bid).bid_id);
        }

        // A bid on a revoked good is deleted at once.
        activity = open(6);
        // No confirm() follows this tap: for bid 6 the yellow button finishes the screen without a
        // dialog.
        tap(activity, R.id.btn_yellow);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenAddressIsSavedOnTheBid() {
        BuyerBargainDetailsActivity activity = open(1);
        tap(activity, R.id.bt_change_address);
        // 1015 is the request code under which the screen asks for an address.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1015, request.requestCode);
        MyAddressActivity picker = Screens.open(request.intent);
        shop.settle();
        ((ListView) picker.findViewById(R.id.list_address)).performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shop.settle();
        assertEquals("浙江杭州西湖区文三路8号", text(activity, R.id.txt_address_desc));
        // The same address shows on a freshly opened screen, so it was saved on the server.
        assertEquals("浙江杭州西湖区文三路8号", text(open(1), R.id.txt_address_desc));
    }

    @Test
    public void orderOpensOnlyOnceTheBidHasAnAddress() {
        // Bid 3 has an address, so the red button opens OrderDetailsActivity with bid id 3, and
        // changing the address stays enabled.
        BuyerBargainDetailsActivity activity = open(3);
        tap(activity, R.id.btn_red);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(3, order.getIntExtra("bid_id", 0));
        assertTrue(activity.findViewById(R.id.bt_change_address).isEnabled());

        // On bid 4 the address button is disabled.
        assertFalse(open(4).findViewById(R.id.bt_change_address).isEnabled());

        // With address 101 deleted through the model, bid 3 has no address left, and the same tap
        // shows a toast and starts no screen.
        new ShipAddressModel().deleteAddress(101, new ShopServerRule.Calls().as(IShipAddressModelDelegate.class));
        shop.settle();
        activity = open(3);
        tap(activity, R.id.btn_red);
        assertEquals("请完善收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedLoadRetries() throws Exception {
        // While the server is offline the load fails and the error layout is shown.
        shop.offline();
        BuyerBargainDetailsActivity activity = open(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
        shop.online();
        // The buyer is logged in again after going online, before the retry is tapped.
        shop.login("13800000002");
        tap(activity, R.id.btn_retry);
        // A successful retry hides the loader pager and fills the grid, led by 80.00.
        assertEquals(View.GONE, activity.findViewById(R.id.loaderPager).getVisibility());
        assertEquals("￥80.00", cellPrice(activity, 0));
    }
}
