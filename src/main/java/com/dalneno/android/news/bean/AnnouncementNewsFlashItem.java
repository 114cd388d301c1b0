package com.dalneno.android.news.bean;

/**
 * 公告类型的快讯item
 */
public class AnnouncementNewsFlashItem extends NewsFlashItem {

}
