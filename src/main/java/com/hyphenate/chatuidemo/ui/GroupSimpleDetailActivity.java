/*
 * Reads the EMGroupInfo it was given, fills in name, introduction and avatar from the app's group
 * list, and on the join button hands the group id to GroupHelper.addToGroup. The result is handled
 * inside runOnUiThread, since it re-enables the button and shows toasts, and the code and group
 * type pick the message. Only a completed join of a public group sends the local broadcast
 * "action_group_changed", opens the group chat and closes this screen.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.GroupItem;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupInfo;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.model.ICallback;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * A group the user has not joined ("groupinfo" extra): its avatar, name and introduction, as the
 * app's recommended groups give them, and a button that joins it. A public group is joined and its
 * chat opens; a members-only group gets an application.
 */
public class GroupSimpleDetailActivity extends BaseActivity {
    private String groupId;
    /**
     * Kept so showIntro passes the same text that is shown; empty when the group is not in the
     * app's list.
     */
    private String intro;
    private Button joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_simple_details);
        // Precondition: the caller puts "groupinfo"; a null extra throws on the next line.
        EMGroupInfo groupInfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
        groupId = groupInfo.getGroupId();
        Map<String, GroupItem> groupItems = new HashMap<>();
        GroupHelper.getInstance().getGroup(this, groupItems);
        GroupItem groupItem = groupItems.get(groupId);

        // Opened from outside the list (enterGroup), the name comes empty.
        String name = groupInfo.getGroupName();
        if (TextUtils.isEmpty(name)) {
            // Name order: the one passed in, then the app's list, then the bare group id.
            name = groupItem != null ? groupItem.getGroupName() : groupId;
        }
        ((TextView) findViewById(R.id.name)).setText(name);
        intro = groupItem != null ? groupItem.getDesc() : "";
        ((TextView) findViewById(R.id.intro)).setText(intro);
        EaseImageView avatar = findViewById(R.id.avatar);
        GroupHelper.getInstance().setRectangleEaseImageViewStyle(avatar);
        // With no list entry the model is null, and Glide shows one of the default images.
        Glide.with(this)
                .load(groupItem != null ? groupItem.getAvatar() : null)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .into(avatar);
        joinButton = findViewById(R.id.btn_add_to_group);
    }

    /**
     * The introduction row: the whole introduction.
     */
    public void showIntro(View view) {
        Intent intent = new Intent(this, GroupIntroActivity.class);
        intent.putExtra("group_intro", intro);
        startActivity(intent);
    }

    /**
     * The join button.
     */
    public void addToGroup(View view) {
        final String requestSent = getString(R.string.send_the_request_is);
        // Disabled until the callback comes back, so a second tap cannot send another request in
        // the meantime.
        joinButton.setEnabled(false);
        Toast.makeText(this, requestSent, Toast.LENGTH_SHORT).show();
        GroupHelper.getInstance().addToGroup(groupId, new ICallback() {
            @Override
            public void callBack(final int code, final Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinButton.setEnabled(true);
                        // A non-zero code means failure, and result is then the
                        // HyphenateException; code 0 means result is the EMGroup.
                        if (code != 0) {
                            String message = GroupHelper.getInstance().getHyphenateExceptionMessage(GroupSimpleDetailActivity.this, (HyphenateException) result);
                            Toast.makeText(GroupSimpleDetailActivity.this, getString(R.string.Failed_to_join_the_group_chat) + ": " + message, Toast.LENGTH_LONG).show();
                        } else if (((EMGroup) result).isMembersOnly()) {
                            // A members-only group gets an application, so the request-sent text
                            // shows again and the screen stays open.
                            Toast.makeText(GroupSimpleDetailActivity.this, requestSent, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GroupSimpleDetailActivity.this, R.string.Join_the_group_chat, Toast.LENGTH_SHORT).show();
                            // Broadcast before the chat opens and this screen finishes, so
                            // receivers of action_group_changed hear of the join.
                            LocalBroadcastManager.getInstance(GroupSimpleDetailActivity.this).sendBroadcast(new Intent("action_group_changed"));
                            GroupHelper.getInstance().startGroupChatAcitivity(GroupSimpleDetailActivity.this, groupId);
                            finish();
                        }
                    }
                });
            }
        });
    }
}
