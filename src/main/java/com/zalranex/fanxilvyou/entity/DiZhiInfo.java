/*
 * Holds only the province, city and area strings, without name, phone or street. Unlike DiZhi, it
 * is not Serializable.
 */
package com.zalranex.fanxilvyou.entity;

public class DiZhiInfo {

	private String province;
	private String city;
	private String area;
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

}
