/*
 * Four-string bean with plain setters and getters; it carries no id, so records cannot be told
 * apart by a key held here.
 */
package com.zalranex.fanxilvyou.entity;

public class PingJia {

	private String nickname;
	private String content;
	/**
	 * Raw text; sorting by time needs parsing first.
	 */
	private String create_time;
	private String face;
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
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
	public void setFace(String face) {
		this.face = face;
	}
	public String getFace() {
		return face;
	}

}
