/*
 * Shows a carousel of up to four news items in a cover-flow pager, with a dot indicator and a
 * title bar. bindData wraps a CarouselAdapter in a CoverFlowAdapter and attaches the indicator,
 * which forwards page changes to this holder so the title can follow the selected page. Auto-play
 * starts in onVisible and stops in onViewRecycled. A tap on an image finds the item from the index
 * stored in the image's view id and hands it to the list-operation utility with the task mark and
 * both positions.
 */
package com.dalneno.android.news.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.a_2;
import cn.iwgang.simplifyspan.b.d;

import com.dalneno.android.busybox.ui.view.viewflow.CirclePageIndicator;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlow;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlowAdapter;
import com.dalneno.android.busybox.util.ImageSizes;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.contentsdk.bean.NewsCarouselItem;
import com.dalneno.android.contentsdk.bean.summary.CarouselNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 板块新闻轮播viewHolder
 */
public class NewsCarouselViewHolder extends BaseViewHolder<NewsApplication> implements ViewPager.OnPageChangeListener {

    @Bind(R.id.view_flow)
    CoverFlow coverFlow;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.title)
    TextView titleTxt;


    NewsCarouselItem carouselItem;
    public int position = -1;
    protected ATaskMark mark;

    /**
     * The page listener is set once per holder, since the indicator is reused across binds. The
     * pager is sized to the full screen width and half that height, so a 1080 px wide screen gives
     * 1080×540.
     */
    public NewsCarouselViewHolder(View view, ATaskMark taskMark, int position) {
        super(view);
        ButterKnife.bind(this, view);
        indicator.setOnPageChangeListener(this);
        ViewGroup.LayoutParams layoutParams = coverFlow.getLayoutParams();
        layoutParams.width = ImageSizes.getScreenWidth();
        layoutParams.height = (int) (layoutParams.width * 0.5);
        this.position = position;
        this.mark = taskMark;
    }

    @Override
    public void bindData(Object obj) {
        carouselItem = (NewsCarouselItem) obj;
        CarouselAdapter mAdapter = new CarouselAdapter(context, carouselItem.getNewsItemList());
        CoverFlowAdapter adapter = new CoverFlowAdapter(mAdapter);
        coverFlow.setAdapter(adapter);
        indicator.setViewPager(coverFlow);
        // This is called directly so the title shows the first item right away, without waiting
        // for a page change.
        indicator.onPageSelected(0);
    }

    @Override
    public void onViewRecycled() {
        // Stopping auto-play on recycle keeps a pager that is off screen from flipping pages.
        coverFlow.stopAutoPlay();
    }

    @Override
    public void onVisible() {
        coverFlow.startAutoPlay();
    }

    public class CarouselAdapter extends BaseAdapter {
        private Context context;
        private List<BaseNewsItem> newsItems;

        public CarouselAdapter(Context context, List<BaseNewsItem> newsItems) {
            this.context = context;
            this.newsItems = newsItems;
        }

        @Override
        public int getCount() {
            // At most four pages are shown: six items give 4 and three give 3.
            return newsItems.size() <= 4 ? newsItems.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public BaseNewsItem getItemAt(int position) {
            return newsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every page reports id 0, so ids cannot tell pages apart.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled page view is reused as is, and a new one is inflated only when none is
            // offered.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_slide_image, null);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView markView = (TextView) convertView.findViewById(R.id.tv_banner_mark);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = ImageSizes.getScreenWidth();
            layoutParams.height = (int) (layoutParams.width * 0.5);

            final BaseNewsItem item = newsItems.get(position);
            // The view id stores the page index so the click listener can read it back with getId.
            // This replaces the id R.id.image.
            image.setId(position);
            bindItem(image, markView, item);
            return convertView;
        }

        private void bindItem(ImageView imageView, TextView markView, final BaseNewsItem item) {
            //imageView
            List<ImageInfo> imageList = item.getImageList();
            // An image is loaded only when the item has at least one image, and the first image is
            // used.
            if (imageList != null && !imageList.isEmpty()) {
                ImageInfo imageInfo = imageList.get(0);

                NewsImageLoader.loadCircleImage(application, imageInfo.getUrl(), R.drawable.shape_circle_corner_defalut_image_bg, imageView);
            }

            //markView
            application.getListOperationControlUtil().bindTextMark(item, markView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The base holder's canClick check can veto the tap before any lookup.
                    if (!canClick()) {
                        return;
                    }
                    int position = v.getId();
                    // The stored index is checked against the full item list, not the four-page
                    // cap.
                    if (position < 0 || position >= newsItems.size()) {
                        return;
                    }
                    BaseNewsItem item = newsItems.get(position);
                    if (item != null) {
                        // The carousel's row position from the constructor and the holder's
                        // current layout position are both passed on.
                        application.getListOperationControlUtil().handleItemClick(item, mark, NewsCarouselViewHolder.this.position, NewsCarouselViewHolder.this.getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Only page selection matters here, so the scroll callbacks are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only CarouselNewsSummary entries change the title. Other item types leave the previous
        // title showing.
        List<BaseNewsItem> carouselList = carouselItem.getNewsItemList();
        if (carouselList != null && carouselList.size() >= position) {
            BaseNewsItem item = carouselList.get(position);
            if (item instanceof CarouselNewsSummary) {
                CarouselNewsSummary newsItem = (CarouselNewsSummary) item;
                String title = newsItem.getTitle();

                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
                    Resources resources = application.getResources();
                    newsItem.getTextMark();

                    //获取blackcap
                    String blackCap = resources.getString(R.string.subscribe_topic);
                    // The title, with a leading space, is combined with the subscribe_topic
                    // string, white and red colors, and the mark text size, and the resulting
                    // builder is shown as the title.
                    SpannableStringBuilder spannableString = new a_2(" " + newsItem.getTitle()).a(new d(blackCap, resources.getColor(R.color.common_white), resources.getDimension(R.dimen.news_mark_text_size), resources.getColor(R.color.common_red)).a(5.0F).b(2).a(10)).a();
                    titleTxt.setText(spannableString);
                } else {
                    // A null, empty or whitespace-only title clears the text instead of keeping
                    // the previous page's title.
                    titleTxt.setText("");
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
