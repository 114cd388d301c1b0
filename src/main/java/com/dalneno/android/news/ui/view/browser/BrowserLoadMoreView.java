package com.dalneno.android.news.ui.view.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.news.R;

/**
 * The footer of the news lists: "loading" with a spinner while the next page may come, "no more"
 * at the end and "tap to retry" when a page failed. The loading view may be a layout of the
 * screen's own.
 */
public class BrowserLoadMoreView extends LoadMoreView {

    private final int loadingLayoutId;

    public BrowserLoadMoreView() {
        this(0);
    }

    /**
     * @param loadingLayoutId the layout shown while loading, 0 for the standard one
     */
    public BrowserLoadMoreView(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
    }

    @Override
    protected View onCreateStateView(ViewGroup container, int state) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        if (state == STATE_LOADING && loadingLayoutId != 0) {
            return inflater.inflate(loadingLayoutId, container, false);
        }
        View view = inflater.inflate(R.layout.view_load_more_footer, container, false);
        TextView text = (TextView) view.findViewById(R.id.load_more_text);
        switch (state) {
            case STATE_LOADING:
                text.setText(R.string.load_more_loading);
                break;
            case STATE_EMPTY:
                view.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
                text.setText(R.string.load_more_no_more);
                break;
            default:
                view.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
                text.setText(R.string.load_more_error);
                break;
        }
        return view;
    }
}
