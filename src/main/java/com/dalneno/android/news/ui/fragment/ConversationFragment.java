/*
 * Shows the chat conversation list only while the chat helper reports a logged-in user, and
 * otherwise a placeholder in its empty state. initView wraps the content layout with a
 * BrowserHelper placeholder. setUpView and onResume then run the parent's list setup at most once,
 * using the listLoaded flag, and switch the placeholder between empty and content depending on
 * whether loadConversationList returns anything. After a resume or a context-menu action, a linked
 * AssociationFragment, if one was set, is asked to update its red flag.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;

public class ConversationFragment extends ConversationListFragment {
    
    /**
     * Set after the parent's setUpView has run, so later calls to setUpView or onResume do not
     * build the list a second time.
     */
    private boolean listLoaded = false;

    FrameLayout contentLayout;
    
    private AssociationFragment association;
    private PageStateView placeholder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        contentLayout = (FrameLayout)getView().findViewById(R.id.content_layout);
        placeholder = new BrowserHelper();
        // The click listener is empty, so tapping the placeholder triggers no retry or reload.
        placeholder.attach(contentLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void setUpView() {
        if(!DemoHelper.getInstance().isLoggedIn()) {
            placeholder.showEmpty();
        } else {
            placeholder.showContent();
            //只加载一次
            if(!listLoaded) {
                super.setUpView();
                listLoaded = true;
            }
            // May undo the showContent call above: the placeholder goes back to empty when the
            // loaded conversation list has no entries.
            updateEmptyState();
        }
    }

    @Override
    public void onResume() {
        if(!DemoHelper.getInstance().isLoggedIn()) {
            placeholder.showEmpty();
        } else {
            // Same once-only guard as in setUpView, so whichever of the two first runs with a
            // logged-in user performs the parent setup.
            if(!listLoaded) {
                super.setUpView();
                listLoaded = true;
            }
            updateEmptyState();

            refresh();
            if(association != null) {
                association.updateRedFlag();
            }
        }

        // The parent's onResume runs only after the placeholder and list state have been brought
        // up to date.
        super.onResume();
    }

    public void setAssociationFragment(AssociationFragment fragment) {
        association = fragment;
    }
    
    /**
     * Null checks cover calls made before initView has created the placeholder.
     */
    public void updateEmptyState() {
        if(loadConversationList().isEmpty()) {
            if(placeholder != null) {
                placeholder.showEmpty();
            }
        } else {
            if(placeholder != null) {
                placeholder.showContent();
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The parent handles the chosen menu action first, so the empty state and the red flag
        // reflect the list after that action.
        boolean ret = super.onContextItemSelected(item);
        updateEmptyState();
        if(association != null) {
            association.updateRedFlag();
        }
        return ret;
    }
}
