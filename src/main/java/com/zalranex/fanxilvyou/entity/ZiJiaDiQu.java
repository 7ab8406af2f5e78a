/*
 * Serializable bean of five strings with plain accessors, so a whole record can pass through Java
 * serialization.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class ZiJiaDiQu implements Serializable {

	private String title;
	/**
	 * lat and lng are separate strings; a caller must parse both, e.g. "30.5", before using them
	 * as numbers.
	 */
	private String lat;
	private String lng;
	private String id;
	private String address;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLat() {
		return lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLng() {
		return lng;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}

}
