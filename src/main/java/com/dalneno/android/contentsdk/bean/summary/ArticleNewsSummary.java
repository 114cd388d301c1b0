package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * A text and picture news item of a list (styles 3, 4, 5, 12, 19, 22); it has no fields beyond
 * the shared ones, and opens the article detail.
 */
public class ArticleNewsSummary extends BaseNewsItem {
}
