/*
 * Static bitmap helpers: scaling to an exact size, shrinking by decoding a JPEG copy with a sample
 * size, and writing a bitmap out as a PNG file.
 */
package com.zalranex.fanxilvyou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：缩放、压缩、保存到SD卡
 */
public class ImageTools {

	/**
	 * 缩放到指定宽高，返回新的Bitmap（原图由调用者回收）
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 按比例压缩：长边超过800（横图宽超过480）时按整数倍缩小，返回新的Bitmap
	 */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is encoded as full-quality JPEG first so it can be decoded again with
		// BitmapFactory options.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int w = image.getWidth();
		int h = image.getHeight();
		float hh = 800f;
		float ww = 480f;
		// 缩放比，1表示不缩放
		int be = 1;
		// Examples: 1200x900 is landscape and wider than 480, so be = (int) 2.5 = 2. 720x1600 is
		// portrait and taller than 800, so be = 2. 400x300 keeps be = 1.
		if (w > h && w > ww) {
			be = (int) (w / ww);
		} else if (w <= h && h > hh) {
			be = (int) (h / hh);
		}
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inSampleSize = be;
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, newOpts);
	}

	/**
	 * 把图片存成path文件（PNG），返回这个文件；写失败时删掉文件，返回null
	 */
	public static File savePhotoToSDCard(Bitmap photoBitmap, String path) {
		File photoFile = new File(path);
		// fos stays null if opening the file fails, which the finally block checks before closing.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photoFile);
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write deletes the partial file, and null is what the caller gets back.
			photoFile.delete();
			photoFile = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photoFile;
	}

}
