/*
 * Drives a paged RecyclerView by hand. A ListCache keyed by one page mark feeds an inner adapter,
 * and that adapter sits behind a header-and-footer adapter carrying a text header and a
 * LoadMoreView footer. loadPage writes a page of fixed data into the cache and updates the mark's
 * page info; the scroll listener's callback reads that info to choose between loading the next
 * page and showing that no more remain. rows lays the list out and reads the text of every row, so
 * each assertion compares the visible order of header, items and footer state. A second test
 * checks StateView switching content, loading and error views in one container, with a retry
 * click.
 */
package com.dalneno.android.browser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.android.browser.adapter.RecycleHeaderAndFooterAdapter;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.browser.view.StateView;
import com.dalneno.android.browser.view.listener.OnLoadMoreListener;
import com.dalneno.android.browser.view.listener.RecyclerViewOnScrollListener;
import com.dalneno.android.contentsdk.bean.ContentBean;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A paged list as the list controller joins it: the list cache under a page mark behind the header
 * and footer adapter, the load-more footer, the scroll listener that asks for the next page and
 * the page state over the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A text view saying the name of the state.
     */
    private View stateText(int state) {
        TextView view = new TextView(context);
        // The state number indexes the names, so 0 reads content, 1 loading, 2 empty and 3 error;
        // a state outside 0 to 3 throws.
        view.setText(new String[]{"content", "loading", "empty", "error"}[state]);
        return view;
    }

    /**
     * Footer whose state views are the named text views, so rows can read which state it shows; it
     * counts its own onLoadMore calls, which the first test expects to be one after both scrolls.
     */
    private class FooterView extends LoadMoreView {
        int loadMoreCalls;

        @Override
        protected View onCreateStateView(ViewGroup container, int state) {
            return stateText(state);
        }

        @Override
        public void onLoadMore() {
            loadMoreCalls++;
        }
    }

    /**
     * The test's data: two pages, the second one the last.
     */
    private static final List<List<ContentBean>> PAGES = Arrays.asList(page(1, 2, 3), page(4, 5, 6));

    /**
     * Builds one page of ContentBean items, one per id, in the order given.
     */
    private static List<ContentBean> page(long... ids) {
        List<ContentBean> page = new ArrayList<ContentBean>();
        for (long id : ids) {
            ContentBean item = new ContentBean();
            item.setContentId(id);
            page.add(item);
        }
        return page;
    }

    /**
     * The inner adapter and loadPage both go through this cache with the same mark, so a page
     * written here is what the list binds.
     */
    private final ListCache<ContentBean> cache = new ListCache<ContentBean>(null, null);

    /**
     * Holds the page index and last-page flag that loadPage sets and that the load-more callback
     * checks through isLoadEnd.
     */
    private final APageTaskMark mark = new APageTaskMark() {
    };

    /**
     * Inner adapter of the items only: its count and row text come from the cache under the mark,
     * and its position 0 is the first item, not the header.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(context)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(cache.getItem(mark, position).getId()));
        }

        @Override
        public int getItemCount() {
            return cache.getCount(mark);
        }
    };

    /**
     * Puts a page of PAGES into the cache as a page's result handler does: a refresh the first
     * page in place of the list, else the next page after it.
     */
    private void loadPage(boolean refresh) {
        // Example: after the refresh the page index is 1; the next call takes index 2 and appends
        // PAGES.get(1), ids 4 to 6, then marks the last page because 2 equals PAGES.size().
        int page = refresh ? 1 : mark.getPageInfo().getNextPageIndex();
        if (refresh) {
            cache.refreshItems(mark, PAGES.get(0));
        } else {
            cache.appendItems(mark, PAGES.get(page - 1));
        }
        // Page info is set after the cache is filled, so isLoadEnd turns true only once the last
        // page is in.
        mark.getPageInfo().setPageIndex(page);
        mark.getPageInfo().setLastPage(page == PAGES.size());
    }

    private static List<String> rows(RecyclerView list) {
        // An exact 480 by 4000 size is tall enough here for the header, six items and footer, so
        // every row is laid out as a child of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // the footer shows the view of its state
            for (int j = 0; row instanceof ViewGroup; j++) {
                // Descends into whichever child is visible until the view is no longer a group;
                // for the footer row this reaches the state view it shows, whose text names the
                // state.
                if (((ViewGroup) row).getChildAt(j).getVisibility() == View.VISIBLE) {
                    row = ((ViewGroup) row).getChildAt(j);
                }
            }
            // Every leaf reached must be a TextView, as the header, item rows and state views are;
            // any other view type fails the cast.
            rows.add(((TextView) row).getText().toString());
        }
        return rows;
    }

    @Test
    public void refreshThenLoadMoreShowsThePagesInOrderAndStopsAtTheLast() {
        final RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The wrapper puts the header before and the footer after the inner adapter's items, so
        // adapter positions run header, items, footer.
        final RecycleHeaderAndFooterAdapter adapter = new RecycleHeaderAndFooterAdapter(context, items);
        TextView tip = new TextView(context);
        tip.setText("tip");
        adapter.addHeaderView(tip);
        final FooterView footer = new FooterView();
        FrameLayout footerLayout = new FrameLayout(context);
        // The footer puts its state views into this FrameLayout, which then becomes the footer
        // row; no retry listener is given.
        footer.attach(footerLayout, null);
        adapter.addFooterView(footerLayout);
        list.setAdapter(adapter);
        final List<Integer> inserted = new ArrayList<Integer>();
        // Records each inserted range as start then count, to check the offset that
        // notifyContentItemRangeInserted adds for the header.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        // what the list controller does when the list comes near its end
        RecyclerViewOnScrollListener scroll = new RecyclerViewOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the mark is on its last page the footer switches to its no-more state,
                // which reads as the empty text, and nothing more is loaded.
                if (mark.isLoadEnd()) {
                    footer.showNoMore();
                    return;
                }
                footer.showLoading();
                // The item count before the append is the position of the first new item among the
                // items.
                int count = items.getItemCount();
                loadPage(false);
                // Worked example: count is 3 and the cache then holds 6, so items 3 to 5 are
                // reported; the observer sees start 4 because of the one header row.
                adapter.notifyContentItemRangeInserted(count, items.getItemCount() - count);
            }
        });

        // The refresh fills the cache directly, so the whole adapter is notified; the footer still
        // shows its first state, loading.
        loadPage(true);
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("tip", "1", "2", "3", "loading"), rows(list));

        // With the whole list laid out, an idle scroll state is enough for the listener to ask for
        // more.
        scroll.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList(4, 3), inserted);
        assertEquals(Arrays.asList("tip", "1", "2", "3", "4", "5", "6", "loading"), rows(list));

        // The second idle scroll finds the last page loaded, so no items are added and the footer
        // changes to its no-more view.
        scroll.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("tip", "1", "2", "3", "4", "5", "6", "empty"), rows(list));
        assertEquals(1, footer.loadMoreCalls);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndARetryLoadsAgain() {
        FrameLayout container = new FrameLayout(context);
        View content = new View(context);
        container.addView(content);
        // State views are added to the container as they are first shown, after the content view
        // at index 0.
        final StateView state = new StateView() {
            @Override
            protected View onCreateStateView(ViewGroup container, int state) {
                return stateText(state);
            }
        };
        final int[] loads = {0};
        // Retry shows loading again and counts the reload.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.showLoading();
                loads[0]++;
            }
        };
        state.attach(container, retry);

        state.showLoading();
        state.showError(new ActionException(8));
        // After loading then error, the children are content, loading view and error view, with
        // only the error view shown.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), visibilities(container));

        // Index 2 is the error view; clicking it runs the retry listener passed to attach.
        container.getChildAt(2).performClick();
        assertEquals(1, loads[0]);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), visibilities(container));

        // Showing content hides every state view and shows the content view again.
        state.showContent();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), visibilities(container));
    }

    /**
     * The container's views in order: the content, then the state views as first shown.
     */
    private static List<Integer> visibilities(ViewGroup container) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < container.getChildCount(); i++) {
            list.add(container.getChildAt(i).getVisibility());
        }
        return list;
    }
}
