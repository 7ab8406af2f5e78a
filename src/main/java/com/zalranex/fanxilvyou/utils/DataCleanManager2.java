/*
 * Measures and empties two cache directories: the app's internal cache and, only while external
 * storage is mounted, its external cache. Sizing and clearing both recurse through the directory
 * tree. The byte total is turned into a string with one decimal place and a KB, MB or GB unit.
 */
package com.zalranex.fanxilvyou.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小和清理：应用的内部缓存目录和SD卡上的缓存目录
 */
public class DataCleanManager2 {

	/**
	 * 缓存大小，如 "0.0KB"、"1.2MB"
	 */
	public static String getTotalCacheSize(Context context) {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除缓存（目录本身保留）
	 */
	public static void clearAllCache(Context context) {
		// Only the contents are removed; the cache directory itself remains.
		deleteDir(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	// 删除目录下的所有文件
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// A subdirectory is emptied by the recursive call before file.delete() runs, because
		// File.delete cannot remove a directory that still has entries.
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteDir(file);
			}
			file.delete();
		}
	}

	// 目录大小（字节）
	private static long getFolderSize(File file) {
		long size = 0;
		// A null or missing directory counts as 0 bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		for (File f : file.listFiles()) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	// 格式化：KB、MB、GB，保留一位小数
	private static String getFormatSize(double size) {
		// Example: 1536 bytes gives 1.5 and "1.5KB"; 0 gives "0.0KB"; 5,242,880 bytes is 5120 KB,
		// which is not under 1024, so it gives "5.0MB".
		double kiloByte = size / 1024;
		if (kiloByte < 1024) {
			return new BigDecimal(kiloByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1024) {
			return new BigDecimal(megaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double gigaByte = megaByte / 1024;
		return new BigDecimal(gigaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}

}
