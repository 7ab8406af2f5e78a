/*
 * Detail bean of six strings, one string array and an int status, with plain accessors and no
 * derived values; it repeats YouJi's id, title, username and create_time but is a separate type,
 * and holds images as an array rather than a single pic string.
 */
package com.zalranex.fanxilvyou.entity;

public class YouJiInfo {

	private String id;
	private String title;
	private String create_time;
	private String content;
	private String username;
	/**
	 * The setter keeps the caller's array and the getter returns it unchanged, so both sides share
	 * edits; it is null until set.
	 */
	private String[] picture;
	private String face;
	/**
	 * Reads 0 until set.
	 */
	private int collect_status;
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
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public void setPicture(String[] picture) {
		this.picture = picture;
	}
	public String[] getPicture() {
		return picture;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getFace() {
		return face;
	}
	public void setCollect_status(int collect_status) {
		this.collect_status = collect_status;
	}
	public int getCollect_status() {
		return collect_status;
	}

}
