/*
 * Bean of two strings and an int with plain accessors; star_level, being an int, reads 0 until
 * set, and its setter accepts any int without a range check.
 */
package com.zalranex.fanxilvyou.entity;

public class PingJiaJSON {

	private String goodid;
	// 星级，0 表示未选
	private int star_level;
	private String content;
	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}
	public String getGoodid() {
		return goodid;
	}
	public void setStar_level(int star_level) {
		this.star_level = star_level;
	}
	public int getStar_level() {
		return star_level;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}

}
