/*
 * 替身：百度地图 SDK (com.baidu.mapapi) 在这里无法获得，地图渲染和百度地图 app 都不重建。这是应用所调用成员的简单替身：
 * getLatestBaiduMapApp 用浏览器打开百度地图的网站 (那里有百度地图 app 的下载)。
 */
package com.baidu.mapapi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {

	// 去安装最新的百度地图 app
	public static void getLatestBaiduMapApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://map.baidu.com/"));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
