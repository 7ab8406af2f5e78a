/*
 * Serializable detail record with title, description, address, content, id, pic, url, tel, lat,
 * lng and a collect_status flag. lat and lng are Strings and need parsing before any numeric use.
 * Serializable lets a loaded record be passed to another screen as a whole.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class JiuDianInfo implements Serializable {

	private String title;
	private String description;
	private String address;
	private String content;
	private String id;
	private String pic;
	private String url;
	private String tel;
	private String lat;
	private String lng;
	/**
	 * This is the only int field, so a value that is never set reads as 0 rather than null.
	 */
	private int collect_status;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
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
	public void setCollect_status(int collect_status) {
		this.collect_status = collect_status;
	}
	public int getCollect_status() {
		return collect_status;
	}

}
