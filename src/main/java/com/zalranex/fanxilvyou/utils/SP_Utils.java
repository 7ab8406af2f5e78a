/*
 * Reads and writes one String entry in the private "fanxi" SharedPreferences file; each instance
 * is bound to a single key.
 */
package com.zalranex.fanxilvyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 中一个键的读写，未设置时读出 ""
 */
public class SP_Utils {

	private SharedPreferences sp;
	private String key;

	public SP_Utils(Context context, String key) {
		this.sp = context.getSharedPreferences("fanxi", Context.MODE_PRIVATE);
		this.key = key;
	}

	public String getData() {
		return sp.getString(key, "");
	}

	public void setData(String data) {
		// commit writes synchronously, and its boolean result is ignored.
		sp.edit().putString(key, data).commit();
	}
}
