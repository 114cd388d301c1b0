/*
 * Shows a banner carousel of activity items. Inflating view_carousel into this view binds a
 * CoverFlow pager and a circle page indicator. setData sizes the pager to the screen width, wraps
 * a HeadAdapter in a CoverFlowAdapter, and shows the indicator only when there is more than one
 * item. HeadAdapter inflates one item_head view per position and loads each icon URL with Glide.
 * It calls app.recordGA the first time a given URL finishes loading, and on a click it calls
 * app.recordGA again with the title and dispatches the item's action.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalneno.android.busybox.ui.view.viewflow.CirclePageIndicator;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlow;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlowAdapter;
import com.dalneno.android.busybox.util.ImageSizes;
import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.HashMap;
import java.util.List;

/**
 * 上方活动轮播图
 */
public class ActivityListViewPager extends CommonInfoView<NewsApplication> {

    /**
     * Kept so that setData can measure the screen and build the HeadAdapter with the same context.
     */
    private Context context;

    @Bind(R.id.view_flow)
    CoverFlow viewFlow;

    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    public ActivityListViewPager(Context context) {
        this(context, null);
    }

    public ActivityListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public ActivityListViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        this.context = context;
        // Inflating with this view as root attaches the layout and returns this view, so the bind
        // below fills viewFlow and indicator. setData relies on both being set.
        View headLayout = LayoutInflater.from(context).inflate(R.layout.view_carousel, this);
        ButterKnife.bind(headLayout);


    }

    /**
     * beans must be non-null, because its size is read here and by the adapter.
     */
    public void setData(List<ActivityItem> beans) {
        ViewGroup.LayoutParams temp = viewFlow.getLayoutParams();
        temp.width = DensityUtil.getScreenWidth(context);
        // Keeps the pager at a 260:1690 height-to-width ratio. On a 1080-pixel-wide screen, 1080 *
        // 260 / 1690 = 166.15, which is truncated to a height of 166.
        temp.height = (int) (temp.width * 260f / 1690f);

        HeadAdapter adapter = new HeadAdapter(context, beans);
        CoverFlowAdapter coverFlowAdapter = new CoverFlowAdapter(adapter);

        viewFlow.setAdapter(coverFlowAdapter);

        // Exactly one item hides the indicator. Any other count, including zero, attaches the
        // indicator to the pager and shows it.
        if (beans.size() == 1) {
            //如果只有一张广告图
            indicator.setVisibility(View.GONE);
        } else {
            //多张广告图
            indicator.setViewPager(viewFlow);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    public void startCarousel() {
        viewFlow.startAutoPlay();
    }

    public void stopCarousel() {
        viewFlow.stopAutoPlay();
    }


    public void recycle() {
        // The null check lets recycle run even when binding never assigned viewFlow.
        if (viewFlow != null) {
            viewFlow.recycle();
        }
    }

    class HeadAdapter extends BaseAdapter {


        private Context context;
        private List<ActivityItem> beans;
        /**
         * Keyed by icon URL, so items that share a URL share one impression flag. The map lives
         * only as long as this adapter, and each setData call creates a new adapter.
         */
        private HashMap<String, Boolean> visitedItems;

        public HeadAdapter(Context context, List<ActivityItem> beans) {
            this.context = context;
            this.beans = beans;
            visitedItems = new HashMap<>();
        }


        @Override
        public int getCount() {
            return beans.size();
        }

        public ActivityItem getBean(int position) {
            return beans.get(position);

        }

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.item_head, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            ViewGroup.LayoutParams temp = imageView.getLayoutParams();
            temp.width = ImageSizes.getScreenWidth();
            // Uses the same 260/1690 height-to-width ratio as the pager height in setData.
            temp.height = (int) (temp.width * 260f / 1690f);

            ActivityItem bean = beans.get(position);

            loadImage(imageView, bean);

            return view;
        }


        private void loadImage(final ImageView imageView, final ActivityItem item) {

            Glide.with(context)
                    .load(item.getIconUrl())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // record the impression only once per image
                            if (visitedItems != null && (visitedItems.get(item.getIconUrl()) == null || !visitedItems.get(item.getIconUrl()))) {
                                app.recordGA(400047);
                                visitedItems.put(item.getIconUrl(), true);
                            }
                            // The drawable is set whether or not an impression was recorded on
                            // this load.
                            imageView.setImageDrawable(resource);
                        }
                    });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the load impression, every click records, this time with the item
                    // title, before the item's action is dispatched with 0.
                    app.recordGA(400047, item.getTitle());
                    ActionDispatcher.dispatch(item.getAction(), 0);
                }
            });
        }

    }
}
