/*
 * A popup with camera, gallery and cancel buttons that obtains an image and reports a file path
 * through OnSaveListener. onClick starts the camera (1111) or the gallery (2222). The hosting code
 * then passes each result either to getStartPhotoZoom, which sends the image through a 240 x 240
 * crop (3333) and saves the cropped bitmap as a PNG, or to getStartPhoto, which reports the
 * original file path without cropping. A saved crop path goes into the XieYouJiActivity static
 * field chosen by flag. mUri and mImageName are static, so every instance of this class shares the
 * file chosen on the last click.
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
import com.zalranex.fanxilvyou.activity.XieYouJiActivity;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像选择
 * 
 */
public class ChooseIconDialog extends BasePopup {

	/**
	 * Request codes route the results: 1111 camera capture, 2222 gallery pick, 3333 crop. The
	 * caller must forward them unchanged to getStartPhotoZoom or getStartPhoto.
	 */
	private static final int REQUEST_CODE_1 = 1111;

	private static final int REQUEST_CODE_2 = 2222;

	private static final int REQUEST_CODE_3 = 3333;

	/**
	 * 裁剪宽度
	 */
	private static final int CROP_X = 240;

	/**
	 * 裁剪高度
	 */
	private static final int CROP_Y = 240;

	/**
	 * File Uri of the camera output, set in onClick and read back when the capture result arrives;
	 * it must come from the same click that started the camera.
	 */
	private static Uri mUri;

	private OnSaveListener mSaveListener;

	/**
	 * flag picks which XieYouJiActivity image field setPicToView fills; only the values 1 to 6 are
	 * recognised.
	 */
	public ChooseIconDialog(Context context,int flag) {
		super(context);
		setContentView(R.layout.dialog_layout);

		Button btnCamera = (Button) findViewById(R.id.btn_camera);
		btnCamera.setOnClickListener(getOnClickListener());

		Button btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnPhoto.setOnClickListener(getOnClickListener());

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(getOnClickListener());
		this.flag = flag;
	}

	/**
	 * 经过裁切后的图片例程
	 * 
	 * @param requestCode
	 * @param data
	 */
	public void getStartPhotoZoom(int requestCode, Intent data) {
		// For 1111 and 2222 nothing is saved yet; the image is sent to the crop screen, and only a
		// 3333 result reaches setPicToView. A null crop result is ignored.
		switch (requestCode) {
		// 调用相机拍照
		case REQUEST_CODE_1:
			startPhotoZoom(mUri);
			break;
		// 调用相册
		case REQUEST_CODE_2:
			// The gallery result's data Uri is used directly, so data must be non-null here.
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
				// The camera wrote to the file named in mUri, so its path is reported directly and
				// the returned Intent is not read.
				mSaveListener.onSave(mUri.getPath());
			}
			break;
		// 调用相册
		case REQUEST_CODE_2:
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves the picked content Uri to a file path by reading the MediaStore DATA column
			// of the first row. getContext() must be an Activity for this cast.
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
			// Reached only after a crop was started, which only startPhotoZoom does; handled as in
			// getStartPhotoZoom.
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
		// Square crop: aspect 1:1 with a 240 x 240 output. return-data true asks for the cropped
		// Bitmap in the result extras under "data", which setPicToView reads.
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
			// The bitmap is written as a PNG named mImageName. For example, flag 3 stores the
			// returned path in IMAGE_PATH3 and then passes that field to the listener. A flag
			// outside 1 to 6 stores nothing and does not call the listener.
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			if(flag == 1){
				XieYouJiActivity.IMAGE_PATH = write(photo);
			}else if(flag == 2){
				XieYouJiActivity.IMAGE_PATH2 = write(photo);
			}else if(flag == 3){
				XieYouJiActivity.IMAGE_PATH3 = write(photo);
			}else if(flag == 4){
				XieYouJiActivity.IMAGE_PATH4 = write(photo);
			}else if(flag == 5){
				XieYouJiActivity.IMAGE_PATH5 = write(photo);
			}else if(flag == 6){
				XieYouJiActivity.IMAGE_PATH6 = write(photo);
			}
			if (mSaveListener != null) {
				if(flag == 1){
					mSaveListener.onSave(XieYouJiActivity.IMAGE_PATH);
				}else if(flag == 2){
					mSaveListener.onSave(XieYouJiActivity.IMAGE_PATH2);
				}else if(flag == 3){
					mSaveListener.onSave(XieYouJiActivity.IMAGE_PATH3);
				}else if(flag == 4){
					mSaveListener.onSave(XieYouJiActivity.IMAGE_PATH4);
				}else if(flag == 5){
					mSaveListener.onSave(XieYouJiActivity.IMAGE_PATH5);
				}else if(flag == 6){
					mSaveListener.onSave(XieYouJiActivity.IMAGE_PATH6);
				}
			}
		}
	}

	private int flag;

	public void setOnSaveListener(OnSaveListener saveListener) {
		mSaveListener = saveListener;
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private String write(Bitmap bm) {
		/** 目标文件所在的目录 */

		File file = new File(Contacts.getSDPath());
		// Creates the target directory if it is missing, then writes the PNG bytes to mImageName
		// inside it. Returns the file path, or null on any exception; setPicToView then stores and
		// reports that null.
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
		// A fresh name is made on every click, cancel included, e.g. "ICON_1234567890123.png".
		// Both the camera output file and the cropped PNG use this name.
		mImageName = "ICON_" + System.currentTimeMillis() + ".png";
		String sdPath = Contacts.getSDPath();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_camera:
			if (!Contacts.isExistSD()) {
				showToast("没有SD卡");
			} else {
				File sdcardTempFile = new File(sdPath, mImageName);
				// mUri is stored before the camera starts because the capture result is found
				// through it, not through the returned Intent.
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
