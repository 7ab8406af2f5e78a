/*
 * Serializable bean of five strings with plain setters and getters, letting a whole record pass
 * through Java serialization.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming a field makes earlier serialized instances unreadable.
 */
public class YouKeXinXi implements Serializable {

	private String name;
	private String certificates_type;
	private String certificates_no;
	private String tel;
	private String id;
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setCertificates_type(String certificates_type) {
		this.certificates_type = certificates_type;
	}
	public String getCertificates_type() {
		return certificates_type;
	}
	public void setCertificates_no(String certificates_no) {
		this.certificates_no = certificates_no;
	}
	public String getCertificates_no() {
		return certificates_no;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
