/*
 * Extends the gallery summary with the list of gallery items that make up the gallery detail, read
 * and replaced through a plain getter and setter.
 */
package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;

import java.util.List;

/***
 * 图集详情
 */
public class GalleryDetail extends GalleryNewsSummary {

	/******************                  图片列表                         ******************/
	/** 图片列表 */
	private List<GalleryItem> contentList;

	public List<GalleryItem> getContentList() {
		return contentList;
	}

	/**
	 * Stores the given list reference as is; the field starts as null, unlike ArticleNewsDetail's
	 * res list, which the constructor always creates.
	 */
	public void setContentList(List<GalleryItem> contentList) {
		this.contentList = contentList;
	}

	/******************                  图片列表                         ******************/

}
