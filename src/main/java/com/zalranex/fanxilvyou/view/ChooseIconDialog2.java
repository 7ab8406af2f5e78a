/*
 * A popup that lets the user take a photo or pick one from the gallery and reports an image path
 * through OnSaveListener. onClick starts the camera (1111) or the gallery (2222). The caller
 * forwards each result either to getStartPhotoZoom, which crops to 140 x 140 (3333) and writes the
 * cropped bitmap as a PNG, or to getStartPhoto, which reports the original file path. A cropped
 * path is stored in the FaBuTyActivity field chosen by flag. mUri and mImageName are static and
 * shared by every instance of this class.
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
import com.zalranex.fanxilvyou.activity.FaBuTyActivity;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像选择
 * 
 */
public class ChooseIconDialog2 extends BasePopup {

	/**
	 * Request codes 1111 camera, 2222 gallery and 3333 crop must come back unchanged in the
	 * forwarded results.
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
	 * Set in onClick before the camera starts, and read when the 1111 result arrives.
	 */
	private static Uri mUri;

	private OnSaveListener mSaveListener;

	/**
	 * flag picks the FaBuTyActivity image field to fill; only 1, 2 and 3 are recognised.
	 */
	public ChooseIconDialog2(Context context,int flag) {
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
		// Camera and gallery results are re-sent for cropping, and only the crop result is saved.
		// A null crop result is skipped.
		switch (requestCode) {
		// 调用相机拍照
		case REQUEST_CODE_1:
			startPhotoZoom(mUri);
			break;
		// 调用相册
		case REQUEST_CODE_2:
			// data must be non-null here because its Uri is passed straight to the crop.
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
				// The capture went to the file in mUri, so that path is reported as is.
				mSaveListener.onSave(mUri.getPath());
			}
			break;
		// 调用相册
		case REQUEST_CODE_2:
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the MediaStore DATA column of the first row to turn the content Uri into a
			// file path. This needs getContext() to be an Activity.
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
		// Asks for a 1:1 crop scaled to 140 x 140, returned as a Bitmap in the "data" extra that
		// setPicToView reads.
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
			// The PNG goes to mImageName. For example, flag 2 sets IMAGE_PATH2 and then reports
			// IMAGE_PATH2. With a flag other than 1 to 3, no field is set and the listener is not
			// called.
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			if(flag == 1){
				FaBuTyActivity.IMAGE_PATH = write(photo);
			}else if(flag == 2){
				FaBuTyActivity.IMAGE_PATH2 = write(photo);
			}else if(flag == 3){
				FaBuTyActivity.IMAGE_PATH3 = write(photo);
			}
			if (mSaveListener != null) {
				if(flag == 1){
					mSaveListener.onSave(FaBuTyActivity.IMAGE_PATH);
				}else if(flag == 2){
					mSaveListener.onSave(FaBuTyActivity.IMAGE_PATH2);
				}else if(flag == 3){
					mSaveListener.onSave(FaBuTyActivity.IMAGE_PATH3);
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
		// PNG is lossless, so the quality value 100 does not change the bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private String write(Bitmap bm) {
		/** 目标文件所在的目录 */

		File file = new File(Contacts.getSDPath());
		// Creates the directory when it is missing, writes the PNG bytes, and returns the file
		// path, or null if any exception is thrown.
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
		// Renamed on each click, e.g. "ICON_1234567890123.png"; the camera output and the later
		// cropped PNG share this name.
		mImageName = "ICON_" + System.currentTimeMillis() + ".png";
		String sdPath = Contacts.getSDPath();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_camera:
			if (!Contacts.isExistSD()) {
				showToast("没有SD卡");
			} else {
				File sdcardTempFile = new File(sdPath, mImageName);
				// The capture result is found through this Uri, so it is saved before the camera
				// starts.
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
