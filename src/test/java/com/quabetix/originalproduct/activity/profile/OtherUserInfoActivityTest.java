/*
 * Opens user 1's profile, checks the name and city, pages the user's goods through the list footer
 * and opens one goods item's detail screen from a list click. A second test starts offline, so the
 * first load fails, then goes back online and recovers through the retry button.
 */
package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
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
import com.quabetix.originalproduct.activity.goods.GoodsDetail_Activity;
import com.quabetix.originalproduct.protocol.GOODS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private OtherUserInfoActivity open() {
        OtherUserInfoActivity activity = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent().putExtra("user_id", 1)).setup().get();
        shop.settle();
        return activity;
    }

    private static XListView list(OtherUserInfoActivity activity) {
        return activity.findViewById(R.id.list_release_goods);
    }

    /**
     * Strips the refresh header and load-more footer so counts and items cover goods only.
     */
    private static ListAdapter goods(OtherUserInfoActivity activity) {
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
    }

    private static String text(OtherUserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndPagesTheirGoodsAndOpensOne() {
        OtherUserInfoActivity activity = open();
        assertEquals("老王", text(activity, R.id.txt_user_name));
        assertEquals("广东深圳", text(activity, R.id.txt_city));
        assertEquals(View.GONE, activity.findViewById(R.id.loaderPager).getVisibility());
        assertEquals(10, goods(activity).getCount());

        ListAdapter rows = list(activity).getAdapter();
        // The footer is the last row of the full adapter, and its inner view is what takes the
        // click.
        View footer = ((ViewGroup) rows.getView(rows.getCount() - 1, null, list(activity))).getChildAt(0);
        footer.performClick();
        shop.settle();
        // The first page of 10 plus a second page of 6 makes 16; with nothing left, the footer is
        // hidden.
        assertEquals(16, goods(activity).getCount());
        assertEquals(View.GONE, footer.getVisibility());

        // Position 12 counts the header at position 0, so it is goods item 11, whose goods_id the
        // detail intent must carry.
        list(activity).performItemClick(null, 12, 12);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((GOODS) goods(activity).getItem(11)).goods_id, detail.getIntExtra("goods_id", 0));
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
        // Offline before opening, so the first load fails.
        shop.offline();
        OtherUserInfoActivity activity = open();
        View pager = activity.findViewById(R.id.loaderPager);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_error).getVisibility());

        shop.online();
        pager.findViewById(R.id.btn_retry).performClick();
        shop.settle();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(10, goods(activity).getCount());
    }
}
