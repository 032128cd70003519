/*
 * Robolectric tests of the screens that the order details lead to: changing the protocol, shipping
 * with a carrier, following a parcel, and a refund request and its approval. Each test opens a
 * details screen with Orders.open, clicks an action and takes the started screen with next. It
 * goes back with returnTo, settles, and then checks what the details now show.
 */
package com.quabetix.originalproduct.activity.order;

import static com.quabetix.originalproduct.activity.order.Orders.actions;
import static com.quabetix.originalproduct.activity.order.Orders.next;
import static com.quabetix.originalproduct.activity.order.Orders.open;
import static com.quabetix.originalproduct.activity.order.Orders.returnTo;
import static com.quabetix.originalproduct.activity.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The steps of an order after the details screen: the protocol, shipping, the parcel, a refund. */
@RunWith(RobolectricTestRunner.class)
public class OrderStepsTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void sellerModifiesTheProtocol() {
        shop.login("13800000001");
        OrderDetailsActivity details = open(shop, 2);
        details.findViewById(R.id.btn_yellow).performClick();
        ModifyProtocolActivity modify = next(details, ModifyProtocolActivity.class);
        // The pack button starts a protocol editor for a result. The answer carries the protocol
        // as HTML together with an operationid, and the details are expected to show the text
        // without the tags.
        modify.findViewById(R.id.bt_protocol_pack).performClick();
        Intent editor = shadowOf(modify).getNextStartedActivityForResult().intent;
        shadowOf(modify).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("protocol", "<p>木箱包装</p>").putExtra("operationid", 1022));
        ((EditText) modify.findViewById(R.id.edit_freight)).setText("12");
        ((EditText) modify.findViewById(R.id.edit_refund)).setText("300");
        // Saving sends freight 12 and refund 300, which the details show as ￥12.00 and ￥300.00
        // after the return.
        modify.findViewById(R.id.btn_save).performClick();
        shop.settle();

        returnTo(details, modify);
        shop.settle();
        assertEquals("￥12.00", text(details, R.id.txt_protocol_postage));
        assertEquals("￥300.00", text(details, R.id.txt_refund_money));
        assertEquals("木箱包装", ((TextView) details.findViewById(R.id.bt_protocol_pack).findViewById(R.id.txt_content))
                .getText().toString().trim());
        // After the change, the seller has only the right-hand action left.
        assertEquals("|确认修改", actions(details));
    }

    @Test
    public void sellerShipsWithAPickedCompany() {
        shop.login("13800000001");
        OrderDetailsActivity details = open(shop, 8);
        details.findViewById(R.id.btn_red).performClick();
        ShipmentActivity shipment = next(details, ShipmentActivity.class);
        // Confirming without a carrier or a waybill number is refused with a toast.
        shipment.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入完整的信息", ShadowToast.getTextOfLatestToast());

        shipment.findViewById(R.id.btn_logistics).performClick();
        IogisticsActivity companies = next(shipment, IogisticsActivity.class);
        shop.settle();
        ListView list = companies.findViewById(R.id.lv_logistics);
        // Carrier position 2 is picked, and its name shows on the shipment screen after the
        // return.
        list.performItemClick(null, 2, 0);
        returnTo(shipment, companies);
        assertEquals("圆通速递", text(shipment, R.id.txt_name));
        ((EditText) shipment.findViewById(R.id.edit_order_number)).setText("YT123456");
        shipment.findViewById(R.id.btn_confirm).performClick();
        shop.settle();
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        returnTo(details, shipment);
        shop.settle();
        // Once the parcel is shipped, the seller sees no actions on bid 8.
        assertEquals("|", actions(details));

        // A fresh logistics screen for bid 8 reads back the carrier and the waybill number that
        // were just sent.
        OrderLogistics_Activity parcel = Robolectric.buildActivity(OrderLogistics_Activity.class,
                new Intent().putExtra("bid_id", 8)).setup().get();
        shop.settle();
        assertEquals("圆通速递", text(parcel, R.id.txt_logistics_company));
        assertEquals("YT123456", text(parcel, R.id.txt_waybill_number));
    }

    @Test
    public void buyerFollowsTheParcel() {
        shop.login("13800000002");
        OrderDetailsActivity details = open(shop, 9);
        // Bid 9's details already show the newest tracking line from the fixture.
        assertEquals("快件已到达【北京朝阳营业部】，正在派送", text(details, R.id.txt_logistics));
        details.findViewById(R.id.bt_logistics).performClick();
        OrderLogistics_Activity parcel = next(details, OrderLogistics_Activity.class);
        shop.settle();
        assertEquals("顺丰速运", text(parcel, R.id.txt_logistics_company));
        assertEquals("SN100009", text(parcel, R.id.txt_order_idcode));
        ListView track = parcel.findViewById(R.id.list_logistics);
        // There are three tracking entries. Row 2 is the shipping entry, drawn in the platform's
        // text1 view.
        assertEquals(3, track.getAdapter().getCount());
        assertEquals("卖家已发货，顺丰速运 运单号 SF1000000009",
                ((TextView) track.getAdapter().getView(2, null, track).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void buyerAsksForARefundAndTheSellerAgrees() {
        shop.login("13800000002");
        OrderDetailsActivity details = open(shop, 8);
        details.findViewById(R.id.btn_red).performClick();
        ApplyRefundActivity apply = next(details, ApplyRefundActivity.class);
        // The refund request is sent without filling in anything on the form.
        apply.findViewById(R.id.btn_apply).performClick();
        shop.settle();
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        returnTo(details, apply);
        // Going back from the request is expected to close the buyer's details screen.
        assertTrue(details.isFinishing());

        shop.login("13800000001");
        OrderDetailsActivity seller = open(shop, 8);
        seller.findViewById(R.id.btn_red).performClick();
        RefundDetailsActivity refund = next(seller, RefundDetailsActivity.class);
        shop.settle();
        // While the refund waits for the seller, agree is shown and the top-right action is
        // hidden. Once the refund is done, the top-right action shows.
        assertTrue(refund.findViewById(R.id.btn_agree).isShown());
        assertFalse(refund.findViewById(R.id.topview_right_layout).isShown());
        refund.findViewById(R.id.btn_agree).performClick();
        shop.settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(refund.isFinishing());

        RefundDetailsActivity done = Robolectric.buildActivity(RefundDetailsActivity.class,
                new Intent().putExtra("bid_id", 8)).setup().get();
        shop.settle();
        assertEquals("退款成功", text(done, R.id.txt_refund_status));
        assertTrue(done.findViewById(R.id.topview_right_layout).isShown());
    }
}
