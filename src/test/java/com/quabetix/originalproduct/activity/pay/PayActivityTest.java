/*
 * Pays order 4 of a logged-in buyer from its details screen, once through WeChat, which leaves the
 * order unpaid, and once through Alipay, which is told to report the payment as paid. Each started
 * screen finishes into its caller, so results are passed back step by step with Orders.returnTo,
 * and the order's state is read from the bottom-bar buttons.
 */
package com.quabetix.originalproduct.activity.pay;

import static com.quabetix.originalproduct.activity.order.Orders.actions;
import static com.quabetix.originalproduct.activity.order.Orders.next;
import static com.quabetix.originalproduct.activity.order.Orders.open;
import static com.quabetix.originalproduct.activity.order.Orders.returnTo;
import static com.quabetix.originalproduct.activity.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.order.OrderDetailsActivity;
import com.quabetix.originalproduct.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** The pay screen of an order to be paid, from its "支付" button. */
    private PayActivity payScreen(OrderDetailsActivity details) {
        details.findViewById(R.id.btn_red).performClick();
        return next(details, PayActivity.class);
    }

    @Test
    public void weChatLeavesTheOrderUnpaid() {
        shop.login("13800000002");
        OrderDetailsActivity details = open(shop, 4);
        PayActivity pay = payScreen(details);
        // Order 4's amount as shown on the pay screen.
        assertEquals("￥290.00", text(pay, R.id.txt_pay_money));
        pay.findViewById(R.id.btn_sure_pay).performClick();
        shop.settle();

        // The pay screen starts the WeChat entry screen, which is built from that very intent.
        Intent request = shadowOf(pay).getNextStartedActivity();
        ActivityController<WXPayEntryActivity> weChat = Robolectric.buildActivity(WXPayEntryActivity.class, request).setup();
        shop.settle();
        // The intent the entry screen then starts on the application is delivered back to it
        // through newIntent; after that it has finished with RESULT_CANCELED.
        weChat.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        returnTo(pay, weChat.get());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(weChat.get()).getResultCode());
        assertTrue(pay.isFinishing());
        // Reopening order 4 still shows cancel and pay, so the order stayed unpaid.
        assertEquals("取消订单|支付", actions(open(shop, 4)));
    }

    @Test
    public void alipayPaysTheOrderWhenTheTestSaysSo() throws Exception {
        shop.login("13800000002");
        OrderDetailsActivity details = open(shop, 4);
        PayActivity pay = payScreen(details);
        // Choosing Alipay before confirming sends the payment down the Alipay path.
        pay.findViewById(R.id.btn_alipay).performClick();
        pay.findViewById(R.id.btn_sure_pay).performClick();
        shop.settle();

        // Set before the Alipay screen is taken, so the next PayTask payment reports as paid.
        PayTask.setNextPaymentPaid(true);
        ALiPayActivity alipay = next(pay, ALiPayActivity.class);
        // The Alipay screen finishes only after real time has passed, so each turn sleeps 5 ms and
        // then runs the main looper's queued tasks. After 10 s the loop gives up, and returnTo's
        // finishing check fails.
        for (long end = System.currentTimeMillis() + 10000; !alipay.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        returnTo(pay, alipay);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Alipay's RESULT_OK goes to the pay screen, and the pay screen's result goes on to the
        // details screen, which then reloads.
        returnTo(details, pay);
        shop.settle();
        // Paid: no yellow button, and the red one now offers a refund.
        assertEquals("|申请退款", actions(details));
        assertEquals("支付宝支付", text(details, R.id.txt_pay_method));
    }
}
