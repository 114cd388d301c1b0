package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.cache.UserCacheInfo;
import com.hyphenate.chatuidemo.cache.UserCacheManager;

/**
 * Shows a chat user's nickname and avatar from the user cache (UserCacheManager).
 */
public class EaseUserUtils {

    /**
     * The cached nickname; without one, the user name when orUsername, else the text stays.
     */
    public static void setUserNick(String username, TextView textView, boolean orUsername) {
        UserCacheInfo info = UserCacheManager.get(username);
        if (info != null && !TextUtils.isEmpty(info.getNickName())) {
            textView.setText(info.getNickName());
        } else if (orUsername) {
            textView.setText(username);
        }
    }

    /**
     * The cached avatar; without one, the default avatar when orDefault, else the image stays.
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView, boolean orDefault) {
        UserCacheInfo info = UserCacheManager.get(username);
        if (info != null && !TextUtils.isEmpty(info.getAvatarUrl())) {
            Glide.with(context)
                    .load(info.getAvatarUrl())
                    .placeholder(R.drawable.iv_default_user_photo)
                    .error(R.drawable.iv_default_user_photo)
                    .dontAnimate()
                    .into(imageView);
        } else if (orDefault) {
            imageView.setImageResource(R.drawable.iv_default_user_photo);
        }
    }
}
