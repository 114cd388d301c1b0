/*
 * Shows either a group's plain introduction, taken from the intent, or its announcement, read from
 * the local group record named by the intent's group id. In announcement mode the group owner and
 * admins get an add button that opens an edit dialog. Saving a changed text sends it to the server
 * on a background thread and, on success, writes it into the shown text on the UI thread. The
 * inner filter caps the dialog's input length and shows a toast when typing or pasting would go
 * over it.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.R;

public class GroupIntroActivity extends BaseActivity {
    /**
     * Holds the shown text; the save callback writes into it after a successful server update, so
     * it is set in onCreate before the dialog can open.
     */
    private TextView tvIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_intro);
        TextView title = findViewById(R.id.title);
        tvIntro = findViewById(R.id.intro);
        boolean announcement = getIntent().getBooleanExtra("announcement", false);
        if (announcement) {
            title.setText(getString(R.string.group_announcement));
            String groupId = getIntent().getStringExtra("groupId");
            // Without a group id the announcement stays empty and the add button keeps its layout
            // state, with no click handler.
            if (groupId != null) {
                final EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
                String desc = group.getAnnouncement();
                if (!TextUtils.isEmpty(desc)) {
                    tvIntro.setText(desc);
                }
                ImageView add = findViewById(R.id.add);
                // Admins count the same as the owner here, so either may edit the announcement.
                boolean isOwner = group.getOwner().equals(EMClient.getInstance().getCurrentUser()) || group.getAdminList().contains(EMClient.getInstance().getCurrentUser());
                if (isOwner) {
                    add.setVisibility(View.VISIBLE);
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAnnouncementDialog(group);
                        }
                    });
                } else {
                    add.setVisibility(View.GONE);
                }
            }
        } else {
            title.setText(getString(R.string.group_intro));
            String intro = getIntent().getStringExtra("group_intro");
            tvIntro.setText(intro);
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void showAnnouncementDialog(EMGroup group){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setBackground(null);
        editText.setText(group.getAnnouncement());
        // Passing 150 gives an effective limit of 149 characters, because the filter stores the
        // maximum minus one.
        editText.setFilters(new InputFilter[]{new MaxTextLengthFilter(150)});//最大输入多少个文字
        builder.setView(editText);
        builder.setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String announcement = editText.getText().toString();
                    // Saving an unchanged text makes no server call.
                    if (!announcement.equals(group.getAnnouncement())) {
                        dialog.dismiss();
                        // The update is started off the UI thread; the success callback switches
                        // back with runOnUiThread because views may only be changed on that
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                EMClient.getInstance().groupManager().asyncUpdateGroupAnnouncement(group.getGroupId(), announcement, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvIntro.setText(announcement);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // On failure the shown text is left as it was and the
                                        // error is only logged.
                                        Log.d("GroupIntroActivity", "asyncUpdateGroupAnnouncement onError: " + s);
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }
                                });
                            }
                        }).start();
                    }
                }
            });
        builder.show();
    }


    /**
     * Limits how many characters the edit field can hold by trimming or rejecting each insertion
     * that would exceed the stored limit.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max - 1;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // keep is how many new characters still fit: the limit minus the characters left after
            // the replaced range dstart..dend is removed. Example with limit 149: the field holds
            // 145 characters, nothing is selected and 10 are pasted, so keep is 4 and count is 10;
            // the toast shows and only the first 4 pasted characters go in.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            int count_start_to_end = end - start;
            if (keep < count_start_to_end) {
                Toast.makeText(GroupIntroActivity.this, getString(R.string.group_announcement_over_tip, mMaxLength), Toast.LENGTH_SHORT).show();
            }
            // Returning an empty string rejects the input, returning null accepts it as is, and a
            // subsequence keeps only its leading part; a full field of 149 gives keep 0, so every
            // typed character is dropped.
            if (keep <= 0) {
                return "";
            } else if (keep >= count_start_to_end) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }

        }
    }
}
