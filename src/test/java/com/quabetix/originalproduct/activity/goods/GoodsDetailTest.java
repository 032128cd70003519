/*
 * Tests the goods detail page and the goods comment page against the local shop server, together
 * with chat logins through EMChatManager. Screens are opened with a goods id through Screens.open
 * and settled, and the tests then check views, started intents, toasts and dialogs. They cover the
 * details and images, a bid through the price dialog and the OrderChangedEvent it posts, the login
 * redirect when logged out, chat with the seller but not with oneself, paging that recovers after
 * a failure, likes, and adding a comment. One test keeps the detail page and the comment page open
 * on the same good, to show that a like on one appears on the other.
 */
package com.quabetix.originalproduct.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quabetix.hxim.Utils.HxLoginUtil;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.account.LoginActivity;
import com.quabetix.originalproduct.adapter.CommentAdapter;
import com.quabetix.originalproduct.event.OrderChangedEvent;
import com.quabetix.originalproduct.protocol.GOODS_COMMENT;
import com.quabetix.originalproduct.protocol.USER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A good's page: its details, a bid, chat with the seller, and its comments with their likes. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Counts the OrderChangedEvent posts received while it is registered on the default EventBus,
     * so a test can check how many were sent.
     */
    public static class OrderChanges {
        int count;

        @Subscribe
        public void onEvent(OrderChangedEvent event) {
            count++;
        }
    }

    /**
     * The chat login is held by EMChatManager across tests, so it is logged out after each test;
     * otherwise the next test would start as the previous account.
     */
    @After
    public void logoutChat() {
        EMChatManager.getInstance().logout();
    }

    /**
     * The account name is used as both user name and password. The login finishes asynchronously,
     * so Screens.until waits until EMChatManager reports that account as the current user.
     */
    private void loginChat(final String account) throws Exception {
        HxLoginUtil.login(new Handler(Looper.getMainLooper()), account, account);
        Screens.until(() -> account.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    private <T extends android.app.Activity> T open(Class<T> screen, int goodsId) {
        T activity = Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("goods_id", goodsId));
        shop.settle();
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The comment list has header views, so the CommentAdapter is unwrapped from the
     * HeaderViewListAdapter.
     */
    private static CommentAdapter comments(android.app.Activity activity, int listId) {
        return (CommentAdapter) ((HeaderViewListAdapter) ((ListView) activity.findViewById(listId)).getAdapter())
                .getWrappedAdapter();
    }

    /** Types text in the dialog shown last and presses its send button. */
    private void answerDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.settle();
    }

    @Test
    public void pageShowsTheGoodItsImagesAndFirstComments() {
        GoodsDetail_Activity page = open(GoodsDetail_Activity.class, 15);
        assertEquals("智能手机", text(page, R.id.txt_goods_name));
        assertEquals("老王", text(page, R.id.txt_nickname));
        // The page shows 12 comments in total but only the first 10 rows, as the next assertion
        // shows.
        assertEquals("12议宝", text(page, R.id.txt_comment_sum));
        assertEquals(10, comments(page, R.id.lv_goods_detail).getCount());
        ViewPager images = (ViewPager) page.findViewById(R.id.pager_goods_img);
        assertEquals(1, images.getAdapter().getCount());

        // Tapping the one image opens the preview screen.
        images.getChildAt(0).performClick();
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsImgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Screens.tap(page, R.id.txt_all_comments);
        // The link to all comments starts a screen that carries goods id 15.
        assertEquals(15, shadowOf(page).getNextStartedActivity().getIntExtra("goods_id", 0));
    }

    @Test
    public void aBidGoesThroughThePricePanel() {
        shop.login("13800000002");
        OrderChanges orders = new OrderChanges();
        EventBus.getDefault().register(orders);
        GoodsDetail_Activity page = open(GoodsDetail_Activity.class, 1);
        assertTrue(page.findViewById(R.id.txt_bid).isEnabled());
        Screens.tap(page, R.id.txt_bid);
        // 88.5 is typed into the price dialog and sent; the toast and a single OrderChangedEvent
        // show that the bid went through.
        answerDialog("88.5");
        EventBus.getDefault().unregister(orders);
        assertEquals("议价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders.count);
    }

    @Test
    public void aBidWhileLoggedOutOpensTheLogin() {
        GoodsDetail_Activity page = open(GoodsDetail_Activity.class, 1);
        Screens.tap(page, R.id.txt_bid);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Logged out, the bid tap opens LoginActivity and shows no price dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chatOpensWithTheSellerButNotWithOneself() throws Exception {
        shop.login("13800000002");
        loginChat("op13800000002");
        GoodsDetail_Activity page = open(GoodsDetail_Activity.class, 1);
        Screens.tap(page, R.id.btn_message);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the seller's user, identified by the seller's chat name.
        assertEquals("op13800000001", ((USER) chat.getSerializableExtra("user")).getHx_username());

        // With both the shop and the chat logged in as the seller, the same tap only shows a toast
        // and starts nothing.
        shop.login("13800000001");
        loginChat("op13800000001");
        page = open(GoodsDetail_Activity.class, 1);
        Screens.tap(page, R.id.btn_message);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aCommentAndALikeReachTheServerAndTheGoodsPage() throws Exception {
        shop.login("13800000002");
        GoodsDetail_Activity page = open(GoodsDetail_Activity.class, 15);
        Goods_CommentActivity list = open(Goods_CommentActivity.class, 15);
        CommentAdapter rows = comments(list, R.id.lv_goods_comment);
        assertEquals(10, rows.getCount());
        ListView listView = (ListView) list.findViewById(R.id.lv_goods_comment);
        // A next page that fails to come is asked for again.
        shop.offline();
        ((ViewGroup) listView.getAdapter().getView(11, null, listView)).getChildAt(0).performClick();
        shop.settle();
        shop.online();
        shop.login("13800000002");
        ((ViewGroup) listView.getAdapter().getView(11, null, listView)).getChildAt(0).performClick();
        shop.settle();
        assertEquals(12, rows.getCount());

        GOODS_COMMENT first = rows.getItem(0);
        int likes = first.nice_sum;
        // A fresh row view is built for item 0, and clicking its like area updates that
        // GOODS_COMMENT in place, both its is_nice flag and its count.
        rows.getView(0, null, null).findViewById(R.id.layout_nice).performClick();
        shop.settle();
        assertEquals(1, first.is_nice);
        assertEquals(likes + 1, first.nice_sum);
        // The detail page opened earlier shows the same raised count for its first comment.
        assertEquals(likes + 1, comments(page, R.id.lv_goods_detail).getItem(0).nice_sum);

        String text = first.comment;
        Screens.tap(list, R.id.txt_write);
        answerDialog("还能便宜吗");
        assertEquals("添加评论成功", ShadowToast.getTextOfLatestToast());
        // Adding a comment leaves the first item unchanged, appends the new one at position 12 and
        // raises the shown total from 12 to 13.
        assertEquals(text, first.comment);
        assertEquals("还能便宜吗", rows.getItem(12).comment);
        assertEquals("13议宝", text(list, R.id.txt_comment_sum));
    }

    @Test
    public void aSecondLikeUndoesTheFirst() {
        shop.login("13800000002");
        Goods_CommentActivity list = open(Goods_CommentActivity.class, 15);
        CommentAdapter rows = comments(list, R.id.lv_goods_comment);
        int likes = rows.getItem(0).nice_sum;
        // Two taps toggle the like on and off again, so is_nice returns to 0 and the count to
        // where it started.
        for (int tap = 0; tap < 2; tap++) {
            rows.getView(0, null, null).findViewById(R.id.layout_nice).performClick();
            shop.settle();
        }
        assertEquals(0, rows.getItem(0).is_nice);
        assertEquals(likes, rows.getItem(0).nice_sum);
        // A newly opened comment page shows the original count, so the server also undid the like.
        list = open(Goods_CommentActivity.class, 15);
        assertEquals(likes, comments(list, R.id.lv_goods_comment).getItem(0).nice_sum);
    }
}
