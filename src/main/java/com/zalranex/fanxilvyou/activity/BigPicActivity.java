/*
 * A full-screen image pager that can save the current picture to external storage. onCreate reads
 * the extras flag, url and urlStr, and builds one page and one indicator dot per urlStr entry.
 * When flag is null or empty, every page loads the single url; otherwise, each page loads its own
 * entry. Tapping the save text posts code 1 to the main-thread handler, which starts a worker
 * thread that downloads into a folder and reports back with codes 3, 2 or 4. The page index kept
 * by onPageSelected decides which picture is saved.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BigPicActivity extends Activity implements OnPageChangeListener {

	private Context mContext;

	private ImageView iv_left;
	private LinearLayout ll_add_four;
	private ViewPager ad_vp;
	/**
	 * Read once, when the activity object is constructed.
	 */
	private String strSD = Environment.getExternalStorageDirectory().getPath();// 根目录
	/**
	 * Page views in urlStr order; the index of each matches its dot in ll_add_four.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<View> views1;
	private ViewPagerAdp pagerAdapter;
	private View view1;
	private Button left_button;
	private Dialog mDialog;
	/**
	 * Stays 0 until the user selects another page.
	 */
	private int location;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window flags and features are set before setContentView, as the framework requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_big_pic);
		mContext = BigPicActivity.this;
		ad_vp = (ViewPager) findViewById(R.id.ad_vp);
		ll_add_four = (LinearLayout) findViewById(R.id.ll_add_four);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		left_button = (Button) findViewById(R.id.left_button);
		flag = getIntent().getStringExtra("flag");
		String url = getIntent().getStringExtra("url");

		// urlStr sets the page count even when flag is empty, so with flag null, three entries and
		// a url, three pages all show that url.
		final String[] urlStr = getIntent().getStringArrayExtra("urlStr");
		// Reads urlStr[0], so the extra must be present and non-empty.
		Log.i("==url", urlStr.length + "==" + urlStr[0]);
		setData(urlStr, url);

		TextView tv_baocun = (TextView) findViewById(R.id.tv_baocun);

		tv_baocun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 1;

				// location starts at 0 and follows onPageSelected, so this saves the current page,
				// from the address that setData shows it from.
				msg.obj = flag == null || flag.equals("") ? url : "http://images.example/" + urlStr[location];
				// The handler is a field initialiser, so it is built during construction and is
				// non-null here.
				handler.sendMessage(msg);
			}
		});
		ad_vp.setOnPageChangeListener(this);
		left_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	private void setData(String[] pic, String url) {
		// Clearing the views and dots first lets setData rebuild the pager without leftover pages.
		imageViews.clear();

		views1 = new ArrayList<View>();
		views1.clear();
		// 重新添加分页圆点

		ll_add_four.removeAllViews();
		for (int i = 0; i < pic.length; i++) {

			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			if (flag == null || flag.equals(""))
				Glide.with(mContext).load(url).into(imageView);
			else
				Glide.with(mContext).load("http://images.example/" + pic[i]).into(imageView);

			view1 = View.inflate(mContext, R.layout.linshiview, null);
			views1.add(view1);

			// 分页选项
			ImageView im1;
			// The first dot starts red because the pager first shows page 0.
			if (i == 0) {
				im1 = new ImageView(mContext);
				im1.setBackgroundResource(R.drawable.dot_red);
			} else {
				im1 = new ImageView(mContext);
				im1.setBackgroundResource(R.drawable.dot_white);
			}
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the dot spacing does not scale with screen density.
			params.setMargins(12, 0, 12, 0);
			im1.setLayoutParams(params);
			imageViews.add(imageView);
			ll_add_four.addView(im1);
		}
		// The adapter is given imageViews, which is built in the same order as the dots.
		pagerAdapter = new ViewPagerAdp(imageViews, mContext);
		ad_vp.setAdapter(pagerAdapter);

	}

	/**
	 * Created on the main thread, so messages from the download thread run here. Codes: 1 starts a
	 * download, 2 dismisses the dialog and confirms, 3 shows the dialog, 4 dismisses it and reports
	 * the failure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null path is ignored, so no thread starts.
				String path = (String) msg.obj;
				if (path != null) {
					downloadImage(path);
				}
				break;

			case 2:
				dissRoundProcessDialog();

				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();

				break;
			case 3:
				// Code 3 comes from the worker thread; routing it here keeps dialog creation on
				// the main thread.
				showRoundProcessDialog(mContext);
				break;
			case 4:
				dissRoundProcessDialog();
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;

			}
		}
	};

	/**
	 * The download runs on a worker thread and does nothing unless external storage is mounted.
	 * Code 2 is sent only after the whole body has been written; a failed download sends code 4.
	 */
	private void downloadImage(final String path) {
		new Thread() {

			@Override
			public void run() {// 判断SD卡是否挂载
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					// The dialog appears only after the storage check passes, so unmounted storage
					// shows neither dialog nor toast.
					handler.sendEmptyMessage(3);
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(path);
					try {
						HttpResponse httpResponse = httpClient.execute(httpGet);
						// Only status 200 writes a file; any other status, such as 404, sends code
						// 4.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							HttpEntity entity = httpResponse.getEntity();
							InputStream is = entity.getContent();
							File f = new File(strSD + "/藩西img/");
							if (!f.exists()) {
								f.mkdirs();
							}
							// The file name is the current time in milliseconds, so each save goes
							// to a new file.
							long time=System.currentTimeMillis();
							File file = new File(strSD + "/藩西img/"+time+".png");
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(file);
								// read returns -1 at end of stream and may fill less than the
								// buffer, so only temp bytes are written; a 10000-byte body is
								// written as 4096, 4096 and 1808.
								byte[] bs = new byte[1024 * 4];
								int temp = -1;
								while ((temp = is.read(bs)) != -1) {
									fos.write(bs, 0, temp);
								}
								// Code 2 is sent before the streams are closed.
								handler.sendEmptyMessage(2);
								if (is != null && fos != null) {
									is.close();
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
								// The file may be partly written at this point, so it is removed.
								file.delete();// 删此文件
								handler.sendEmptyMessage(4);
							}
							// Runs after both the success and the failure branch, so a write that
							// failed on close deletes the file here too.
							if (fos != null) {
								try {
									fos.flush();
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();

									file.delete();// 删此文件
								}
							}
						} else {
							handler.sendEmptyMessage(4);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(4);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(4);
					}

				}
			}

		}.start();
	}

	/**
	 * This class extends Activity directly, so it keeps its own copy of the loading-dialog helpers
	 * and its own mDialog.
	 */
	public void showRoundProcessDialog(Context mContext) {
		OnKeyListener keyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;

			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);

	}

	public void dissRoundProcessDialog() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	/**
	 * Left empty because the listener interface requires it; only page selection is used.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Dot i turns red only when i equals the selected page; selecting page 2 of four gives
		// white, white, red, white.
		location = arg0;
		Log.i("===arg0", arg0 + "");
		for (int i = 0; i < ll_add_four.getChildCount(); i++) {
			location = arg0;
			if (i == location) {
				((ImageView) ll_add_four.getChildAt(i))
						.setBackgroundResource(R.drawable.dot_red);
			} else {
				((ImageView) ll_add_four.getChildAt(i))
						.setBackgroundResource(R.drawable.dot_white);
			}
		}
	}
}
