/*
 * 替身：百度定位 SDK (com.baidu.location) 是一个设备服务，这里无法获得。这是应用所调用成员的简单替身：
 * start() 之后在主线程报告一次设置给出的位置 (系统属性 baidu.location = "纬度,经度")；没有设置就不报告。
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/**
	 * The option is dropped. Baidu's client uses it to pick the locating mode and a repeat
	 * interval, while this stub reports at most once per start().
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		String setting = System.getProperty("baidu.location");
		if (setting == null || !setting.contains(",")) {
			return;
		}
		// A value like "a,b" makes start() itself throw NumberFormatException, and any parts after
		// the second are ignored.
		String[] parts = setting.split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A stop() before this posted report runs drops it; the listener list is copied so
				// a listener may register another during delivery.
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
