/*
 * Four-string bean with plain setters and getters and no behaviour of its own.
 */
package com.zalranex.fanxilvyou.entity;

public class MyGuanZhu {

	/**
	 * The type is a string here, unlike the int type in SouSuo, so values from the two cannot be
	 * compared directly.
	 */
	private String type;
	private String aid;
	private String description;
	private String title;
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getAid() {
		return aid;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

}
