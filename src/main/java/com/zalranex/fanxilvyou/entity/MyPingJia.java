/*
 * Five-string bean matching MyLiuYan field for field, except that it has type where MyLiuYan has
 * group; the two share no parent type.
 */
package com.zalranex.fanxilvyou.entity;

public class MyPingJia {

	private String type;
	private String goodid;
	private String title;
	private String content;
	/**
	 * A string, so sorting by it compares characters, not times.
	 */
	private String create_time;
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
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
