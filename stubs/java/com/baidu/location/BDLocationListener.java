/*
 * 替身：百度定位 SDK (com.baidu.location) 是一个设备服务，这里无法获得。这是应用所调用成员的简单替身。
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
