/*
 * 替身：ShareSDK (cn.sharesdk) 是一个分享服务，这里无法获得。这是应用所调用成员的简单替身：
 * show() 把标题、文字和链接交给 Android 自己的分享面板 (Intent.ACTION_SEND, text/plain)；
 * 平台由用户在面板里选，图片不带。
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	/**
	 * This is empty here; in ShareSDK it switches off single sign-on through installed client
	 * apps, which never arises with the system share sheet.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setImagePath(String imagePath) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPlatform(String platform) {
	}

	public void show(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// ShareSDK sends the link as its own field, but here the link only reaches other apps as
		// the last line of the text.
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		Intent chooser = Intent.createChooser(intent, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
