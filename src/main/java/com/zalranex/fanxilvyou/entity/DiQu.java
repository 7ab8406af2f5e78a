/*
 * Pairs a title with an id, both Strings, through plain getters and setters.
 */
package com.zalranex.fanxilvyou.entity;

public class DiQu {

	private String title;
	private String id;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
