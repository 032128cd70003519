/*
 * Robolectric tests of login and registration, driven through the real screens against the
 * in-process shop server that the rule restarts with seed data for each test. login() types, taps
 * and settles. verify() requests a code for NEW_MOBILE, reads the code the server recorded and
 * types it shifted by offset, so 0 gives the right code and 1 a wrong one. setPassword() continues
 * from a correct verify to the password screen. The tests check the saved account, chat login,
 * toasts and the screen started next.
 */
package com.quabetix.originalproduct.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.ShopServerRule;
import com.quabetix.originalproduct.activity.EcmobileMainActivity;
import com.quabetix.originalproduct.util.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Not one of the two seeded mobiles, so each test registers it against fresh seed data.
     */
    private static final String NEW_MOBILE = "13900000009";

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Settles after the tap, so a login request and its callback are finished before the caller
     * asserts. Input refused locally sends nothing, and settle then returns at once.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Screens.type(login, R.id.edit_moblie, mobile);
        Screens.type(login, R.id.edit_pass, password);
        Screens.tap(login, R.id.btn_login);
        shop.settle();
        return login;
    }

    @Test
    public void loginKeepsTheUserAndMobileAndLogsIntoChat() throws Exception {
        LoginActivity login = login("13800000002", ShopServerRule.PASSWORD);
        // Polls for up to 5 s while idling the main looper, because settle only waits for
        // AjaxQuery requests.
        Screens.until(login::isFinishing);
        // The chat account is the mobile with an "op" prefix.
        assertEquals("op13800000002", EMChatManager.getInstance().getCurrentUser());
        assertEquals("小李", AccountManager.getUser().nickname);
        // A new login screen is pre-filled with the mobile saved by the successful login.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("13800000002", ((TextView) again.findViewById(R.id.edit_moblie)).getText().toString());
    }

    @Test
    public void loginRefusesAnInvalidMobileAndAWrongPassword() {
        // A seven-digit mobile is refused with a toast. The second call then opens a fresh screen
        // and uses a valid mobile with a wrong password.
        LoginActivity login = login("1380000", ShopServerRule.PASSWORD);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        login = login("13800000002", "wrong-pass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // This checks the second screen, after the wrong password, and confirms that no account
        // was stored.
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
    }

    /** Registering NEW_MOBILE with the code texted to it, plus offset. */
    private Register_VerifyActivity verify(int offset) {
        Register_VerifyActivity verify = Robolectric.setupActivity(Register_VerifyActivity.class);
        Screens.type(verify, R.id.edit_moblie, NEW_MOBILE);
        Screens.tap(verify, R.id.txt_getCode);
        shop.settle();
        // Example: a recorded "999999" with offset 1 gives 1000000 % 1000000 = 0, which is typed
        // as "000000", so the wrong code still has six digits. A recorded "012345" parses to 12345
        // and is padded back to "012345".
        int code = (Integer.parseInt(shop.server.lastCode(NEW_MOBILE)) + offset) % 1000000;
        Screens.type(verify, R.id.edit_code, String.format("%06d", code));
        Screens.tap(verify, R.id.btn_next);
        shop.settle();
        return verify;
    }

    /** Registers NEW_MOBILE up to its password, "secret1" confirmed as confirm. */
    private Register_PasswordActivity setPassword(String confirm) {
        // Screens.next fails if the verify screen started nothing, so this needs verify(0) to have
        // succeeded.
        Register_PasswordActivity password = Screens.next(verify(0));
        Screens.type(password, R.id.edit_password, "secret1");
        Screens.type(password, R.id.edit_agin, confirm);
        Screens.tap(password, R.id.btn_next);
        shop.settle();
        return password;
    }

    @Test
    public void registerLogsTheNewUserInWithItsProfile() {
        Register_PasswordActivity password = setPassword("secret1");
        // Setting the password already logs the new user in, before the info screen.
        assertTrue(AccountManager.isLoggedIn());

        Register_InfoActivity info = Screens.next(password);
        Screens.tap(info, R.id.bt_sex);
        // Picks the second item of the sex dialog, which the assertion below expects to be saved.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.tap(info, R.id.btn_finish);
        shop.settle();
        assertEquals("女", AccountManager.getUser().sex);
        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(EcmobileMainActivity.class.getName(), main.getComponent().getClassName());
        // These flags start the main screen in a new task with the old task cleared, so the
        // registration screens leave the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void theCodeGuardsRegistering() {
        Register_VerifyActivity verify = verify(1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code starts no next screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
        // The resend waits for the countdown.
        Screens.tap(verify, R.id.txt_getCode);
        // During the countdown the tap only shows a toast, and the button stays disabled.
        assertEquals("60秒内不能重复获取", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.findViewById(R.id.txt_getCode).isEnabled());
    }

    @Test
    public void passwordsThatDifferAreRefused() {
        Register_PasswordActivity password = setPassword("secret2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation starts no info screen.
        assertNull(shadowOf(password).getNextStartedActivity());
    }
}
