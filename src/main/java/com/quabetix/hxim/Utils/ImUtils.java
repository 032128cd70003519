package com.quabetix.hxim.Utils;

import com.easemob.chat.EMChatManager;

/**
 * Chat-service calls the account screens share.
 */
public class ImUtils {

    /** Leaves the chat service, as the app's logout does. */
    public static void logout() {
        // Ends the chat-service session of whichever account is logged in.
        EMChatManager.getInstance().logout();
    }
}
