/*
 * Lets the user write a travel journal with a title, text and six photo slots. Tapping a slot
 * stores its number in ivFlag and opens a camera-or-gallery picker. onActivityResult scales the
 * returned picture, saves it as a randomly named PNG under fanxiimg on external storage, and
 * setImg shows it in the flagged slot and swaps it into the files list. On submit, ifNull checks
 * the title and content, and upData posts them with every file in files as a multipart form.
 */
package com.zalranex.fanxilvyou.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ImageTools;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.ChooseIconDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XieYouJiActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_content,et_title;
	private Button btn_ok;
	private ImageView iv_pic, iv_pic2, iv_pic3, iv_pic4, iv_pic5,iv_pic6;
	/**
	 * One path per slot, read by onResume when is_icon is 1. Because the fields are static they
	 * outlive any one instance, so onCreate resets all six to null.
	 */
	public static String IMAGE_PATH, IMAGE_PATH2, IMAGE_PATH3, IMAGE_PATH4,IMAGE_PATH5,IMAGE_PATH6;

	ChooseIconDialog chooseic;

	private Context mContext;
	private ImageLoader loader;
	private String uid;
	private String sTitle,sContent;
	/**
	 * Request codes. TAKE_PICTURE and CHOOSE_PICTURE equal the picker item indexes 0 and 1, so the
	 * dialog's which value doubles as the request code.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;
	/**
	 * Divisor applied to each bitmap side, with integer division: a 3000x2000 photo becomes
	 * 1000x666.
	 */
	private static final int SCALE = 3;
	private TextView tv;

	private String strSD = Environment.getExternalStorageDirectory().getPath();

	private int is_icon = 0;
	private List<File> files = new ArrayList<File>();
	/**
	 * Slot 1 to 6 that the next picked image belongs to. While it is -1, setImg and onResume match
	 * no slot and do nothing.
	 */
	private int ivFlag = -1;
	private String fileName = null;
	/**
	 * The file currently shown in each slot, so setImg can remove it from files when that slot is
	 * given a new picture.
	 */
	private File file1, file2,file3,file4,file5,file6;
	private File imgs;
	private Bitmap newBitmap = null;
	Uri imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyouxi);
		setBarTitle("写游记");
		setLeftButtonEnable();
		files.clear();
		mContext = this;
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(mContext));
		IMAGE_PATH=null;
		IMAGE_PATH2=null;
		IMAGE_PATH3=null;
		IMAGE_PATH4=null;
		IMAGE_PATH5=null;
		IMAGE_PATH6=null;
		initView();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Acts only when is_icon is 1, and adds a file for the flagged slot only if its path is
		// non-null and non-empty.
		if (is_icon == 1) {
			if (ivFlag == 1) {
				if (IMAGE_PATH != null&&!IMAGE_PATH.isEmpty()) {
					iv_pic.setImageURI(Uri.parse(IMAGE_PATH));
					file1 = new File(IMAGE_PATH);
					files.add(file1);
				}
			} else if (ivFlag == 2) {
				if (IMAGE_PATH2 != null&&!IMAGE_PATH2.isEmpty()) {
					iv_pic2.setImageURI(Uri.parse(IMAGE_PATH2));
					file2 = new File(IMAGE_PATH2);
					files.add(file2);
				}
			}else if(ivFlag ==3){
				if (IMAGE_PATH3 != null&&!IMAGE_PATH3.isEmpty()) {
					iv_pic3.setImageURI(Uri.parse(IMAGE_PATH3));
					file3 = new File(IMAGE_PATH3);
					files.add(file3);
				}
			}else if(ivFlag ==4){
				if (IMAGE_PATH4 != null&&!IMAGE_PATH4.isEmpty()) {
					iv_pic4.setImageURI(Uri.parse(IMAGE_PATH4));
					file4 = new File(IMAGE_PATH4);
					files.add(file4);
				}
			}else if(ivFlag ==5){
				if (IMAGE_PATH5 != null&&!IMAGE_PATH5.isEmpty()) {
					iv_pic5.setImageURI(Uri.parse(IMAGE_PATH5));
					file5 = new File(IMAGE_PATH5);
					files.add(file5);
				}
			}else if(ivFlag ==6){
				if (IMAGE_PATH6 != null&&!IMAGE_PATH6.isEmpty()) {
					iv_pic6.setImageURI(Uri.parse(IMAGE_PATH6));
					file6 = new File(IMAGE_PATH6);
					files.add(file6);
				}
			}

		}

	}

	private void initView() {
		uid = new SP_Utils(mContext, "uid").getData();
		tv = (TextView) findViewById(R.id.tv);
		tv.getBackground().setAlpha(150);
		et_content = (EditText) findViewById(R.id.et_content);
		et_title = (EditText) findViewById(R.id.et_title);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_pic2 = (ImageView) findViewById(R.id.iv_pic2);
		iv_pic3 = (ImageView) findViewById(R.id.iv_pic3);
		iv_pic4 = (ImageView) findViewById(R.id.iv_pic4);
		iv_pic5 = (ImageView) findViewById(R.id.iv_pic5);
		iv_pic6 = (ImageView) findViewById(R.id.iv_pic6);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		int width = manager.getDefaultDisplay().getWidth();

		ViewGroup.LayoutParams lp ;
		lp=iv_pic.getLayoutParams();
		// Each thumbnail gets height width/4 - 30 px; on a 1080 px wide screen that is 270 - 30 =
		// 240 px. This runs in onCreate, before the first layout, and edits the views' own params
		// objects, so the heights apply without calling setLayoutParams.
		lp.height=width/4-30;
		lp=iv_pic2.getLayoutParams();
		lp.height=width/4-30;
		lp=iv_pic3.getLayoutParams();
		lp.height=width/4-30;
		lp=iv_pic4.getLayoutParams();
		lp.height=width/4-30;
		lp=iv_pic5.getLayoutParams();
		lp.height=width/4-30;
		lp=iv_pic6.getLayoutParams();
		lp.height=width/4-30;
		
		iv_pic.setOnClickListener(this);
		iv_pic2.setOnClickListener(this);
		iv_pic3.setOnClickListener(this);
		iv_pic4.setOnClickListener(this);
		iv_pic5.setOnClickListener(this);
		iv_pic6.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	private void upData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("title", sTitle);
		params.addBodyParameter("content", sContent);
		// Files are sent as idcard_img[0], idcard_img[1], and so on, in list order. The index
		// therefore follows the order pictures entered the list, not the slot number.
		for (int i = 0; i < files.size(); i++) {
			params.addBodyParameter("idcard_img[" + i + "]", files.get(i));
		}
		http.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/writeTravels", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				// Error code 0 closes the screen. The server's msg is toasted whether or not the
				// post succeeded.
				RetBase retBase = JSON.parseObject(arg0.result, RetBase.class);
				if(retBase.getError()==0){
					XieYouJiActivity.this.finish();
				}
				ShowToast.showToast(mContext, retBase.getMsg());
			}


			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure only the progress dialog is dismissed; the form stays
				// filled in for another try.
				dissRoundProcessDialog();
			}

		});
	}

	/**
	 * Copies the title and content into sTitle and sContent for upData. Returns true only when
	 * both are non-empty, toasting the first missing one otherwise. Text is not trimmed, so a
	 * title of a single space passes.
	 */
	private boolean ifNull() {
		boolean b = false;
		sTitle=et_title.getText().toString();
		sContent = et_content.getText().toString();
		if(sTitle.equals("")){
			ShowToast.showToast(mContext, "标题不能为空");
		}else if (sContent.equals("")) {
			ShowToast.showToast(mContext, "内容不能为空");
		}  else {
			b = true;
		}

		return b;
	}

	@Override
	public void onClick(View v) {
		// The picker result only carries a request code, so the tapped slot must be recorded in
		// ivFlag before the picker opens.
		switch (v.getId()) {
		case R.id.iv_pic:
			ivFlag = 1;
			showPicturePicker(mContext);
			break;
		case R.id.iv_pic2:
			ivFlag = 2;
			showPicturePicker(mContext);
			break;
		case R.id.iv_pic3:
			ivFlag = 3;
			showPicturePicker(mContext);
			break;
		case R.id.iv_pic4:
			ivFlag = 4;
			showPicturePicker(mContext);
			break;
		case R.id.iv_pic5:
			ivFlag = 5;
			showPicturePicker(mContext);
			break;
		case R.id.iv_pic6:
			ivFlag = 6;
			showPicturePicker(mContext);
			break;
		case R.id.btn_ok:
			if(ifNull()){
				upData();
			}
			break;
		}
	}
	/**
	 * 显示选择对话框
	 */
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case TAKE_PICTURE: // 拍照
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to image.jpg at the storage root, and the TAKE_PICTURE
					// branch of onActivityResult decodes that same path.
					imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
					// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					break;
				case CHOOSE_PICTURE: // 相册选图
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
					break;
				}
			}
		});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, such as a cancelled pick, is ignored and the slot keeps
		// its picture.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case TAKE_PICTURE:
				UUID uuid = UUID.randomUUID();// 得到uuid对象
				// A random UUID name keeps each saved image separate, so a new pick never
				// overwrites another slot's file.
				fileName = uuid + ".png";

				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
				newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				// The full-size decode is recycled right after scaling; only newBitmap is used
				// from here on.
				bitmap.recycle();
				// 将处理过的图片显示在界面上，并保存到本地
				File f = new File(strSD + "/fanxiimg/");
				if (!f.exists()) {
					// mkdirs creates fanxiimg and any missing parent folders the first time an
					// image is saved.
					f.mkdirs();
				}
				imgs = ImageTools.savePhotoToSDCard(newBitmap, strSD + "/fanxiimg/" + fileName);
				// setImg ignores a null result, leaving the slot unchanged.
				setImg(imgs);
				break;
			case CHOOSE_PICTURE:
				UUID uuid2 = UUID.randomUUID();// 得到uuid对象
				fileName = uuid2 + ".png";

				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if (photo != null) {
						// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
						newBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
						newBitmap = ImageTools.comp(photo);
						// 将处理过的图片显示在界面上，并保存到本地
						File f2 = new File(strSD + "/fanxiimg/");
						if (!f2.exists()) {
							f2.mkdirs();
						}
						imgs = ImageTools.savePhotoToSDCard(newBitmap, strSD + "/fanxiimg/" + fileName);
						photo.recycle();
						setImg(imgs);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Routes a saved file to the slot named by ivFlag: Glide displays it, the slot's previous file
	 * is removed from files, and the new one is appended. For example, with files [b, a] where b
	 * fills slot 2, a new slot-2 pick b2 gives [a, b2], so that picture moves to the end of the
	 * upload order.
	 */
	private void setImg(File file) {

		if (ivFlag == 1) {
			if (file != null) {
				Glide.with(mContext).load(file).into(iv_pic);
				files.remove(file1);
				file1 = file;
				files.add(file);
			}
		} else if (ivFlag == 2) {
			if(file!=null){
				Glide.with(mContext).load(file).into(iv_pic2);
				files.remove(file2);
				file2 = file;
				files.add(file);

			}
		}else if(ivFlag == 3){
			if(file!=null){
				Glide.with(mContext).load(file).into(iv_pic3);
				files.remove(file3);
				file3 = file;
				files.add(file);

			}
		}else if(ivFlag == 4){
			if(file!=null){
				Glide.with(mContext).load(file).into(iv_pic4);
				files.remove(file4);
				file4 = file;
				files.add(file);

			}
		}else if(ivFlag == 5){
			if(file!=null){
				Glide.with(mContext).load(file).into(iv_pic5);
				files.remove(file5);
				file5 = file;
				files.add(file);
				
			}
		}else if(ivFlag == 6){
			if(file!=null){
				Glide.with(mContext).load(file).into(iv_pic6);
				files.remove(file6);
				file6 = file;
				files.add(file);
				
			}
		}
	}

}
