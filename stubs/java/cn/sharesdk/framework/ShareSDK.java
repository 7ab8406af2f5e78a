/*
 * 替身：ShareSDK (cn.sharesdk) 是一个分享服务，这里无法获得。这是应用所调用成员的简单替身：
 * 分享交给 Android 自己的分享面板，所以不需要初始化。
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
