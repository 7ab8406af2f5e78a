/*
 * Data holder for one category with an id and a title, each read and written through its getter
 * and setter.
 */
package com.zalranex.fanxilvyou.activity;

/**
 * 自驾玩法分类（tourcate）
 */
public class ZiJiaZhuTi {

	private String id;
	private String title;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

}
