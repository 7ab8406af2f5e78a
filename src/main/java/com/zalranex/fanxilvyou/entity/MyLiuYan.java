/*
 * Bean of five strings filled by setters and read by getters, without validation or derived
 * values.
 */
package com.zalranex.fanxilvyou.entity;

public class MyLiuYan {

	private String group;
	/**
	 * Held as a plain string; nothing here resolves it to another object.
	 */
	private String goodid;
	private String title;
	private String content;
	/**
	 * Stored as given, so ordering records by time needs parsing first.
	 */
	private String create_time;
	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroup() {
		return group;
	}
	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}
	public String getGoodid() {
		return goodid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}

}
