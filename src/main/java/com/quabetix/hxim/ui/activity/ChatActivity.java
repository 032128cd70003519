/*
 * Shows one conversation as lines of text and sends typed text to the other user, whose USER extra
 * gives both the chat-service id and the title name. showMessages rebuilds the whole list from the
 * conversation the chat service holds. It runs at start and again on each new-message broadcast.
 * Sending adds no line itself, so the list changes only when showMessages runs again. The receiver
 * lives from onCreate to onDestroy.
 */
package com.quabetix.hxim.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.component.NavigationBar;
import com.quabetix.originalproduct.component.NavigationBarListener;
import com.quabetix.originalproduct.protocol.USER;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with the user of the "user" extra (USER: its hx_username, nickname in the
 * title): the messages so far, oldest first, and a text to send. Each new-message broadcast of the
 * chat service reloads them.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, NavigationBarListener {

    private USER user;
    private EditText messageEdit;
    /**
     * The adapter's backing list: showMessages clears and refills this same instance and then
     * notifies the adapter, so it must never be swapped for another list.
     */
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.op_chat);
        // The extra must be present: nickname and hx_username are read here and on every reload
        // and send with no null check.
        user = (USER) getIntent().getSerializableExtra("user");
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNaviTitle(user.getNickname());
        navigationBar.setNavigationBarListener(this);
        messageEdit = (EditText) findViewById(R.id.edit_message);
        findViewById(R.id.btn_send).setOnClickListener(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.list_message)).setAdapter(adapter);
        // Fills the list before the receiver is registered, so the first screen does not wait for
        // a broadcast.
        showMessages();
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // From Android 13 a receiver registered at run time must declare whether other apps may
        // reach it; RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(newMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(newMessageReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        super.onDestroy();
    }

    private void showMessages() {
        lines.clear();
        for (EMMessage message : EMChatManager.getInstance().getConversation(user.getHx_username()).getAllMessages()) {
            // Only the peer's id maps to the peer's nickname; every other sender is shown as "我".
            // For example, a message from the peer reads "nickname：text", and one sent from this
            // device reads "我：text".
            String from = user.getHx_username().equals(message.from) ? user.getNickname() : "我";
            lines.add(from + "：" + message.text);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Input made only of spaces trims to empty and is dropped, and the field is cleared only
        // after a send has been issued.
        String text = messageEdit.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        EMChatManager.getInstance().sendMessage(user.getHx_username(), text);
        messageEdit.setText("");
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
