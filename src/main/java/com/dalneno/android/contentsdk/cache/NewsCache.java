package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.core.CacheConfig;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache of news items by task mark. Each item keeps, per task mark it was put under, the extra
 * (extra params, read state) it came with, so that screens read the extra of the list the user
 * opened it from: item.getExtraInfo().get(taskMark).
 */
public class NewsCache<T extends BaseNewsItem> extends ListCache<T> {

    public NewsCache(AMApplication application, CacheConfig cacheConfig) {
        super(application, cacheConfig);
    }

    /**
     * Stores the incoming item's extra under the mark, in the cached item when there is one. An
     * item without an extra (an ad) stores none.
     */
    @Override
    protected void mergeItemExtra(ATaskMark taskMark, T itemInfo, T cached) {
        BaseNewsItemExtra extra = itemInfo.getItemExtra();
        if (extra == null) {
            return;
        }
        T holder = cached != null ? cached : itemInfo;
        Map<ATaskMark, BaseNewsItemExtra> extraInfo = holder.getExtraInfo();
        if (extraInfo == null) {
            HashMap<ATaskMark, BaseNewsItemExtra> created = new HashMap<ATaskMark, BaseNewsItemExtra>();
            holder.setExtraInfo(created);
            extraInfo = created;
        }
        extraInfo.put(taskMark, extra);
    }
}
