package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.GroupItem;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat client's conversations that hold messages, newest first: the group's or user's name
 * and avatar, the last message with its time, and the unread count. A tap opens the chat; a long
 * press offers to delete the conversation. The subclass supplies the view, which holds a ListView
 * with the id list.
 */
public class ConversationListFragment extends Fragment {
    protected ListView conversationListView;
    private ConversationAdapter adapter;
    /**
     * The recommended groups the app fetched, by group id: names and avatars of the groups.
     */
    private final Map<String, GroupItem> groupItems = new HashMap<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        conversationListView = (ListView) getView().findViewById(R.id.list);
    }

    protected void setUpView() {
        adapter = new ConversationAdapter(getActivity());
        conversationListView.setAdapter(adapter);
        refresh();
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                if (conversation.isGroup()) {
                    GroupHelper.getInstance().startGroupChatAcitivity(getActivity(), conversation.conversationId());
                } else {
                    GroupHelper.getInstance().startSingleChatAcitivity(getActivity(), conversation.conversationId());
                }
            }
        });
        registerForContextMenu(conversationListView);
    }

    /**
     * Reloads the list; does nothing before setUpView has built it.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        groupItems.clear();
        GroupHelper.getInstance().getGroup(getActivity(), groupItems);
        adapter.clear();
        adapter.addAll(loadConversationList());
    }

    /**
     * The conversations that hold messages, the one with the newest message first.
     */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMessages().size() != 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        return list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.em_delete_conversation, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.delete_conversation) {
            return super.onContextItemSelected(item);
        }
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        EMClient.getInstance().chatManager().deleteConversation(adapter.getItem(position).conversationId(), true);
        refresh();
        return true;
    }

    private class ConversationAdapter extends ArrayAdapter<EMConversation> {

        ConversationAdapter(Context context) {
            super(context, R.layout.row_chat_history);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history, parent, false);
            }
            EMConversation conversation = getItem(position);
            String id = conversation.conversationId();
            EaseImageView avatar = (EaseImageView) convertView.findViewById(R.id.avatar);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            if (conversation.isGroup()) {
                GroupItem groupItem = groupItems.get(id);
                name.setText(groupItem != null ? groupItem.getGroupName() : id);
                GroupHelper.getInstance().setRectangleEaseImageViewStyle(avatar);
                Glide.with(getContext())
                        .load(groupItem != null ? groupItem.getAvatar() : null)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .dontAnimate()
                        .into(avatar);
            } else {
                EaseUserUtils.setUserNick(id, name, true);
                GroupHelper.getInstance().setCircleEaseImageViewStyle(avatar);
                EaseUserUtils.setUserAvatar(getContext(), id, avatar, true);
            }
            EMMessage lastMessage = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.message)).setText(lastMessage.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) lastMessage.getBody()).getMessage() : "");
            ((TextView) convertView.findViewById(R.id.time)).setText(
                    GroupHelper.getInstance().getTimestampString(getContext(), new Date(lastMessage.getMsgTime())));
            TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            int unreadCount = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(unreadCount));
            unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
