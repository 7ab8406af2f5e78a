/*
 * Static helpers that format millisecond timestamps in the default time zone and locale, test
 * whether external storage is mounted, and build the app's image directory path on it.
 */
package com.zalranex.fanxilvyou.utils;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Contacts {

	// 毫秒 -> 日期和时间
	public static String getFormatedDateTime(long dateTime) {
		// Example: 0 in a UTC zone gives "1970-01-01 00:00".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dateTime));
	}

	// 毫秒 -> 日期
	public static String getFormatedDateTimeDay(long dateTime) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateTime));
	}

	// 是否有 SD 卡
	public static boolean isExistSD() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 应用图片存放目录
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/fanxiimg";
	}
}
