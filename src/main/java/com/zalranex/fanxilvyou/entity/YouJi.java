/*
 * Five-string list-row bean with plain setters and getters and no logic.
 */
package com.zalranex.fanxilvyou.entity;

public class YouJi {

	private String id;
	private String title;
	/**
	 * Stored as text; the class holds no user object or id for it.
	 */
	private String username;
	/**
	 * Raw text; ordering by it needs parsing.
	 */
	private String create_time;
	private String pic;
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
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}

}
