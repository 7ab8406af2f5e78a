/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身。
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

// 标记的选项
public class MarkerOptions extends OverlayOptions {

	private LatLng position;

	// 替身不画标记，图标不用
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	@Override
	Overlay getOverlay() {
		return new Marker(position);
	}
}
