/*
 * Extends the article summary with detail fields: a resource list, media URL, body content, tags,
 * a gallery map keyed by string, praise information, an open type and a flag for hiding the source
 * link. The class is Serializable, so any value stored in these fields must itself be serializable
 * for a whole detail object to be written out.
 */
package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.NewsTag;
import com.dalneno.android.contentsdk.bean.IntPair;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleNewsDetail extends ArticleNewsSummary implements Serializable {
	
	private List<GalleryItem> res;
	private String mediaUrl;
	private String content ; 
	
	private List<NewsTag> tags;
	/**
	 * Stays null until setGallery is called; callers must check for null before looking up a key.
	 */
	private Map<String, List<GalleryItem>> gallery;
	
	/**
	 * 是否隐藏查看原文链接
	 */
	private boolean hideViewSource;
	
	public ArticleNewsDetail(){
		// The constructor always creates this list, so getRes never returns null on a new object;
		// with no setter, the list changes only through the reference getRes returns.
		res = new ArrayList<GalleryItem>();
	}
	
	/**
	 * Defaults to 0 until setOpenType is called, so 0 is what callers see when no open type was
	 * set.
	 */
	private int openType;
	
	/**
	 * 打开内容详情的方式
	 */
	public int getOpenType() {
		return openType;
	}
	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public List<GalleryItem> getRes() {
		return res;
	}
	
	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<NewsTag> getTags() {
		return tags;
	}

	public void setTags(List<NewsTag> tags) {
		this.tags = tags;
	}

	public Map<String, List<GalleryItem>> getGallery() {
		return gallery;
	}

	public void setGallery(Map<String, List<GalleryItem>> gallery) {
		this.gallery = gallery;
	}
	

	

	/**
	 * Null until setNewsPraiseInfo is called; the getter hands back the stored IntPair itself.
	 */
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

	public boolean isHideViewSource() {
		return hideViewSource;
	}

	public void setHideViewSource(boolean hideViewSource) {
		this.hideViewSource = hideViewSource;
	}

}
