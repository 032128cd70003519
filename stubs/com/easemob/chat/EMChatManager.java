/*
 * Plain stand-in for the EaseMob chat service: login and the text messages users exchange, kept in
 * memory in this process, so both sides of a chat see the same messages. Login succeeds for any
 * non-empty user whose password is the user name, answering on a worker thread like the service. A
 * sent message is kept for both sides and announced with an ordered broadcast of
 * getNewMessageBroadcastAction() (extras "from", "to") through the Context given to init.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private Context context;
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getNewMessageBroadcastAction() {
        return "com.easemob.chat.NEW_MESSAGE";
    }

    public void login(final String user, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(user) && user.equals(password)) {
                    currentUser = user;
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "用户名或密码错误");
                }
            }
        }).start();
    }

    public void logout() {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMConversation getConversation(String username) {
        return new EMConversation(username);
    }

    /** Sends a text from the logged-in user to another user. */
    public EMMessage sendMessage(String to, String text) {
        EMMessage message = new EMMessage(currentUser, to, text, System.currentTimeMillis());
        synchronized (messages) {
            messages.add(message);
        }
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.putExtra("from", message.from);
        intent.putExtra("to", to);
        context.sendOrderedBroadcast(intent, null);
        return message;
    }

    List<EMMessage> messagesWith(String other) {
        String me = currentUser;
        List<EMMessage> result = new ArrayList<EMMessage>();
        synchronized (messages) {
            for (EMMessage m : messages) {
                if ((TextUtils.equals(m.from, me) && TextUtils.equals(m.to, other))
                        || (TextUtils.equals(m.from, other) && TextUtils.equals(m.to, me))) {
                    result.add(m);
                }
            }
        }
        return result;
    }
}
