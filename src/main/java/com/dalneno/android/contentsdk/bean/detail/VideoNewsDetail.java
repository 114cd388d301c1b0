/*
 * Adds praise information, held as an IntPair, to the video summary; it stays null until
 * setNewsPraiseInfo is called.
 */
package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.IntPair;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;

/**
 * “视频”类型的新闻详情页面
 */
public class VideoNewsDetail extends VideoNewsSummary {
	
	private IntPair mNewsPraiseInfo;
	/**
	 * 赞的信息
	 */
	public IntPair getNewsPraiseInfo() {
		return mNewsPraiseInfo;
	}

	public void setNewsPraiseInfo(IntPair mNewsPraiseInfo) {
		this.mNewsPraiseInfo = mNewsPraiseInfo;
	}
}
