/*
 * Bean of three strings and one string array with plain accessors.
 */
package com.zalranex.fanxilvyou.entity;

public class MyTongYou {

	private String create_time;
	private String content;
	/**
	 * The setter keeps the caller's array and the getter returns that same array, so edits on
	 * either side show through; it is null until set.
	 */
	private String[] pics;
	private String id;
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setPics(String[] pics) {
		this.pics = pics;
	}
	public String[] getPics() {
		return pics;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
