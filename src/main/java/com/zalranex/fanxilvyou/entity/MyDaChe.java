/*
 * Bean of three strings set and read through plain accessors, with no logic between them.
 */
package com.zalranex.fanxilvyou.entity;

public class MyDaChe {

	/**
	 * The time arrives as text; nothing here parses or formats it.
	 */
	private String create_time;
	private String content;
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
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
