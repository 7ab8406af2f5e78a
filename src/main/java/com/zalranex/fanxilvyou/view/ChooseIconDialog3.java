/*
 * A popup that gets an image from the camera or the gallery and reports its path through
 * OnSaveListener. onClick starts the camera (1111) or the picker (2222). The caller forwards
 * results either to getStartPhotoZoom, which crops to 140 x 140 (3333) and writes the crop as a
 * PNG, or to getStartPhoto, which reports the original file path. Unlike the flag-based variants,
 * a cropped path always goes to WoDeZiLiaoActivity.IMAGE_PATH. mUri and mImageName are static, so
 * every instance of this class shares them.
 */
package com.zalranex.fanxilvyou.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.WoDeZiLiaoActivity;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像选择
 * 
 */
public class ChooseIconDialog3 extends BasePopup {

	/**
	 * Request codes 1111 camera, 2222 gallery and 3333 crop identify which step a forwarded result
	 * belongs to.
	 */
	private static final int REQUEST_CODE_1 = 1111;

	private static final int REQUEST_CODE_2 = 2222;

	private static final int REQUEST_CODE_3 = 3333;

	/**
	 * 裁剪宽度
	 */
	private static final int CROP_X = 140;

	/**
	 * 裁剪高度
	 */
	private static final int CROP_Y = 140;

	/**
	 * Camera output Uri from the latest camera click; the 1111 result handling depends on it.
	 */
	private static Uri mUri;

	private OnSaveListener mSaveListener;

	public ChooseIconDialog3(Context context) {
		super(context);
		setContentView(R.layout.dialog_layout);

		Button btnCamera = (Button) findViewById(R.id.btn_camera);
		btnCamera.setOnClickListener(getOnClickListener());

		Button btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnPhoto.setOnClickListener(getOnClickListener());

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(getOnClickListener());
	}

	/**
	 * 经过裁切后的图片例程
	 * 
	 * @param requestCode
	 * @param data
	 */
	public void getStartPhotoZoom(int requestCode, Intent data) {
		// The first two results are re-sent to the crop screen. Only the crop result, when
		// non-null, is saved.
		switch (requestCode) {
		// 调用相机拍照
		case REQUEST_CODE_1:
			startPhotoZoom(mUri);
			break;
		// 调用相册
		case REQUEST_CODE_2:
			// data must be non-null for a gallery result, since its Uri is used directly.
			startPhotoZoom(data.getData());
			break;
		// 调用图片裁切
		case REQUEST_CODE_3:
			if (data != null)
				setPicToView(data);
			break;
		}
	}

	/**
	 * 原图片例程
	 * 
	 * @param requestCode
	 * @param data
	 */
	public void getStartPhoto(int requestCode, Intent data) {
		switch (requestCode) {
		// 调用相机拍照
		case REQUEST_CODE_1:

			if (mSaveListener != null) {
				// The camera wrote to mUri's file, so its path is reported without reading the
				// Intent.
				mSaveListener.onSave(mUri.getPath());
			}
			break;
		// 调用相册
		case REQUEST_CODE_2:
			String[] proj = { MediaStore.Images.Media.DATA };
			// Maps the picked content Uri to a file path through the MediaStore DATA column of the
			// first row; getContext() must be an Activity.
			Cursor actualimagecursor = ((Activity) getContext()).managedQuery(
					data.getData(), proj, null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			if (mSaveListener != null) {
				mSaveListener.onSave(img_path);
			}

			break;
		// 调用图片裁切
		case REQUEST_CODE_3:
			if (data != null)
				setPicToView(data);
			break;
		}
	}

	/**
	 * 图片裁剪
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to 140 x 140, with the Bitmap returned in the "data"
		// extra.
		Intent intentPic = new Intent("com.android.camera.action.CROP");
		intentPic.setDataAndType(uri, "image/*");

		intentPic.putExtra("crop", "true");
		intentPic.putExtra("aspectX", 1);
		intentPic.putExtra("aspectY", 1);
		intentPic.putExtra("outputX", CROP_X);
		intentPic.putExtra("outputY", CROP_Y);
		intentPic.putExtra("return-data", true);
		startActivityForResult(intentPic, REQUEST_CODE_3);
	}

	// 图片文件名
	private static String mImageName;
	

	/**
	 * 显示图片
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			// Every crop result with extras is written and stored here, then passed to the
			// listener; a failed write stores and reports null.
			WoDeZiLiaoActivity.IMAGE_PATH = write(photo);
			if (mSaveListener != null) {
				mSaveListener.onSave(WoDeZiLiaoActivity.IMAGE_PATH);
			}
		}
	}
	public void setOnSaveListener(OnSaveListener saveListener) {
		mSaveListener = saveListener;
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG ignores the quality value, so 100 changes nothing.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private String write(Bitmap bm) {
		/** 目标文件所在的目录 */

		File file = new File(Contacts.getSDPath());
		// Creates the directory when it is absent, then writes the PNG to mImageName and returns
		// its path, or null on any exception.
		if (!file.exists()) {
			file.mkdirs();
		}

		File file1 = new File(Contacts.getSDPath(), mImageName);
		String path;
		try {

			FileOutputStream out = new FileOutputStream(file1);
			out.write(Bitmap2Bytes(bm));
			out.flush();
			out.close();
			path = file1.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			path = null;
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		// A new name, e.g. "ICON_1234567890123.png", is made on every click and used for both the
		// camera file and the cropped PNG.
		mImageName = "ICON_" + System.currentTimeMillis() + ".png";
		String sdPath = Contacts.getSDPath();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_camera:
			if (!Contacts.isExistSD()) {
				showToast("没有SD卡");
			} else {
				File sdcardTempFile = new File(sdPath, mImageName);
				// Saved before the camera starts because the capture result is found through this
				// Uri.
				mUri = Uri.fromFile(sdcardTempFile);
				Intent intentImage = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intentImage.addCategory(Intent.CATEGORY_DEFAULT);
				intentImage.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
				startActivityForResult(intentImage, REQUEST_CODE_1);
			}
			break;
		case R.id.btn_photo:
			if (!Contacts.isExistSD()) {
				showToast("没有SD卡");
			} else {
				Intent intentPick = new Intent(Intent.ACTION_PICK);
				intentPick.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intentPick, REQUEST_CODE_2);
			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	public interface OnSaveListener {
		public void onSave(String path);
	}

}
