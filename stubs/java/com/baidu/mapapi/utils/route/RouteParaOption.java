/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身。
 */
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

// 路线的起点和终点
public class RouteParaOption {

	String startName;
	LatLng startPoint;
	String endName;
	LatLng endPoint;

	public RouteParaOption startName(String startName) {
		this.startName = startName;
		return this;
	}

	public RouteParaOption startPoint(LatLng startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public RouteParaOption endName(String endName) {
		this.endName = endName;
		return this;
	}

	public RouteParaOption endPoint(LatLng endPoint) {
		this.endPoint = endPoint;
		return this;
	}
}
