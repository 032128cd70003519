/*
 * Tests the seller's bargain screen for one good against the local shop server, logged in as the
 * seller before each test. Each screen is opened with a goods id and settled before assertions.
 * The tests cover picking a winner on a good whose bargaining has ended, opening the winner's
 * order, withdrawing a good with and without an ongoing order, and retrying a failed load.
 * endedBargain builds its own scenario by switching the login between the seller and the buyer and
 * waiting for the bargaining time to pass.
 */
package com.quabetix.originalproduct.activity.bargain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.ShopServerRule.Calls;
import com.quabetix.originalproduct.activity.goods.ReleaseGoodsTest;
import com.quabetix.originalproduct.activity.order.OrderDetailsActivity;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IBidInfoDelegate;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.GOODS_FILTER;
import com.quabetix.originalproduct.protocol.USER;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/** The seller's view of a good: its bids, picking the winner, withdrawing the good, its order. */
@RunWith(RobolectricTestRunner.class)
public class SellerBargainTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void logIn() {
        shop.login("13800000001");
    }

    private SellerBargainDetailsActivity open(int goodsId) {
        SellerBargainDetailsActivity activity = Robolectric.buildActivity(SellerBargainDetailsActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        shop.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row position's view of the bids, without the list's headers. */
    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_bargain_people);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    private void tap(Activity activity, int id) {
        Screens.tap(activity, id);
        shop.settle();
    }

    /** A good the seller released, with a bid of the buyer's, whose bargaining has ended: its bid. */
    private BID endedBargain() throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_name", "旧相机");
        params.put("goods_content", "九成新");
        params.put("cate_id", 12);
        params.put("city", "广东深圳");
        params.put("shop_price", 100);
        // The time is in seconds and lies one second ahead of now; the two-second sleep below lets
        // it pass, so the bargaining has ended by the time the screen opens.
        params.put("shop_time", System.currentTimeMillis() / 1000 + 1);
        params.put("postage_type", 1);
        params.put("img0", new File(ReleaseGoodsTest.image("camera.png")));
        GoodsModel model = new GoodsModel();
        model.releaseGoods(params, new Calls().as(IGoodsModelDelegate.class));
        shop.settle();
        // Ordering by goods_time descending puts the good just released first in goods_list.
        GOODS_FILTER newest = new GOODS_FILTER();
        newest.order = "goods_time desc";
        model.getGoods(new Calls().as(IGoodsModelDelegate.class), newest.getGoodsOfParams());
        shop.settle();
        // The bid is sent as the buyer, so it comes from an account other than the seller's.
        shop.login("13800000002");
        Calls bid = new Calls();
        model.sendBid(model.goods_list.get(0).goods_id, 90, bid.as(IBidInfoDelegate.class));
        shop.settle();
        Thread.sleep(2000);
        shop.login("13800000001");
        // arg returns the first argument passed to net4sendBidSuccess, which is the new BID.
        return (BID) bid.arg("net4sendBidSuccess", 0);
    }

    @Test
    public void pickedWinnerIsRecordedAndItsOrderOpens() throws Exception {
        BID bid = endedBargain();
        SellerBargainDetailsActivity activity = open(bid.goods_id);
        assertEquals("等待选择得主", text(activity, R.id.txt_bargain_status));
        assertEquals("确认得标", text(activity, R.id.btn_sure));
        // With no row selected, confirming shows a toast and starts no screen.
        tap(activity, R.id.btn_sure);
        assertEquals("请选择得标人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The chat button on the first bid opens a screen whose "user" extra is the bidder,
        // identified by the buyer's chat name.
        row(activity, 0).findViewById(R.id.btn_chat).performClick();
        USER bidder = (USER) Screens.next(activity).getIntent().getSerializableExtra("user");
        assertEquals("op13800000002", bidder.hx_username);

        // Selecting the first bid's radio button and then confirming records the winner and opens
        // its order for a result, carrying the bid id.
        row(activity, 0).findViewById(R.id.rb_select).performClick();
        tap(activity, R.id.btn_sure);
        Intent order = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(bid.bid_id, order.getIntExtra("bid_id", 0));
        // The server now has the winner: the good waits for the protocol.
        assertEquals("等待得主确认协议", text(activity, R.id.txt_bargain_status));
        // Once a winner is recorded, the selection is locked on the row.
        assertFalse(row(activity, 0).findViewById(R.id.rb_select).isEnabled());
    }

    @Test
    public void orderOfTheWinnerOpensOnceTheWinnerIsPicked() {
        // Good 2 already has a winner, so the confirm button opens the order for bid 2 at once.
        SellerBargainDetailsActivity activity = open(2);
        tap(activity, R.id.btn_sure);
        Intent order = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(2, order.getIntExtra("bid_id", 0));

        activity = open(1);
        // For good 1 the whole button area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.view_btn).getVisibility());
    }

    @Test
    public void withdrawnGoodGoesBackUnlessItHasAnOrder() {
        // Withdrawing good 2 is refused with a toast because it has an ongoing order, and the
        // screen stays open.
        SellerBargainDetailsActivity refused = open(2);
        refused.findViewById(R.id.topview_right_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shop.settle();
        assertEquals("该商品有进行中的订单，不能撤消", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());

        // Good 1 has no order, so withdrawing it finishes the screen with OK and goods id 1 in the
        // result.
        SellerBargainDetailsActivity activity = open(1);
        activity.findViewById(R.id.topview_right_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shop.settle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("goods_id", 0));
    }

    @Test
    public void failedLoadRetries() throws Exception {
        shop.offline();
        // With the server offline the load fails, and the error layout inside the loader pager is
        // shown.
        SellerBargainDetailsActivity activity = open(3);
        View pager = activity.findViewById(R.id.loaderPager);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_error).getVisibility());
        shop.online();
        shop.login("13800000001");
        // Withdrawing while the details are missing still names the good.
        activity.findViewById(R.id.topview_right_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shop.settle();
        assertEquals("该商品有进行中的订单，不能撤消", ShadowToast.getTextOfLatestToast());
        // A successful retry hides the loader pager and the confirm button reads "查看协议".
        tap(activity, R.id.btn_retry);
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("查看协议", text(activity, R.id.btn_sure));
    }
}
