/*
 * Serializable bean of three strings with plain setters and getters, so it can be passed whole
 * through Java serialization.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class MyXiaoXi implements Serializable {

	private String title;
	/**
	 * Kept as raw text, not parsed.
	 */
	private String create_time;
	private String content;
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

}
