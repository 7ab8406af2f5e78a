/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身。
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomBy(float amount) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate();
	}
}
