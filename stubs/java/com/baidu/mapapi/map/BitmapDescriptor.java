/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身：
 * 替身不画标记，所以它不带图片。
 */
package com.baidu.mapapi.map;

// 标记的图标
public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
