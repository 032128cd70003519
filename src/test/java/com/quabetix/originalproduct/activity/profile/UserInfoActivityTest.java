/*
 * Edits the logged-in user's profile from UserInfoActivity and checks each change both on screen
 * and at the server, which is read back by logging in again. Before each test the test object
 * registers itself on the default EventBus, and it unregisters after, so its onEvent methods
 * collect UserUpdateEvent and LoginStateEvent objects in arrival order. answer takes the screen
 * the activity started last for a result, hands it RESULT_OK with the given intent and settles the
 * upload.
 */
package com.quabetix.originalproduct.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.goods.ReleaseGoodsTest;
import com.quabetix.originalproduct.component.Custom_UserinfoClickBtn;
import com.quabetix.originalproduct.event.LoginStateEvent;
import com.quabetix.originalproduct.event.UserUpdateEvent;
import com.quabetix.originalproduct.protocol.USER;
import com.quabetix.originalproduct.util.AccountManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * JUnit makes a new test object for each test, so each test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<Object>();
    private UserInfoActivity activity;

    @Subscribe
    public void onEvent(UserUpdateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(LoginStateEvent event) {
        events.add(event);
    }

    @Before
    public void open() {
        // Unregistering in close keeps the default bus from holding a subscriber left over from an
        // earlier test.
        EventBus.getDefault().register(this);
        shop.login("13800000002");
        // The screen is given the current user in its "user" extra.
        Intent intent = new Intent().putExtra("user", AccountManager.getUser());
        activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    private String value(int id) {
        return ((Custom_UserinfoClickBtn) activity.findViewById(id)).getValue();
    }

    /** Answers the screen activity started last for a result, then lets the upload finish. */
    private void answer(Intent result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        shop.settle();
    }

    /** The user as the server has it (after logging in again). */
    private USER atServer() {
        shop.login("13800000002");
        return AccountManager.getUser();
    }

    @Test
    public void nicknameEditReachesTheServer() {
        Screens.tap(activity, R.id.bt_nickname);
        // The input screen is started with the current nickname as inputStr.
        assertEquals("小李", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("inputStr"));
        answer(new Intent().putExtra("result", "李小丽"));
        assertEquals("李小丽", value(R.id.bt_nickname));
        // The first event carries the updated user.
        assertEquals("李小丽", ((UserUpdateEvent) events.get(0)).user.getNickname());
        assertEquals("李小丽", atServer().getNickname());
    }

    @Test
    public void areaBirthdayAndAvatarAreUploaded() throws Exception {
        Screens.tap(activity, R.id.bt_area);
        USER area = new USER();
        area.setProvince("浙江");
        area.setCity("杭州");
        // The area screen answers with a USER holding the province and city, which the row shows
        // joined by a space.
        answer(new Intent().putExtra("user", area));
        assertEquals("浙江 杭州", value(R.id.bt_area));

        Screens.tap(activity, R.id.bt_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 5 is June. The server keeps an age, and only the year
        // difference is checked.
        picker.updateDate(1990, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.settle();

        Screens.tap(activity, R.id.bt_avatar);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The avatar chooser's item 1 leads to a request that is answered with a local image
        // file's URI.
        answer(new Intent().setData(Uri.fromFile(new File(ReleaseGoodsTest.image("me.png")))));

        USER user = atServer();
        assertEquals("浙江", user.getProvince());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, user.age);
        // The message shows the avatar URL if the check fails.
        assertTrue(user.getAvatar(), user.getAvatar().contains("/img/upload"));
        // One update event for each of the three edits: area, birthday and avatar.
        assertEquals(3, events.size());
    }

    @Test
    public void logoutEndsTheServerAndChatSessionsAndCloses() throws Exception {
        // The chat login runs with empty callbacks, so the test polls until the chat manager
        // reports a current user.
        EMChatManager.getInstance().login("op13800000002", "op13800000002", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        Screens.until(() -> EMChatManager.getInstance().getCurrentUser() != null);
        // On this screen btn_login is the logout button.
        Screens.tap(activity, R.id.btn_login);
        shop.settle();
        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // Logging out also ends the chat session and posts a logged-out event as the first one
        // collected.
        assertFalse(((LoginStateEvent) events.get(0)).loggedIn);
    }
}
