/*
 * Bean of seven strings with plain setters and getters and no validation, so every value, even
 * those that look numeric or date-like, arrives and leaves as text.
 */
package com.zalranex.fanxilvyou.entity;

public class YongHuZiLiao {

	/**
	 * A string rather than a boolean or number, so any test on it is a text comparison.
	 */
	private String complete;
	private String nickname;
	private String tel;
	private String face;
	private String pic;
	private String sex;
	/**
	 * No date parsing happens here.
	 */
	private String birthday;
	public void setComplete(String complete) {
		this.complete = complete;
	}
	public String getComplete() {
		return complete;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getFace() {
		return face;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSex() {
		return sex;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getBirthday() {
		return birthday;
	}

}
