/*
 * Reads the "username" extra and fills three views from it: a circular avatar and the nickname
 * from the user cache, falling back to the default image and to the user name, and the plain user
 * name.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseImageView;

/**
 * A chat user's profile ("username" extra) as the user cache holds it: avatar, nickname and user
 * name.
 */
public class UserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        String username = getIntent().getStringExtra("username");
        EaseImageView avatar = findViewById(R.id.avatar);
        // Styled before the image loads, so the first draw is already circular.
        GroupHelper.getInstance().setCircleEaseImageViewStyle(avatar);
        EaseUserUtils.setUserAvatar(this, username, avatar, true);
        EaseUserUtils.setUserNick(username, (TextView) findViewById(R.id.name), true);
        ((TextView) findViewById(R.id.username)).setText(username);
    }
}
