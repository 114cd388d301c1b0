/*
 * Contract that every share dispatcher fulfils: shareInfo for an article, shareNewsFlash for a
 * news-flash image.
 */
package com.dalneno.android.news.util.share;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;

public interface ShareCallback {

    public void shareInfo(BaseNewsItem.ShareInfo shareInfo, int position);

    public void shareNewsFlash(String imagePath, NewsSubmitBaseInfoItem submitInfo);
}
