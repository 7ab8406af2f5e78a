/*
 * Requests the device location when the process starts and stores the result as longitude and
 * latitude strings in static fields, which any code can read through getJingdu and getWeidu. Both
 * read "0" until the listener's first callback, which records the values and stops the client.
 * addActivity appends to a static list of activities kept for the life of the process.
 */
package com.zalranex.fanxilvyou.app;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

	private static List<Activity> activities = new ArrayList<Activity>();
	// 当前位置：经度、纬度
	private static String jingdu = "0";
	private static String weidu = "0";
	private LocationClient client;

	@Override
	public void onCreate() {
		super.onCreate();
		initLocation();
	}

	// 启动时定位一次
	private void initLocation() {
		client = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Scan span 0 means no periodic rescans, which pairs with the stop() call in the listener.
		option.setScanSpan(0);
		option.setOpenGps(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				jingdu = location.getLongitude() + "";
				weidu = location.getLatitude() + "";
				client.stop();
			}
		});
		client.start();
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static String getJingdu() {
		return jingdu;
	}

	public static String getWeidu() {
		return weidu;
	}
}
