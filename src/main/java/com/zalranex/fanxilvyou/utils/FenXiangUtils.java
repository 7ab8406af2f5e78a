/*
 * Shares a title and a link to WeChat Moments through ShareSDK's OnekeyShare. showShare acts only
 * while external storage is mounted. It decodes the app's fx_icon drawable, re-encodes it as PNG
 * bytes and writes them to fx_icon.png at the storage root. It then points the share's image at
 * that file and shows the share.
 */
package com.zalranex.fanxilvyou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zalranex.fanxilvyou.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享到微信朋友圈（各详情页的分享按钮）
 */
public class FenXiangUtils {

	private Context mContext;
	private String title;
	private String url;
	/**
	 * The storage root is read once, at construction; writeSD and showShare both build the same
	 * file path from it.
	 */
	private String strSD = Environment.getExternalStorageDirectory().getPath();

	public FenXiangUtils(Context mContext, String title, String url) {
		this.mContext = mContext;
		this.title = title;
		this.url = url;
	}

	/**
	 * 分享
	 */
	public void showShare() {
		// 判断SD卡是否已挂载
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			// 保存图片至本地
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.fx_icon);
			byte[] bytes = Bitmap2Bytes(bm);
			// The file has to be written before setImagePath, because the share reads its image
			// from that path.
			writeSD(bytes);
			String imagePath = strSD + "/fx_icon.png";
			ShareSDK.initSDK(mContext);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setImagePath(imagePath);// 确保SDcard下面存在此张图片
			// The title is fixed; the caller's title becomes the share text.
			oks.setTitle("旅游");
			// text是分享文本
			oks.setText(title);
			oks.setUrl(url);
			// Presetting the platform opens WeChat Moments directly rather than a platform list.
			oks.setPlatform(WechatMoments.NAME);
			oks.show(mContext);
		}
	}

	/**
	 * 写入sd卡
	 * 
	 * @param b
	 */
	private void writeSD(byte[] b) {
		// The same file is overwritten on every share.
		File file = new File(strSD + "/fx_icon.png");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(b, 0, b.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

}
