/*
 * Robolectric tests of one category's goods list and of the goods search, run against the
 * ShopServerRule fixture. openDigital starts the list for category id 1 and calls shop.settle()
 * before it returns, so each test begins with the first page loaded. tap asserts that the view is
 * enabled before it clicks, then settles. goods and first read child 1 of the grid or list
 * container as the adapter view, so every count and name check depends on that layout position.
 */
package com.quabetix.originalproduct.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mykar.framework.network.ajax.AjaxQuery;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.ShopServerRule.Calls;
import com.quabetix.originalproduct.model.GoodsModel.GoodsModel;
import com.quabetix.originalproduct.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_IMG;
import com.quabetix.originalproduct.protocol.HOME_CATEGORY;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The goods of a category (sorted, by sub-category, page by page) and the search. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /**
     * A fresh rule for each test; the tests use it to log in, go offline and settle.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private AllGoodsActivity openDigital() {
        HOME_CATEGORY category = new HOME_CATEGORY();
        category.cate_id = 1;
        category.cate_name = "数码";
        // The category goes in as the "data" extra, and the test later expects the title bar to
        // show its cate_name.
        AllGoodsActivity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AllGoodsActivity.class)
                .putExtra("data", category));
        shop.settle();
        return list;
    }

    /** A tap as the user makes it: only on an enabled view. */
    private void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isEnabled());
        Screens.tap(activity, id);
        shop.settle();
    }

    private static AdapterView<?> goods(Activity activity) {
        View list = activity.findViewById(R.id.grid_allgoods);
        // Falls back to R.id.list_name when there is no grid_allgoods view, so one helper serves
        // both screens. Child 1 of that container is cast to AdapterView, and the cast fails if
        // the layout changes.
        return (AdapterView<?>) ((ViewGroup) (list != null ? list : activity.findViewById(R.id.list_name))).getChildAt(1);
    }

    private static String first(Activity activity) {
        // Reads position 0, so the list must already hold at least one good.
        return ((GOODS) goods(activity).getAdapter().getItem(0)).goods_name;
    }

    @Test
    public void loadMoreAddsTheNextPageAndATapOpensTheGood() throws IOException {
        shop.login("13800000001");
        // Releases three goods under cate_id 11 before the list opens. With them, the first page
        // is expected to show 10 goods and load-more to bring the count to 11.
        for (int i = 0; i < 3; i++) {
            GOODS phone = new GOODS();
            phone.goods_name = "新手机" + i;
            phone.goods_content = "全新";
            phone.cate_id = 11;
            phone.city = "深圳";
            phone.shop_price = 99;
            // The end time is one hour after now, in seconds since the epoch.
            phone.shop_time = System.currentTimeMillis() / 1000 + 3600;
            phone.postage_type = 1;
            GOODS_IMG img = new GOODS_IMG();
            img.local_path = ReleaseGoodsTest.image("phone.png");
            phone.img_list.add(img);
            // The release goes through GoodsModel directly rather than through the form, and
            // Calls().as supplies the delegate for its callbacks.
            new GoodsModel().releaseGoods(phone.getReleaseParams(), new Calls().as(IGoodsModelDelegate.class));
            shop.settle();
        }
        AllGoodsActivity list = openDigital();
        assertEquals("数码", ((TextView) list.findViewById(R.id.navigationbar_title)).getText().toString());
        assertEquals(10, goods(list).getCount());
        ViewGroup grid = (ViewGroup) list.findViewById(R.id.grid_allgoods);
        // Child 2 of the grid container is clicked as load-more. After the next page arrives it is
        // expected to be GONE.
        grid.getChildAt(2).performClick();
        shop.settle();
        assertEquals(11, goods(list).getCount());
        assertEquals(View.GONE, grid.getChildAt(2).getVisibility());

        // Position 3 is clicked without a view, and the started detail intent must carry the
        // goods_id of the adapter item at that same position.
        goods(list).performItemClick(null, 3, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((GOODS) goods(list).getAdapter().getItem(3)).goods_id, detail.getIntExtra("goods_id", 0));

        // A failed refresh ends, so the list can be pulled again.
        shop.offline();
        // Child 0 is the refresh header. A click while offline must end with its idle label shown
        // again.
        TextView refresh = (TextView) grid.getChildAt(0);
        refresh.performClick();
        shop.settle();
        assertEquals("刷新", refresh.getText().toString());
    }

    @Test
    public void newestSortStaysChoosableAfterASubCategoryIsPicked() {
        AllGoodsActivity list = openDigital();
        // The default sort and the newest sort put different goods first, which is how the test
        // sees that a sort was applied.
        assertEquals("旧款手机", first(list));
        tap(list, R.id.btn_newest);
        assertEquals("镜头", first(list));

        tap(list, R.id.btn_all_cate);
        // The category menu is a popup window, so it is reached through the application's shadow
        // rather than the activity's.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView categories = (ListView) menu.findViewById(R.id.lv_category);
        // Top category 0 and then sub-category 2 narrow the list to 4 goods.
        categories.performItemClick(null, 0, 0);
        ((ListView) menu.findViewById(R.id.lv_subclass)).performItemClick(null, 2, 0);
        shop.settle();
        assertEquals("单反相机", first(list));
        assertEquals(4, goods(list).getCount());

        // After a sub-category pick, newest must still be enabled (tap asserts this) and must
        // re-sort the narrowed list.
        tap(list, R.id.btn_newest);
        assertEquals("镜头", first(list));
    }

    @Test
    public void searchFindsTheKeywordsGoodsSortedAndABlankKeywordKeepsThem() {
        SearchGoodsActivity search = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class));
        // Typing alone starts the search; no submit control is pressed.
        Screens.type(search, R.id.edit_search, "相机");
        shop.settle();
        assertEquals(3, goods(search).getCount());
        assertEquals("单反相机", first(search));
        tap(search, R.id.btn_goods_time);
        assertEquals("运动相机", first(search));

        // A blank keyword must send no request and leave the previous 3 results visible.
        Screens.type(search, R.id.edit_search, "  ");
        assertEquals(0, AjaxQuery.pending());
        assertEquals(3, goods(search).getCount());
        assertEquals(View.VISIBLE, goods(search).getVisibility());
    }
}
