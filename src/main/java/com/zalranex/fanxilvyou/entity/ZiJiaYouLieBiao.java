/*
 * Serializable list-row bean of four strings with plain setters and getters and no validation.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing the
 * fields changes it.
 */
public class ZiJiaYouLieBiao implements Serializable {

	private String id;
	private String title;
	private String address;
	private String pic;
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
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}

}
