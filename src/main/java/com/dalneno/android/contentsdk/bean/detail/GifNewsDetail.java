package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;

/**
 * The detail of a gif news item: the summary's fields, with the user's favourite state.
 */
public class GifNewsDetail extends GifNewsSummary {
}
