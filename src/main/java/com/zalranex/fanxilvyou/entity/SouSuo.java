/*
 * Bean of an int type plus two strings with plain accessors.
 */
package com.zalranex.fanxilvyou.entity;

public class SouSuo {

	/**
	 * An int, so it reads 0 until set.
	 */
	private int type;
	private String id;
	private String title;
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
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
