/*
 * Robolectric test of chat in both directions. It logs in as one account, opens the conversation
 * with a second and sends a message. It then logs in as the second account and opens the reverse
 * conversation to check that the message arrived. chat() waits until login has finished before
 * opening the screen, and lastLine() reads the last item of the message list.
 */
package com.quabetix.hxim;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quabetix.hxim.Utils.HxLoginUtil;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.Screens;
import com.quabetix.originalproduct.protocol.USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Logs into chat as me, and opens the conversation with other. */
    private static ChatActivity chat(final String me, String other, String nickname) throws Exception {
        // The chat username is also used as the password. The callbacks run on the main looper,
        // which Screens.until idles while it polls for the current user to become me.
        HxLoginUtil.login(new Handler(Looper.getMainLooper()), me, me);
        Screens.until(() -> me.equals(EMChatManager.getInstance().getCurrentUser()));
        USER user = new USER();
        user.setHx_username(other);
        user.setNickname(nickname);
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user", user));
    }

    private static String lastLine(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.list_message);
        // Casts the item to String, and fails when the list is empty because the position is then
        // -1.
        return (String) list.getItemAtPosition(list.getCount() - 1);
    }

    @Test
    public void aSentMessageReachesTheOtherSide() throws Exception {
        ChatActivity buyer = chat("op13800000002", "op13800000001", "老王");
        assertEquals("老王", ((TextView) buyer.findViewById(R.id.navigationbar_title)).getText().toString());
        Screens.type(buyer, R.id.edit_message, "还能便宜点吗？");
        Screens.tap(buyer, R.id.btn_send);
        assertEquals("我：还能便宜点吗？", lastLine(buyer));

        // Logging in as the other account switches the current chat user. The message therefore
        // shows as received, prefixed with the nickname given here, instead of the own-message
        // prefix seen above.
        ChatActivity seller = chat("op13800000001", "op13800000002", "小李");
        assertEquals("小李：还能便宜点吗？", lastLine(seller));
    }
}
