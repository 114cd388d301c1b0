/*
 * Shows a grid of group members whose usernames come from the intent, drawing each member's
 * nickname and round avatar through the shared UI helpers and opening a member's profile when the
 * avatar is tapped. On creation a background thread collects the members that the user cache
 * reports as missing or expired and asks the group helper to fetch their info, passing a counting
 * callback. Fetch results arrive through receiveResult, which counts each successful one on that
 * callback and, once it reports finished, refreshes the grid on the UI thread so the new names and
 * avatars are drawn.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.android.auth.task.mark.FetchChatUserInfoTaskMark;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.cache.UserCacheManager;
import com.hyphenate.easeui.model.CountCallback;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.dalneno.android.news.ui.view.MyGridView;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDetailsActivity extends BaseActivity implements TaskResultListener {

    private static final String TAG = "GroupDetailsActivity";
    private GridAdapter membersAdapter;
    /**
     * Created only when at least one member needs fetching; while it is null, receiveResult
     * ignores results, so no refresh happens when every member was already cached.
     */
    private CountCallback countCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> memberList = getIntent().getStringArrayListExtra(
                "member_list");

        setContentView(R.layout.activity_group_members);
        TextView text = findViewById(R.id.group_name);
        text.setText("群成员");

        MyGridView userGridview = (MyGridView) findViewById(R.id.gridview);

        membersAdapter = new GridAdapter(this, R.layout.em_grid_owner,  memberList);
        userGridview.setAdapter(membersAdapter);
        updateNickAndAvater(memberList);
    }


    void updateNickAndAvater(final List<String> memberArray) {
        // A null list skips the cache check and fetch entirely.
        if (memberArray == null) {
            return;
        }
        // The cache check and the fetch request run on a new thread rather than the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> userArray = new ArrayList<>();
                for (String username : memberArray) {
                    if (UserCacheManager.notExistedOrExpired(username)) {
                        userArray.add(username);
                    }
                }
                // When no member is missing or expired, nothing is requested and the grid keeps
                // the names it drew on first bind.
                if (!userArray.isEmpty()) {
                    countCallback = new CountCallback() {
                        @Override
                        public void callBack(int position, Object o) {
                            Log.d(TAG, "getChatUserInfo callBack");
                        }
                    };
                    GroupHelper.getInstance().getChatUserInfo(GroupMemberDetailsActivity.this, userArray, countCallback);
                }
            }
        }).start();
    }


    @Override
    public void receiveResult(ATaskMark aTaskMark, ActionException e, Object o) {
        if (aTaskMark instanceof FetchChatUserInfoTaskMark) {
            if(aTaskMark.getTaskStatus() == 0){
                if(countCallback != null){
                    countCallback.add();
                    if(countCallback.isFinish()){
                        // notifyDataSetChanged has to run on the UI thread, so it is posted there,
                        // making every visible row rebind with the fetched nickname and avatar.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                membersAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }


    private class GridAdapter extends ArrayAdapter<String> {

        private int res;

        public GridAdapter(Context context, int textViewResourceId, List<String> objects){
            super(context, textViewResourceId, objects);
            res = textViewResourceId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its ViewHolder from the tag, so the avatar and name views are
            // looked up only once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(res, null);
                holder.imageView = convertView.findViewById(R.id.iv_avatar);
                holder.textView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String username = getItem(position);

            //设置nickname和头像
            EaseUserUtils.setUserNick(username, holder.textView, true);

            set(holder);

            EaseUserUtils.setUserAvatar(getContext(), username, holder.imageView, true);

            // The listener is replaced on every bind, so a recycled row opens the profile of the
            // member it currently shows, not the one it showed before.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //群组成员，点击头像进入群成员详情
                    GroupHelper.getInstance().startUserProfileAcitivity(GroupMemberDetailsActivity.this, username);
                    GroupHelper.getInstance().recordGA(700029);
                }
            });

            return convertView;
        }
        @Override
        public int getCount() {
            return super.getCount();
        }

    }

    /**
     * Applies the circular avatar style on every bind, for new and recycled rows alike.
     */
    private void set(ViewHolder holder) {
        GroupHelper.getInstance().setCircleEaseImageViewStyle(holder.imageView);
    }

    private static class ViewHolder {
        EaseImageView imageView;
        TextView textView;
        ImageView badgeDeleteView;
    }

    @Override
    public void back(View view) {
        // Both back paths report RESULT_OK to the calling screen before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
