/*
 * Bean of four strings and an int status with plain accessors; it matches WenHuaYiZhiInfo except
 * for that class's url field, but the two are unrelated types.
 */
package com.zalranex.fanxilvyou.entity;

public class WenHuaInfo {

	private String id;
	private String title;
	private String pic;
	private String content;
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
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setCollect_status(int collect_status) {
		this.collect_status = collect_status;
	}
	public int getCollect_status() {
		return collect_status;
	}

}
