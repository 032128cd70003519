/*
 * Robolectric tests of one tab of the order list. The tab is opened with an order_type extra and
 * kept in an ActivityController field so that the @After method can destroy it. The list's adapter
 * is a HeaderViewListAdapter, so rows counts the wrapped adapter and list position 0 is the
 * pull-to-refresh header. The tab is expected to reload when an OrderChangedEvent is posted on the
 * default EventBus.
 */
package com.quabetix.originalproduct.activity.order;

import static com.quabetix.originalproduct.activity.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.model.BidModel.BidModel;
import com.quabetix.originalproduct.model.BidModel.IBidModelDelegate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class OrderListItemActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Set by open, which each test calls before close runs.
     */
    private ActivityController<OrderListItemActivity> screen;

    private OrderListItemActivity open(int orderType) {
        screen = Robolectric.buildActivity(OrderListItemActivity.class, new Intent().putExtra("order_type", orderType)).setup();
        shop.settle();
        return screen.get();
    }

    /** Off the event bus, which outlives the test. */
    @After
    public void close() {
        screen.destroy();
    }

    private static int rows(OrderListItemActivity activity) {
        ListView list = activity.findViewById(R.id.lv_order);
        // A list with no adapter yet counts as zero rows. Otherwise only the wrapped adapter is
        // counted, which leaves the header out.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void tabListsItsOrdersOpensOneAndFollowsChanges() {
        shop.login("13800000002");
        OrderListItemActivity activity = open(BidModel.TOBEPAID);
        assertEquals("待支付", text(activity, R.id.navigationbar_title));
        assertEquals(1, rows(activity));
        assertEquals("待支付", text(activity, R.id.txt_status));

        ListView list = activity.findViewById(R.id.lv_order);
        // Position 1 is the first order, because the header takes position 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the row's bid id, which is 4 here.
        assertEquals(4, details.getIntExtra("bid_id", 0));

        // Cancels bid 4 through BidModel directly. The tab shows its empty text only after the
        // OrderChangedEvent is posted and settled.
        new BidModel().delOrderOrcancelBid(4, BidModel.DEL_OWNER_GIVEUP,
                new ShopServerRule.Calls().as(IBidModelDelegate.class));
        shop.settle();
        EventBus.getDefault().post(new OrderChangedEvent());
        shop.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void retryLoadsTheFirstPage() throws Exception {
        OrderListItemActivity activity = open(BidModel.ALL);
        // Opened before login, the first load fails and shows retry. After login, retry loads 8
        // orders and hides the loader.
        assertTrue(activity.findViewById(R.id.btn_retry).isShown());
        shop.login("13800000002");
        activity.findViewById(R.id.btn_retry).performClick();
        shop.settle();
        assertEquals(8, rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.loaderPager).getVisibility());

        // A failed pull to refresh stops refreshing.
        shop.offline();
        ListView list = activity.findViewById(R.id.lv_order);
        // The header is built from the adapter at position 0, and its first child is clicked to
        // start a refresh. While offline, the label is expected to return to its idle text.
        TextView header = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        header.performClick();
        shop.settle();
        assertEquals("下拉刷新", header.getText().toString());
    }
}
