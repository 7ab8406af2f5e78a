/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身：
 * 替身不画地图，所以地图状态的改变不起作用。
 */
package com.baidu.mapapi.map;

// 地图状态的改变：缩放或移到某处
public class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
