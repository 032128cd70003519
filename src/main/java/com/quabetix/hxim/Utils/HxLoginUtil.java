package com.quabetix.hxim.Utils;

import android.os.Handler;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Logs in to the chat service and tells the screen through its handler: message 0 when logged in,
 * 1 when the service refused.
 */
public class HxLoginUtil {

    /**
     * The outcome reaches the screen only as a message to this handler, on the handler's thread.
     */
    public static void login(final Handler handler, String username, String password) {
        EMChatManager.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(int code, String message) {
                // The service's code and message are dropped; the screen only sees 1.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
