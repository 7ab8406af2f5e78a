/*
 * Four-string bean with plain accessors and no logic.
 */
package com.zalranex.fanxilvyou.entity;

public class ZuCheShangJia {

	private String title;
	private String address;
	private String tel;
	/**
	 * Text with no unit or format enforced, so sorting it as a string misorders values: "9.5"
	 * sorts after "10.2".
	 */
	private String distance;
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
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDistance() {
		return distance;
	}

}
