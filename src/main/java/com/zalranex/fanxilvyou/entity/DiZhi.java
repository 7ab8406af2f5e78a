/*
 * Serializable address record holding realname, phone, province, city, area, street address, post
 * and id, plus status and isChoose flags held as Strings. Being Serializable lets a whole entry be
 * passed between screens in an Intent. Unlike Car's ischoose, isChoose has no default and reads
 * null until set, so comparisons on it must tolerate null.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class DiZhi implements Serializable {

	private String realname;
	private String phone;
	private String province;
	private String city;
	private String area;
	private String address;
	private String status;
	private String isChoose;
	private String id;
	private String post;
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRealname() {
		return realname;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvince() {
		return province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getArea() {
		return area;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}
	public String getIsChoose() {
		return isChoose;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getPost() {
		return post;
	}

}
