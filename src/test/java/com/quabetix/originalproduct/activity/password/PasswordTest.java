/*
 * Drives the forgotten-password and change-password screens end to end against the rule's server,
 * then proves each new password works by logging in through LoginModel directly. assertLogsIn
 * records the names of the delegate's callbacks through a Calls proxy and expects exactly
 * onResponse then LoginSucess. setPassword types one value into both password fields and taps
 * next, and each step that sends a request is followed by shop.settle() before its outcome is
 * read.
 */
package com.quabetix.originalproduct.activity.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.model.LoginModel.ILoginModelDelegate;
import com.quabetix.originalproduct.model.LoginModel.LoginModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Both tests use this one number, both for reading the texted code and for the final login.
     */
    private static final String MOBILE = "13800000002";

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * A fresh LoginModel logs in outside any screen. The callback names are compared as the list's
     * toString, so an extra, missing or reordered callback fails the check.
     */
    private void assertLogsIn(String password) {
        ShopServerRule.Calls calls = new ShopServerRule.Calls();
        new LoginModel().login(MOBILE, password, calls.as(ILoginModelDelegate.class));
        shop.settle();
        assertEquals("[onResponse, LoginSucess]", calls.names.toString());
    }

    /**
     * The reset and change screens share these field ids, so one helper serves both.
     */
    private static void setPassword(Activity screen, String password) {
        Screens.type(screen, R.id.edit_password, password);
        Screens.type(screen, R.id.edit_agin, password);
        Screens.tap(screen, R.id.btn_next);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheTextedCode() {
        Forget_VerifyActivity verify = Robolectric.setupActivity(Forget_VerifyActivity.class);
        Screens.type(verify, R.id.edit_moblie, MOBILE);
        // Asking for the code sends a request, which must settle before the server holds a code to
        // read back.
        Screens.tap(verify, R.id.txt_getCode);
        shop.settle();
        Screens.type(verify, R.id.edit_code, shop.server.lastCode(MOBILE));
        Screens.tap(verify, R.id.btn_next);
        shop.settle();

        // The verify screen starts the reset screen for a result with request code 1005, and the
        // reset screen is opened from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(1005, request.requestCode);
        Forget_PasswordActivity reset = Screens.open(request.intent);
        setPassword(reset, "newpass1");
        shop.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        // Robolectric does not route the reset screen's result back by itself, so RESULT_OK is
        // handed to the verify screen here; verify then finishes with the mobile number as its own
        // result.
        shadowOf(verify).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(MOBILE, shadowOf(verify).getResultIntent().getStringExtra("mobile"));
        assertLogsIn("newpass1");
    }

    @Test
    public void changedPasswordWorksAtTheNextLogin() {
        // Changing the password needs a logged-in user, whose current password is
        // ShopServerRule.PASSWORD.
        shop.login(MOBILE);
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        Screens.type(change, R.id.edit_oldpassword, ShopServerRule.PASSWORD);
        setPassword(change, "newpass2");
        shop.settle();
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertLogsIn("newpass2");
    }
}
