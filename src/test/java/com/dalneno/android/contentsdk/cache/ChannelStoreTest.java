package com.dalneno.android.contentsdk.cache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import org.junit.Test;

/**
 * The detail handlers put a fetched detail under the key of its task mark and user; the detail
 * screen computes that key again and finds the detail, with the extra it came with under the mark.
 */
public class ChannelStoreTest {

    private final ChannelStore<ArticleNewsDetail> store = new ChannelStore<ArticleNewsDetail>(null, null);
    private final ATaskMark mark = new ATaskMark() {
    };

    private ArticleNewsDetail fetched() {
        ArticleNewsDetail detail = new ArticleNewsDetail();
        detail.setNewsId(100001);
        detail.setItemExtra(new BaseNewsItemExtra());
        detail.generateDetailCacheKey(mark, "u1");
        store.putDetail(mark, detail);
        return detail;
    }

    @Test
    public void theKeyOfMarkNewsAndUserFindsTheLatestDetail() {
        ArticleNewsDetail first = fetched();
        long key = MiningCalculator.generateDetailCacheKey(mark, 100001, "u1");
        assertSame(first, store.getItem(key));
        assertSame(first.getItemExtra(), store.getItem(key).getExtraInfo().get(mark));

        ArticleNewsDetail again = fetched();
        assertSame(again, store.getItem(key));
        assertNull(store.getItem(MiningCalculator.generateDetailCacheKey(mark, 100001, "u2")));
    }
}
