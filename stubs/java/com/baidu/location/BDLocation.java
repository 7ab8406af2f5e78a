/*
 * 替身：百度定位 SDK (com.baidu.location) 是一个设备服务，这里无法获得。这是应用所调用成员的简单替身，
 * 位置来自设置 (系统属性 baidu.location = "纬度,经度")。
 */
package com.baidu.location;

/**
 * Only latitude and longitude are kept here, whereas Baidu's BDLocation also carries address,
 * accuracy and a location type that this stub cannot give.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
