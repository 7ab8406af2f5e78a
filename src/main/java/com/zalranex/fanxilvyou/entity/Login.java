/*
 * Record of uid, phone, nickname and user_type, all Strings. user_type is kept as raw text, so any
 * branching on it compares strings. Each field has a plain getter and setter, with no checks.
 */
package com.zalranex.fanxilvyou.entity;

public class Login {

	private String uid;
	private String phone;
	private String nickname;
	private String user_type;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
}
