/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身：
 * 它保存加上的标记 (覆盖物)，标记的点击监听可以由 performMarkerClick 调用；不画地图，所以地图状态不起作用。
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/**
	 * Overlays stay in this list for the map's lifetime. There is no clear() here, unlike Baidu's
	 * BaiduMap, which has clear() to remove every overlay.
	 */
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;

	// 标记点击监听
	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	// 加一个覆盖物 (MarkerOptions 得到 Marker)
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.getOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	// 替身专有：读回已加的标记
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	// 替身专有：像用户点了这个标记一样调用点击监听
	public boolean performMarkerClick(Marker marker) {
		// This returns false when no listener is set, and otherwise whatever the listener returns.
		// Unlike a real tap, it does not check that the marker was added to this map.
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
