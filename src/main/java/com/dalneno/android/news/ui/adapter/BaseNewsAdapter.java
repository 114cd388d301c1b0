/*
 * Feeds news items from a DataSource into a RecyclerView, picks one row layout per kind of item,
 * and logs which items are shown. getItemViewType maps each item to an integer type, and
 * createItemViewHolder turns that integer into a holder with its layout and, for video and GIF
 * rows, a player engine. An optional tip row can be spliced in at insertPosition, which shifts
 * getItem, getItemId and getItemCount by one past that point. Attach and detach callbacks, plus
 * visibility changes from the hosting screen, drive an ExposureLogger. Subclasses supply only
 * getListType, and the constructor already needs it.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.exposure.ExposureLogger;
import com.dalneno.android.news.player.engine.ExoPlayerEngine;
import com.dalneno.android.news.player.engine.ImagePlayerEngine;
import com.dalneno.android.news.player.engine.VideoPlayerEngine;
import com.dalneno.android.news.player.engine.WebPlayerEngine;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.item.GifPlayerItemView;
import com.dalneno.android.news.ui.item.ItemViewHolder;
import com.dalneno.android.news.ui.item.VideoPlayerItemView;
import com.dalneno.android.news.ui.viewholder.AutoSizeBannerHolder;
import com.dalneno.android.news.ui.viewholder.BaseNewsViewHolder;
import com.dalneno.android.news.ui.viewholder.CategoryTitleViewHolder;
import com.dalneno.android.news.ui.viewholder.EmptyHolder;
import com.dalneno.android.news.ui.viewholder.GalleryViewHolder;
import com.dalneno.android.news.ui.viewholder.GifStaggeredViewHolder;
import com.dalneno.android.news.ui.viewholder.ImageBannerHolder;
import com.dalneno.android.news.ui.viewholder.LastTipViewHolder;
import com.dalneno.android.news.ui.viewholder.MultiGalleryViewHolder;
import com.dalneno.android.news.ui.viewholder.NewsCarouselViewHolder;
import com.dalneno.android.news.ui.viewholder.RelevanceNewsSimpleViewHolder;
import com.dalneno.android.news.ui.viewholder.SimpleNewsViewHolder;
import com.dalneno.android.news.ui.viewholder.ThumbnailViewHolder;
import com.dalneno.android.news.ui.viewholder.VideoLiveViewHolder;
import com.dalneno.android.news.ui.viewholder.WebCardViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle0ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle1ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle3ViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.fragments.VisibleChangeListener;
import com.dalneno.base.android.ui.util.ViewAnimations;

public abstract class BaseNewsAdapter extends BaseBrowserAdapter implements VisibleChangeListener {

    /**
     * Created in the constructor from this adapter's data source, task mark and list type.
     * reportExposure and the visibility methods feed it.
     */
    protected ExposureLogger exposureLogger;
    /**
     * Whether the hosting screen is showing. It is copied into the logger and into every holder on
     * bind, so rows bound while the screen is hidden start out hidden.
     */
    private boolean visible = true;
    /**
     * Needed only to reach the holders already on screen when visibility changes. While it is
     * null, updateChildrenVisibility does nothing.
     */
    private RecyclerView recyclerView;

    //插入提示卡片的位置
    protected int insertPosition;

    /**
     * The first rows after a pull refresh, the new ones, which fade in when they are bound; -1 for
     * none.
     */
    private int highlightCount = -1;

    /**
     * getListType is called here, before any subclass field has been assigned, so an override must
     * return its value without reading its own fields. insertPosition starts at -1, which means no
     * tip row.
     */
    public BaseNewsAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
        exposureLogger = new ExposureLogger(app, dataSource, taskMark, getListType());
        insertPosition = -1;
    }

    /**
     * Must be called with the list that shows this adapter, or onVisibleChanged cannot reach the
     * holders on screen.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Zero or a negative index turns the tip row off, because every check below requires
     * insertPosition > 0, so position 0 can never hold it. Changing this changes getItemCount, so
     * the list has to be notified afterwards.
     */
    public void setInsertPosition(int index) {
        insertPosition = index;
    }

    /**
     * A count of n makes positions 0 to n-1 fade in on their next bind. These are adapter
     * positions, so they include the tip row if it falls among them.
     */
    public void setHighlightCount(int count) {
        highlightCount = count;
    }

    @Override
    public Object getItem(int position) {
        // Maps adapter positions to data positions around the tip row. With insertPosition 3,
        // positions 0 to 2 read items 0 to 2, position 3 yields null, and position 4 reads item 3.
        if (insertPosition > 0 && position == insertPosition) {
            return null;
        } else if (insertPosition > 0 && position > insertPosition) {
            return super.getItem(position - 1);
        }
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // The tip row is added only when there is data and insertPosition lies inside it or right
        // after it. With 10 items, insertPosition 10 gives 11 rows with the tip last, while 11
        // gives 10 rows and no tip.
        if (count > 0 && insertPosition > 0 && insertPosition <= count) {
            count += 1;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // -1000 marks the tip row, so getItemViewType can tell it apart from other positions whose
        // item is null. Other positions shift exactly as in getItem.
        if (insertPosition > 0 && position == insertPosition) {
            return -1000;
        } else if (insertPosition > 0 && position > insertPosition) {
            return super.getItemId(position - 1);
        }
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only BaseViewHolder rows receive the current visibility, the inherited holderHelper and
        // their item. bind runs last, so the holder already knows whether it is visible.
        if (viewHolder instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            holder.setVisible(visible);
            holder.setHolderHelper(holderHelper);
            holder.bind(getItem(position));
        }
        // Each new row fades in once; the highlight ends with the last of them.
        if (position < highlightCount) {
            ViewAnimations.animateIn(viewHolder.itemView);
            // With highlightCount 3, binding position 2 resets it to -1. Rows bound after that,
            // including positions 0 and 1 when rebound after scrolling, no longer animate.
            if (position == highlightCount - 1) {
                highlightCount = -1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The returned integer is the key createItemViewHolder switches on. A null item that is
        // not the tip row, and any non-news item, fall back to 3, the simple news row.
        Object item = getItem(position);
        if (item == null) {
            if (getItemId(position) == -1000) {
                return 1000;
            }
        } else if (item instanceof BaseNewsItem) {
            BaseNewsItem newsItem = (BaseNewsItem) item;
            // Advert items carry their own show type, which is looked up in createItemViewHolder.
            // There, 100000 to 100003 have advert holders and any other value takes the default
            // row.
            if (newsItem instanceof AdvertNewsItem) {
                return ((AdvertNewsItem) newsItem).getShowType();
            } else if (newsItem instanceof GifNewsSummary) {
                // GIF items with style 13 keep that style and get the staggered holder. Other GIF
                // items become 14 when playType is 4 and 7 otherwise.
                if (newsItem.getStyle() != 13) {
                    GifNewsSummary summary = (GifNewsSummary) newsItem;
                    return summary.getPlayType() == 4 ? 14 /*GIF Video 卡片*/ : 7/*GIF 卡片*/;
                }
                return newsItem.getStyle();
            } else if (newsItem instanceof VideoNewsSummary) {
                // Video items with style 16 get the live holder. Otherwise a videoType of 6
                // returns the web size type, which is matched against 15 and 1501 to 1504 in
                // createItemViewHolder, and any other videoType gives 8.
                if (newsItem.getStyle() != 16) {
                    VideoNewsSummary videoNewsSummary = (VideoNewsSummary) newsItem;
                    return videoNewsSummary.getVideoType() == 6 ? videoNewsSummary.getWebVideoSizeType() : 8;
                }
                return 16;
            } else {
                // Other news items use their style directly as the view type.
                return newsItem.getStyle();
            }
        }
        return 3;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each row that comes on screen is reported as attached, and each row that leaves is
        // reported as detached.
        reportExposure(true, holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        reportExposure(false, holder);
    }

    /**
     * Pulls the news item from either holder family and returns early for holders that have none.
     * Attaching passes both the news id and the item id; detaching passes only the item id.
     */
    public void reportExposure(boolean attach, RecyclerView.ViewHolder holder) {
        BaseNewsItem newsItem = null;
        if (holder instanceof BaseNewsViewHolder) {
            BaseNewsViewHolder viewHolder = (BaseNewsViewHolder) holder;
            newsItem = viewHolder.getNewsItem();
        } else if (holder instanceof ItemViewHolder) {
            Object item = ((ItemViewHolder) holder).getItem();
            if (item != null && item instanceof BaseNewsItem) {
                newsItem = (BaseNewsItem) item;
            }
        }
        if (newsItem == null) return;
        if (attach) {
            exposureLogger.onItemAttached(newsItem.getNewsId(), newsItem.getId());
        } else {
            exposureLogger.onItemDetached(newsItem.getId());
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        this.visible = visible;
        exposureLogger.setVisible(visible);
        updateChildrenVisibility(visible);
    }

    /**
     * Walks only the children the RecyclerView currently lays out. Holders bound later catch up
     * through the flag that onBindViewHolder applies.
     */
    private void updateChildrenVisibility(boolean visible) {
        if (recyclerView == null) return;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder == null || !(viewHolder instanceof BaseViewHolder)) {
                continue;
            }
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            if (visible) {
                holder.onVisible();
            } else {
                holder.onInvisible();
            }
            // Rows already on screen get no new attach callback when the screen returns, so they
            // are reported as attached again here. Nothing is reported when the screen hides.
            if (visible) reportExposure(true, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Builds one holder per view type from getItemViewType. Layouts inflated with a null parent
     * lose their root layout attributes, which is why several cases set MATCH_PARENT width and
     * WRAP_CONTENT height by hand. The tip and category title rows inflate against the parent
     * instead and keep their own attributes.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_simple_news, null, false);
                viewHolder = new SimpleNewsViewHolder(view, taskMark, getListType());
                break;
            }
            // 小头图卡片
            case 4:
            // Thumbnail types 4 and 5, like 12 below, share one layout and pass viewType on, so
            // the holder can tell them apart.
            case 5: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_thumbnail_image_video, null, false);
                viewHolder = new ThumbnailViewHolder(view, viewType, taskMark, getListType());
                break;
            }
            case 12: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_thumbnail_image_video, null, false);
                viewHolder = new ThumbnailViewHolder(view, viewType, taskMark, getListType());
                break;
            }
            // Banner图片
            case 6: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_banner_image, null, false);
                viewHolder = new ImageBannerHolder(view, taskMark, getListType());
                break;
            }
            case 11: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_banner_image_auto_size, null, false);
                viewHolder = new AutoSizeBannerHolder(view, taskMark, getListType());
                break;
            }
            case 9: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_gallery, null, false);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new GalleryViewHolder(view, taskMark, getListType());
                break;
            }
            // 多图卡片
            case 10: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_gallery_multi, null, false);
                viewHolder = new MultiGalleryViewHolder(view, taskMark, getListType());
                break;
            }

            // Web Video卡片
            case 15:
            case 1501:
            case 1502:
            case 1503:
            case 1504: {
                // All web video size types share one layout. The web player layout is inflated
                // into its player_layout slot, a WebPlayerEngine drives the item view, and an
                // ItemViewHolder wraps it.
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_view_video, null, false);
                ViewAnimations.inflateInto((ViewGroup) view, com.dalneno.android.news.R.id.player_layout, com.dalneno.android.news.R.layout.view_player_web);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                VideoPlayerItemView videoPlayerItemView = new VideoPlayerItemView(parent.getContext(), view, taskMark, getListType());
                videoPlayerItemView.setPlayerEngine(new WebPlayerEngine(videoPlayerItemView, app.getPlayerModule()));
                viewHolder = new ItemViewHolder(videoPlayerItemView);
                break;
            }
            // 视频卡片
            case 8: {
                ViewGroup viewGroup;
                // List type 4 uses its own video layout, just as advert type 100002 below switches
                // to a video variant for it. Both video layouts then receive the video player
                // layout and an ExoPlayerEngine.
                if (getListType() == 4) {
                    viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_new_view_video, null, false);
                } else {
                    viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_view_video, null, false);
                }
                ViewAnimations.inflateInto(viewGroup, com.dalneno.android.news.R.id.player_layout, com.dalneno.android.news.R.layout.view_player_video);
                viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                VideoPlayerItemView videoPlayerItemView = new VideoPlayerItemView(parent.getContext(), viewGroup, taskMark, getListType());
                videoPlayerItemView.setPlayerEngine(new ExoPlayerEngine(videoPlayerItemView, app.getPlayerModule(), viewGroup, 1));
                viewHolder = new ItemViewHolder(videoPlayerItemView);
                break;
            }
            // Gif 卡片
            case 7: {
                // GIF rows (7) and GIF video rows (14) share the item layout but differ in player
                // layout and engine: ImagePlayerEngine here, VideoPlayerEngine for 14.
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_view_gif, null, false);
                ViewAnimations.inflateInto(viewGroup, com.dalneno.android.news.R.id.player_layout, com.dalneno.android.news.R.layout.view_player_gif);
                viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                GifPlayerItemView gifPlayerItemView = new GifPlayerItemView(parent.getContext(), viewGroup, taskMark, getListType());
                gifPlayerItemView.setPlayerEngine(new ImagePlayerEngine(gifPlayerItemView, app.getPlayerModule()));
                viewHolder = new ItemViewHolder(gifPlayerItemView);
                break;
            }
            // GIF 视频卡片
            case 14: {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_view_gif, null, false);
                ViewAnimations.inflateInto(viewGroup, com.dalneno.android.news.R.id.player_layout, com.dalneno.android.news.R.layout.view_player_gif_video);
                viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                GifPlayerItemView gifPlayerItemView = new GifPlayerItemView(parent.getContext(), viewGroup, taskMark, getListType());
                gifPlayerItemView.setPlayerEngine(new VideoPlayerEngine(gifPlayerItemView, app.getPlayerModule()));
                viewHolder = new ItemViewHolder(gifPlayerItemView);
                break;
            }
            // 瀑布流卡片
            case 13: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_gif_staggered, null, false);
                viewHolder = new GifStaggeredViewHolder(view, taskMark, getListType());
                break;
            }
            // 幻灯片
            case 17: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_slide, null, false);
                viewHolder = new NewsCarouselViewHolder(view, taskMark, getListType());
                break;
            }
            // web
            case 19: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_web_news, null, false);
                viewHolder = new WebCardViewHolder(view, getListType());
                break;
            }
            // 直播卡片
            case 16: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_view_video_live, null, false);
                viewHolder = new VideoLiveViewHolder(view, taskMark, getListType());
                break;
            }
            // 相关新闻卡片
            case 20: {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_relevance_simple_news, null, false);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RelevanceNewsSimpleViewHolder(view, taskMark, getListType());
                break;
            }

            // 空的视图卡片
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_new, null, false);
                // Empty rows carry the same view tag as the tip row below.
                view.setTag("view_tag_no_decoration");
                viewHolder = new EmptyHolder(view);
                break;
            }
            case 1000: {
                // Inflated against the parent without attaching it, so the layout's own size
                // attributes apply.
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_last_tip, parent, false);
                view.setTag("view_tag_no_decoration");
                viewHolder = new LastTipViewHolder(view, getListType());
                break;
            }
            case Integer.MAX_VALUE:
                View view = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_category_title, parent, false);
                viewHolder = new CategoryTitleViewHolder(view);
                break;

            case 100000:
                // Advert holders build their own views from a context. Only style 0 also receives
                // the task mark.
                viewHolder = AdvertStyle0ViewHolder.create(parent.getContext(), taskMark);
                break;
            case 100001:
                viewHolder = AdvertStyle1ViewHolder.create(parent.getContext());
                break;
            case 100002:
                if (getListType() == 4) {
                    viewHolder = AdvertStyle2ViewHolder.createVideo(parent.getContext());
                } else {
                    viewHolder = AdvertStyle2ViewHolder.create(parent.getContext());
                }
                break;
            case 100003:
                viewHolder = AdvertStyle3ViewHolder.create(parent.getContext());
                break;
            // Unknown view types get the same simple news row as type 3.
            default: {
                View view2 = LayoutInflater.from(parent.getContext()).inflate(com.dalneno.android.news.R.layout.item_simple_news, null, false);
                viewHolder = new SimpleNewsViewHolder(view2, taskMark, getListType());
                break;
            }
        }
        return viewHolder;
    }

    /**
     * Unlike onVisibleChanged, this changes only the flag and the logger. Holders already on
     * screen are not told, and nothing is re-reported.
     */
    public void setActive(boolean active) {
        visible = active;
        exposureLogger.setVisible(active);
    }

    /**
     * Passed to the exposure logger and to most holders. When it equals 4, it also selects the
     * layouts for types 8 and 100002.
     */
    public abstract int getListType();
}
