/*
 * Tests the balance screen: the balance text, paging of income records through the XListView
 * footer, paging and refreshing the withdraw tab, retrying after a failed load, and the extras
 * passed to the withdraw screen. records unwraps the HeaderViewListAdapter so counts cover record
 * rows only. edgeRow takes the inner view of the header or footer row, which is clicked to refresh
 * or load more. loadMore clicks the footer, settles, then checks the total row count and whether
 * the footer stays visible (VISIBLE while more pages remain).
 */
package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.model.AmountModel.AmountModel;
import com.quabetix.originalproduct.model.AmountModel.IAmountModelDelegate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private MyBalanceActivity open() {
        MyBalanceActivity activity = Robolectric.setupActivity(MyBalanceActivity.class);
        shop.settle();
        return activity;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The record rows, without the list's refresh header and load-more footer. */
    static ListAdapter records(MyBalanceActivity activity) {
        XListView list = activity.findViewById(R.id.lv_balance);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The list's header (0) or footer (last) row. */
    private static View edgeRow(MyBalanceActivity activity, boolean footer) {
        XListView list = activity.findViewById(R.id.lv_balance);
        ListAdapter adapter = list.getAdapter();
        // Position 0 of the full adapter is the refresh header and getCount() - 1 is the load-more
        // footer. The row's first child is what takes the click and what shows or hides.
        return ((ViewGroup) adapter.getView(footer ? adapter.getCount() - 1 : 0, null, list)).getChildAt(0);
    }

    private void loadMore(MyBalanceActivity activity, int rows, boolean more) {
        edgeRow(activity, true).performClick();
        shop.settle();
        assertEquals(rows, records(activity).getCount());
        assertEquals(more ? View.VISIBLE : View.GONE, edgeRow(activity, true).getVisibility());
    }

    @Test
    public void showsTheBalanceAndPagesTheIncomeRecords() throws Exception {
        shop.login("13800000001");
        MyBalanceActivity activity = open();
        assertEquals("￥1280.50", text(activity.findViewById(R.id.txt_balance)));
        assertEquals(View.GONE, activity.findViewById(R.id.loaderPager).getVisibility());
        // The first page holds ten records.
        assertEquals(10, records(activity).getCount());
        View row = records(activity).getView(0, null, null);
        assertEquals("订单收入 SN200012", text(row.findViewById(R.id.txt_remark)));
        assertEquals("+￥210.00", text(row.findViewById(R.id.txt_amount)));
        // A next page that fails to come is asked for again.
        shop.offline();
        // Page 1 is asked for straight from the model while offline. After going back online the
        // user logs in again before the footer retries, and 12 rows with no further page show that
        // the failed page added nothing.
        activity.amountModel.getMoreAmount(activity, 1);
        shop.settle();
        shop.online();
        shop.login("13800000001");
        loadMore(activity, 12, false);

        activity.findViewById(R.id.btn_withdraw).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wang@example.com", intent.getStringExtra("alipay"));
        assertEquals("wang_wx", intent.getStringExtra("wxpay"));
        // The amount extra is the balance as a double, the same 1280.5 shown as "￥1280.50".
        assertEquals(1280.5, intent.getDoubleExtra("amount", 0), 1e-9);
    }

    @Test
    public void withdrawTabPagesToTheLastPageAndRefreshStartsOver() {
        shop.login("13800000001");
        // Eighteen withdrawals are created through AmountModel, with a delegate whose calls are
        // recorded and never read.
        IAmountModelDelegate ignored = new ShopServerRule.Calls().as(IAmountModelDelegate.class);
        for (int i = 0; i < 18; i++) {
            new AmountModel().pullAmount(ignored, 1, 1);
        }
        shop.settle();
        MyBalanceActivity activity = open();
        activity.findViewById(R.id.bt_withdraw).performClick();
        shop.settle();
        assertEquals(10, records(activity).getCount());
        assertEquals("-￥1.00", text(records(activity).getView(0, null, null).findViewById(R.id.txt_amount)));
        // Pages of 10: the second load reaches 20 with more left, and the third adds the single
        // remaining row for 21 in all, after which the footer is hidden.
        loadMore(activity, 20, true);
        loadMore(activity, 21, false);

        // Clicking the header refreshes from the first page, so the count drops back to 10 and
        // paging starts over.
        edgeRow(activity, false).performClick();
        shop.settle();
        assertEquals(10, records(activity).getCount());
        loadMore(activity, 20, true);
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() {
        // No one is logged in, so the first load fails and the error layout shows.
        MyBalanceActivity activity = open();
        View pager = activity.findViewById(R.id.loaderPager);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_error).getVisibility());

        // After logging in, retry loads this user's data: a zero balance and no records.
        shop.login("13800000002");
        pager.findViewById(R.id.btn_retry).performClick();
        shop.settle();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("￥0.00", text(activity.findViewById(R.id.txt_balance)));
        assertTrue(records(activity).isEmpty());
    }
}
