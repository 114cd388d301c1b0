package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

/**
 * 用作 ActionBean
 */
public class ContentBean implements Identifiable {

	private int type ;
	private long contentId ; 
	private int position ;
	private String title ;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The id is the content id, so two beans with the same contentId share one id
	 * whatever their type or position.
	 */
	@Override
	public long getId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
