/*
 * Robolectric tests of the order details screen for both sides of an order. They use bid ids that
 * the ShopServerRule fixture serves and the Orders helpers open, confirmRed, actions, text and
 * next. The tests switch between the seller login ...01 and the buyer login ...02 and reopen a bid
 * after each step, so every check reads the state the server now holds. Expected actions are
 * compared as two labels joined by a bar, with an empty side where that button shows no label.
 */
package com.quabetix.originalproduct.activity.order;

import static com.quabetix.originalproduct.activity.order.Orders.actions;
import static com.quabetix.originalproduct.activity.order.Orders.confirmRed;
import static com.quabetix.originalproduct.activity.order.Orders.next;
import static com.quabetix.originalproduct.activity.order.Orders.open;
import static com.quabetix.originalproduct.activity.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.pay.PayActivity;
import com.quabetix.originalproduct.component.Custom_TopStatusView;
import com.quabetix.originalproduct.protocol.BID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private static void assertClosedWithOk(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void buyerConfirmsTheProtocolCancelsAnOrderAndConfirmsReceipt() {
        shop.login("13800000002");
        OrderDetailsActivity protocol = open(shop, 3);
        // On bid 3 the buyer's red action confirms the protocol. The screen then starts
        // PayActivity with the same bid under "bid".
        confirmRed(shop, protocol);
        Intent pay = shadowOf(protocol).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, ((BID) pay.getSerializableExtra("bid")).bid_id);
        // Reopening bid 3 shows the actions of the order's new state.
        assertEquals("取消订单|支付", actions(open(shop, 3)));

        OrderDetailsActivity toPay = open(shop, 4);
        // The yellow action asks for confirmation first. Idling shows the dialog, and running one
        // task after the positive click sends exactly one request. The screen closes with OK once
        // that request settles.
        toPay.findViewById(R.id.btn_yellow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, AjaxQuery.pending());
        shop.settle();
        assertClosedWithOk(toPay);
        assertEquals("|删除", actions(open(shop, 4)));

        OrderDetailsActivity shipped = open(shop, 9);
        confirmRed(shop, shipped);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shipped.isFinishing());
        assertEquals("|删除订单", actions(open(shop, 9)));
    }

    @Test
    public void sellerConfirmsTheProtocolExtendsThePayTimeOnceAndDeletesAFinishedOrder() {
        // Amounts keep their decimal point where the device writes a comma.
        Locale.setDefault(Locale.GERMANY);
        shop.login("13800000001");
        OrderDetailsActivity protocol = open(shop, 2);
        protocol.findViewById(R.id.btn_red).performClick();
        // Confirming with no refund amount is refused with a toast.
        assertEquals("请填写退款金额", ShadowToast.getTextOfLatestToast());
        protocol.findViewById(R.id.txt_refund_money).performClick();
        Intent input = shadowOf(protocol).getNextStartedActivityForResult().intent;
        // The amount editor returns its text under "result", and the screen shows it with two
        // decimals and a point.
        shadowOf(protocol).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("result", "500"));
        assertEquals("￥500.00", text(protocol, R.id.txt_refund_money));
        confirmRed(shop, protocol);
        assertEquals("确认协议成功", ShadowToast.getTextOfLatestToast());
        assertClosedWithOk(protocol);
        assertEquals("￥500.00", text(open(shop, 2), R.id.txt_refund_money));

        OrderDetailsActivity toPay = open(shop, 4);
        confirmRed(shop, toPay);
        // Bid 4 allows one extension. After it the red button is disabled, and a further click
        // opens no dialog.
        assertFalse(toPay.findViewById(R.id.btn_red).isEnabled());
        ShadowAlertDialog.reset();
        toPay.findViewById(R.id.btn_red).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        OrderDetailsActivity finished = open(shop, 10);
        // For the finished bid 10 the red action completes the order's removal, and the screen
        // closes with OK.
        confirmRed(shop, finished);
        assertClosedWithOk(finished);

        // After the extension the buyer can still pay.
        shop.login("13800000002");
        OrderDetailsActivity buyer = open(shop, 4);
        assertTrue(buyer.findViewById(R.id.btn_red).isEnabled());
        buyer.findViewById(R.id.btn_red).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(buyer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSideSeesTheActionsOfTheStatus() {
        shop.login("13800000002");
        // Expected action pairs for each buyer bid, in the same order as buyerBids. The bid id in
        // the assert message names the failing case.
        String[] buyer = {"|确认协议", "取消订单|支付", "|申请退款", "申请退款|确认收货", "|删除订单"};
        int[] buyerBids = {3, 4, 8, 9, 10};
        for (int i = 0; i < buyerBids.length; i++) {
            assertEquals("bid " + buyerBids[i], buyer[i], actions(open(shop, buyerBids[i])));
        }
        OrderDetailsActivity paid = open(shop, 8);
        assertEquals("联系卖家", text(paid, R.id.txt_chatto));
        assertEquals("微信支付", text(paid, R.id.txt_pay_method));
        paid.findViewById(R.id.bt_chat).performClick();
        // The chat screen opens with the other side's name as its title.
        assertEquals("老王", text(next(paid, ChatActivity.class), R.id.navigationbar_title));

        shop.login("13800000001");
        // Bid 9 shows no action on either side for the seller.
        String[] seller = {"修改协议|确认协议", "|确认修改", "|延长支付", "|发货", "|", "|查看申请", "|查看申请"};
        int[] sellerBids = {2, 3, 4, 8, 9, 11, 12};
        for (int i = 0; i < sellerBids.length; i++) {
            assertEquals("bid " + sellerBids[i], seller[i], actions(open(shop, sellerBids[i])));
        }
        OrderDetailsActivity sold = open(shop, 8);
        assertEquals("联系买家", text(sold, R.id.txt_chatto));
        sold.findViewById(R.id.bt_chat).performClick();
        assertEquals("小李", text(next(sold, ChatActivity.class), R.id.navigationbar_title));
    }

    @Test
    public void theEndOfACountdownClosesTheSellersScreenAndReloadsTheBuyers() {
        shop.login("13800000001");
        OrderDetailsActivity seller = open(shop, 4);
        Custom_TopStatusView status = seller.findViewById(R.id.topstatus_view);
        // The status view is updated directly, with arguments that the next assert shows as a
        // two-second countdown.
        status.update(2, 4, 1025, 0, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剩余时间\t\t00:00:02", text(seller, R.id.txt_desc2));
        // Three seconds pass the end of the countdown, and the seller's screen is expected to
        // close with OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertClosedWithOk(seller);

        shop.login("13800000002");
        OrderDetailsActivity buyer = open(shop, 4);
        ((Custom_TopStatusView) buyer.findViewById(R.id.topstatus_view)).update(0, 4, 1025, 0, 2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shop.settle();
        assertFalse(buyer.isFinishing());
        assertTrue(text(buyer, R.id.txt_desc2).startsWith("剩余时间\t\t2"));
    }
}
