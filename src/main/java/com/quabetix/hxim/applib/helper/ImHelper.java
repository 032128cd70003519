package com.quabetix.hxim.applib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.quabetix.hxim.Utils.HxLoginUtil;
import com.quabetix.hxim.Utils.ImUtils;

/**
 * The app's chat account: the chat service started with the application, the account logged in
 * (its password is the account name, as the login screens use it) and out.
 */
public class ImHelper {

    public void init(Context context) {
        EMChatManager.getInstance().init(context);
    }

    public void login(String account) {
        // The account name is also the password. The handler is bound to the main looper, so its
        // messages run on the main thread.
        HxLoginUtil.login(new Handler(Looper.getMainLooper()), account, account);
    }

    public void logout(String account) {
        // account is not passed on; the chat service logs out its current user.
        ImUtils.logout();
    }

    /** The logged-in chat account, or null. */
    public String getAccount() {
        return EMChatManager.getInstance().getCurrentUser();
    }
}
