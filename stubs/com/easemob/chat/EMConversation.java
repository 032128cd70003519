/*
 * Plain stand-in for an EaseMob conversation: the messages between the logged-in user and one other
 * user, oldest first, read from the chat service stand-in each time they are asked for.
 */
package com.easemob.chat;

import java.util.List;

public class EMConversation {

    private final String userName;

    EMConversation(String userName) {
        this.userName = userName;
    }

    public List<EMMessage> getAllMessages() {
        return EMChatManager.getInstance().messagesWith(userName);
    }
}
