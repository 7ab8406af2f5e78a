/*
 * Record of nickname, creation time, content, avatar, phone and an array of picture paths. picture
 * is stored and returned as the same array reference, so changes to that array after setPicture
 * are seen through getPicture. It stays null until set.
 */
package com.zalranex.fanxilvyou.entity;

public class DaCheTongYou {

	private String nickname;
	private String create_time;
	private String content;
	private String avatar;
	private String tel;
	private String[] picture;
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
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
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}
	public void setPicture(String[] picture) {
		this.picture = picture;
	}
	public String[] getPicture() {
		return picture;
	}

}
