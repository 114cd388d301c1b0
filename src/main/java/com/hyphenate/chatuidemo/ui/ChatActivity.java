/*
 * Builds the chat screen from two intent extras and the chat SDK's local conversation. onCreate
 * resolves the title, gets or creates the conversation, marks it read and fills the list; send
 * then rebuilds the whole list from conversation.getAllMessages after each outgoing message. The
 * static activityInstance is set in onCreate and cleared in onDestroy only while it still points
 * to this screen, so a newer chat opened on top keeps its own entry. The announcement and members
 * buttons are made visible only for groups, which keeps showMembers to group ids.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneno.android.auth.bean.GroupItem;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A chat with a group ("chatType" 2) or a user ("chatType" 1) whose id is the "userId" extra: the
 * conversation's messages and an input that sends text. A group chat also opens the group's
 * announcement and its members. The open chat is activityInstance, so the chat layer can tell
 * whom the user is chatting with.
 */
public class ChatActivity extends BaseActivity {
    /**
     * The chat currently on screen, or null when none is open.
     */
    public static ChatActivity activityInstance;

    public String toChatUsername;
    private boolean isGroup;
    private EMConversation conversation;
    private MessageAdapter messageAdapter;
    private ListView listView;
    private EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        // Any value but 2, and a missing extra (default 1), counts as a one-to-one chat.
        isGroup = getIntent().getIntExtra("chatType", 1) == 2;

        TextView title = findViewById(R.id.title);
        if (isGroup) {
            // The map is filled by getGroup and looked up by the group id; without an entry the
            // title falls back to the raw id.
            Map<String, GroupItem> groupItems = new HashMap<>();
            GroupHelper.getInstance().getGroup(this, groupItems);
            GroupItem groupItem = groupItems.get(toChatUsername);
            title.setText(groupItem != null ? groupItem.getGroupName() : toChatUsername);
            findViewById(R.id.btn_announcement).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_members).setVisibility(View.VISIBLE);
        } else {
            EaseUserUtils.setUserNick(toChatUsername, title, true);
        }

        // The final true has the SDK create the conversation when none exists yet, so a first chat
        // still has a conversation to mark and show.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        // Marked read on opening, so the messages already there count as read.
        conversation.markAllMessagesAsRead();
        listView = findViewById(R.id.list);
        messageAdapter = new MessageAdapter(this);
        listView.setAdapter(messageAdapter);
        refreshMessages();
        inputView = findViewById(R.id.et_sendmessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * The send button: sends the typed text, if any, and empties the input.
     */
    public void send(View view) {
        String content = inputView.getText().toString();
        // An empty input sends nothing and leaves the list untouched; TextUtils.isEmpty only
        // checks for null or length 0, so text of spaces is sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // createTxtSendMessage builds a one-to-one message; the chat type is switched here so a
        // group chat's message is addressed to the group.
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The list is rebuilt right after the call, without waiting for the send to finish.
        EMClient.getInstance().chatManager().sendMessage(message);
        inputView.setText("");
        refreshMessages();
    }

    /**
     * The title bar's announcement button (group chats).
     */
    public void showAnnouncement(View view) {
        Intent intent = new Intent(this, GroupIntroActivity.class);
        intent.putExtra("announcement", true);
        intent.putExtra("groupId", toChatUsername);
        startActivity(intent);
    }

    /**
     * The title bar's members button (group chats).
     */
    public void showMembers(View view) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
        Intent intent = new Intent(this, GroupMemberDetailsActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes that type.
        intent.putStringArrayListExtra("member_list", new ArrayList<>(group.getMembers()));
        startActivity(intent);
    }

    private void refreshMessages() {
        messageAdapter.clear();
        messageAdapter.addAll(conversation.getAllMessages());
        // Selects the newest row: with 12 messages, index 11.
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * A message row: the sender's nickname and the text.
     */
    private static class MessageAdapter extends ArrayAdapter<EMMessage> {

        MessageAdapter(Context context) {
            super(context, R.layout.row_chat_message);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is only refilled; a new one is inflated just when the list has none
            // to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            // The sender shows as its cached nickname, or its user id when the cache has none; a
            // body that is not text leaves the content line empty.
            EaseUserUtils.setUserNick(message.getFrom(), (TextView) convertView.findViewById(R.id.tv_userid), true);
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
            return convertView;
        }
    }
}
