/*
 * Ad-injecting loader for the hot news list. dispatchLoad sets the refresh flag through
 * AdInjectLoader, then fetches using the mark's channel ids and unique ids. The ad placeholders it
 * inserts are filled by its own fillAdData.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.mark.HotNewsTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class HotNewsLoader extends AdInjectLoader {

    public HotNewsLoader(NewsApplication application, ListCache adapter, ATaskMark taskMark, long advertSourceId) {
        super(application, adapter, taskMark, advertSourceId);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        super.dispatchLoad(l, taskMark);
        HotNewsTaskMark hotNewsTaskMark = (HotNewsTaskMark) taskMark;

        app.getContentModule().getNewsServiceWrapper().fetchHotNewsList(l,
                hotNewsTaskMark,
                hotNewsTaskMark.getChannelIds(),
                hotNewsTaskMark.getUniqueIds()
        );
    }

    /**
     * Unlike the parent, it derives the show type from the native ad through AdIdGenerator instead
     * of taking it from AdData.
     */
    @Override
    protected void fillAdData(AdvertNewsItem target, AdData adData) {
        if (adData != null) {
            target.setNativeAd(adData.getNativeAd());
            target.setShowType(AdIdGenerator.getShowType(adData.getNativeAd()));
            target.setPosition(adData.getPosition());
        }
        // Runs even when adData is null, so every placeholder this loader inserts gets strategy 2.
        target.setForceShowTypeStrategy(2);
    }
}
