/*
 * Holds one record of ten text fields and an int status as a mutable bean: each setter stores its
 * argument unchanged and each getter returns it, with no checks or derived values. Implementing
 * Serializable lets an instance travel through Java serialization as a whole object.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class MeiShiInfo implements Serializable {

	private String title;
	private String address;
	private String rang;
	private String tel;
	private String id;
	/**
	 * Coordinates stay strings here; a caller needing numbers must parse them, e.g.
	 * Double.parseDouble("30.5"), and handle null or malformed text itself.
	 */
	private String lng;
	private String lat;
	private String url;
	private String pic;
	private String description;
	/**
	 * An int, so it reads 0 until a setter runs.
	 */
	private int collect_status;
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
	public void setRang(String rang) {
		this.rang = rang;
	}
	public String getRang() {
		return rang;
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
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLng() {
		return lng;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLat() {
		return lat;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setCollect_status(int collect_status) {
		this.collect_status = collect_status;
	}
	public int getCollect_status() {
		return collect_status;
	}

}
