/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身：
 * 这里没有百度地图 app，所以它像真 SDK 在没装百度地图 app 时那样抛出 BaiduMapAppNotSupportNaviException，
 * 由调用者提示安装。
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {

	// 用百度地图 app 打开驾车路线
	public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
	}
}
