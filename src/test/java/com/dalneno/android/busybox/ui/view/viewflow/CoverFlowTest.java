/*
 * Builds a three-page CoverFlow in a set-up activity, links a CirclePageIndicator to it and
 * listens for page changes through the indicator rather than the pager. Auto play is then run on
 * the main looper's clock and stopped, and the recorded selections show each turn, including the
 * wrap from the last page back to the first.
 */
package com.dalneno.android.busybox.ui.view.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home carousel (NewsCarouselViewHolder): while auto play runs the pages turn, from the last
 * back to the first, and the indicator passes each page on, which keeps the title in step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoverFlowTest {

    @Test
    public void autoPlayTurnsPagesAroundAndTheIndicatorFollows() {
        final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        CoverFlow coverFlow = new CoverFlow(context);
        coverFlow.setAdapter(new CoverFlowAdapter(new BaseAdapter() {
            public int getCount() {
                return 3;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return new TextView(context);
            }
        }));
        CirclePageIndicator indicator = new CirclePageIndicator(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(coverFlow, 300, 100);
        layout.addView(indicator);
        context.setContentView(layout);
        // The listener is set on the indicator after it is linked to the pager, so page selections
        // reach the test through the indicator.
        indicator.setViewPager(coverFlow);
        final List<Integer> titles = new ArrayList<Integer>();
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titles.add(position);
            }
        });

        coverFlow.startAutoPlay();
        // Each 4-second idle is expected to bring exactly one turn: 0 to 1, 1 to 2, then 2 back to
        // 0.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        coverFlow.stopAutoPlay();
        // Eight more seconds after stopping must add no selection, so the list still holds three
        // turns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        assertEquals("[1, 2, 0]", titles.toString());
        // The last turn left the pager back on page 0.
        assertEquals(0, coverFlow.getCurrentItem());
    }
}
