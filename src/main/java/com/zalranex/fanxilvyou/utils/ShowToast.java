/*
 * Shows the given text as a short-duration Toast on the given context.
 */
package com.zalranex.fanxilvyou.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
