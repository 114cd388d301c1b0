package com.dalneno.android.news.ui.view.browser;

import android.content.Context;

import com.dalneno.android.news.R;

/**
 * State view of a comment list: an empty list invites the reader to write the first comment.
 */
public class CommentLoadView extends BrowserStateView {

    /**
     * The state views are made with the context of the container they are attached to.
     */
    public CommentLoadView(Context context) {
    }

    @Override
    protected int getStateText(int state) {
        return state == STATE_EMPTY ? R.string.comment_load_empty : super.getStateText(state);
    }
}
