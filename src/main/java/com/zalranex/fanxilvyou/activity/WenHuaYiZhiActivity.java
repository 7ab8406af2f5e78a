/*
 * Shows the detail page for one cultural site whose id arrives in the launching intent. Every
 * onResume re-reads the login state and calls getinfo, which fills the header image, title,
 * collect icon and a WebView with the HTML content, then chains into getLiuYan to show the newest
 * message. The favorite and post-message actions each re-run the fetch they affect on success, so
 * the screen state comes from the server, not from local toggles. A four-page pager below holds
 * fragments built from the same id, with indicator views kept in step by check. A WebView
 * JavaScript bridge opens tapped images in BigPicActivity.
 */
package com.zalranex.fanxilvyou.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.LiuYanAdapter;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.WenHuaYiZhiInfo;
import com.zalranex.fanxilvyou.fragment.CX_GL_Jingdianfragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_Meishifragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_ShangPinfragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_Zhusufragment;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;
import com.zalranex.fanxilvyou.view.MyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WenHuaYiZhiActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private WebView web_info = null;
	private Context mContext;
	private Button left_button;
	private Button right_button;
	private Button right_button1;
	private String id;
	// Holds the full message list parsed from the server, while list_liuYans2 holds at most its
	// first entry and is the list the adapter actually shows.
	private List<LiuYan> list_liuYans = new ArrayList<LiuYan>();
	private List<LiuYan> list_liuYans2 = new ArrayList<LiuYan>();
	private MyListView lv_liuyan;
	private LiuYanAdapter liuYanAdapter;
	private EditText et_liuyan;
	private TextView tv_liiuyan;// 留言按钮
	private TextView tv_gengduo;// 更多按钮
	private ImageView iv_title;
	private TextView tv_title;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MyViewPager pager;
	// rl_1 to rl_4 select pager pages 0 to 3 when clicked, and v_1 to v_4 are their indicators, of
	// which check leaves one visible.
	private RelativeLayout rl_1, rl_2, rl_3, rl_4;
	private View v_1, v_2, v_3, v_4;
	// uid and isLogin are re-read from SP_Utils on every onResume; isLogin is compared with "yes"
	// to decide whether uid is sent and whether favorite and post are allowed.
	private String uid;
	private String isLogin;
	// aid, title and url hold values from the last successful getinfo; aid feeds ShouCang, and
	// title and url feed the share card, so they are null until the first success.
	private String aid;
	private String title;
	private String url;
	// Set to the trimmed, length-checked text in onClick just before FB_LiuYan reads it.
	private String liuyan;
	// Shared by every request; each showRoundProcessDialog replaces the reference, so
	// dissRoundProcessDialog closes only the most recently shown dialog.
	private Dialog mDialog;
	// Captured once when the activity is constructed; writeSD and showShare build the same
	// fx_icon.png path from it.
	private String strSD = Environment.getExternalStorageDirectory().getPath();

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wenhuayizhi);
		mContext = this;
		MyApp.addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the login state here rather than in onCreate means that coming back from
		// LoginActivity picks up the new login before getinfo sends its request.
		uid = new SP_Utils(mContext, "uid").getData();
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		// Runs on every resume, so the detail, collect icon and message list are refreshed each
		// time the screen comes back to the front.
		getinfo();
	}

	private void initView() {
		// This id is handed to all four fragments and sent as id or goodid in every request, so it
		// must be present in the intent.
		id = getIntent().getStringExtra("id");
		iv_title = (ImageView) findViewById(R.id.iv_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		web_info = (WebView) findViewById(R.id.web_info);
		right_button = (Button) findViewById(R.id.right_button);
		left_button = (Button) findViewById(R.id.left_button);
		right_button1 = (Button) findViewById(R.id.right_button1);
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		// The adapter is bound to list_liuYans2, so the page shows a single message; the full list
		// is reached through tv_gengduo.
		liuYanAdapter = new LiuYanAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);

		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);

		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		v_3 = findViewById(R.id.v_3);
		v_4 = findViewById(R.id.v_4);

		// The order of these adds fixes the page indexes 0 to 3 that rl_1 to rl_4 and check rely
		// on.
		fragments.add(new CX_GL_Jingdianfragment(id));
		fragments.add(new CX_GL_Meishifragment(id));
		fragments.add(new CX_GL_Zhusufragment(id));
		fragments.add(new CX_GL_ShangPinfragment(id));

		pager = (MyViewPager) findViewById(R.id.myviewpager);

		FragmentManager manager = getSupportFragmentManager();
		pager.setAdapter(new ViewPagerAdapter(manager, fragments));
		// Both swipes and tab taps end in onPageSelected, which calls check, so the indicators
		// follow either kind of navigation.
		pager.setOnPageChangeListener(this);

		left_button.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		right_button.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);
		right_button1.setOnClickListener(this);

		web_info.getSettings().setJavaScriptEnabled(true);
		web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_info.getSettings().setLoadWithOverviewMode(true);
		// The name "imagelistner" must match the window.imagelistner object that the script in
		// addImageClickListner calls.
		web_info.addJavascriptInterface(new JavascriptInter(this), "imagelistner");
		web_info.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * 给网页中的所有图片添加点击监听
	 */
	private void addImageClickListner() {
		// The script walks the img elements that exist when it runs and sets each one's onclick to
		// pass its src to the bridge; images added to the page later get no handler.
		web_info.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++) " + " {" + "    objs[i].onclick=function() " + "     { " + "          window.imagelistner.openImage(this.src); " + "      }" + "  }" + "})()");
		Log.i("img_url", "==");
	}

	/**
	 * 图片点击的监听 *
	 */
	public class JavascriptInter {

		private Context context;

		public JavascriptInter(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {
			Log.i("img_url", img + "==");
			// The tapped URL is sent twice: as a single-element array under "urlStr" and as a
			// plain string under "url".
			String[] pic = new String[1];
			pic[0] = img;
			Intent intent = new Intent(mContext, BigPicActivity.class);
			intent.putExtra("url", img);
			intent.putExtra("urlStr", pic);
			mContext.startActivity(intent);
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the default result keeps the WebView's own handling of link navigation.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 设置WebView属性，能够执行Javascript脚本
			view.getSettings().setJavaScriptEnabled(true);
			// 注入js函数
			view.loadUrl("javascript:window.handler.getContent(document.body.innerHTML);");
			super.onPageFinished(view, url);
			// Injecting after the page finishes means the img elements already exist; because
			// getinfo reloads the content on each resume, the handlers are attached again for each
			// load.
			addImageClickListner();

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 用户文化遗址详情
	private void getinfo() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// uid is sent only for a logged-in user; otherwise the request carries just the site id.
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		params.addBodyParameter("id", id);
		utils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/cultureInfo", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown in onStart and dismissed in both onFailure and onSuccess, so
				// it never outlives the request.
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				dissRoundProcessDialog();
				// 页面已关掉 (请求还在路上时按了返回)，不再填它
				if (isFinishing()) {
					return;
				}
				Log.i("wenhuayizhiinfo", resp.result);
				RetBase baese = JSON.parseObject(resp.result, RetBase.class);
				// An error value of 0 means success, and data is a JSON string that has to be
				// parsed a second time into WenHuaYiZhiInfo.
				if (baese.getError() == 0) {
					WenHuaYiZhiInfo info = JSON.parseObject(baese.getData(), WenHuaYiZhiInfo.class);
					url = info.getUrl();
					aid = info.getId();
					title = info.getTitle();
					// pic is a relative path, so it is appended to the host to make a full image
					// URL.
					Glide.with(mContext).load("http://travel.example/" + info.getPic()).into(iv_title);
					tv_title.setText(info.getTitle());
					// The base URL lets relative links in the content resolve against the host,
					// and the appended style stretches images to the column width.
					web_info.loadDataWithBaseURL("https://travel.example", info.getContent() + "<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
					// A collect_status of 0 selects the r1 background and any other value selects
					// yisc2; this is the only place the button's icon changes.
					int coll = info.getCollect_status();
					if (coll == 0) {
						right_button.setBackgroundResource(R.drawable.r1);
					} else {
						right_button.setBackgroundResource(R.drawable.yisc2);
					}

				} else {
					ShowToast.showToast(mContext, baese.getMsg());
				}
				// Reached after both the success and error branches but not after a network
				// failure, so a failed detail request leaves the message list as it was.
				getLiuYan();
			}
		});
	}

	/*
	 * 获取留言
	 */
	private void getLiuYan() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("goodid", id);
		// Uses the same group value as FB_LiuYan, and the same value is passed as flag to
		// LiuYanActivity.
		params.addBodyParameter("group", "3");
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/message", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Log.i("liuyan_wenhua", resp.result);

				RetBase baese = JSON.parseObject(resp.result, RetBase.class);
				// Both lists are cleared before parsing, so a non-zero error leaves the adapter
				// empty and hides the "more" button.
				list_liuYans.clear();
				list_liuYans2.clear();
				if (baese.getError() == 0) {
					tv_gengduo.setVisibility(View.VISIBLE);
					// For example, five returned messages put five entries in list_liuYans and
					// only the first in list_liuYans2; an empty array leaves nothing shown but
					// keeps "more" visible.
					list_liuYans.addAll(JSON.parseArray(baese.getData(), LiuYan.class));
					if (list_liuYans.size() > 0) {
						list_liuYans2.add(list_liuYans.get(0));
					}
				} else {
					tv_gengduo.setVisibility(View.GONE);
				}
				liuYanAdapter.upData(list_liuYans2);
			}
		});
	}

	// 收藏
	private void ShouCang() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		// The icon is not flipped here; on success getinfo runs again and reads the new
		// collect_status from the server.
		params.addBodyParameter("type", "2");
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/collect", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				dissRoundProcessDialog();
				RetBase baese = JSON.parseObject(resp.result, RetBase.class);
				if (baese.getError() == 0) {
					getinfo();
				}
				// The server's message is toasted whether or not the request succeeded.
				ShowToast.showToast(mContext, baese.getMsg());
			}
		});
	}

	// 发布留言
	private void FB_LiuYan() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "3");
		// liuyan must already hold the text validated in onClick, since this method reads the
		// field and not the EditText.
		params.addBodyParameter("content", liuyan);
		utils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/issueMessage", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Log.i("liuyan_fabu", resp.result);
				dissRoundProcessDialog();
				RetBase baese = JSON.parseObject(resp.result, RetBase.class);
				if (baese.getError() == 0) {
					// The input is cleared and the messages reloaded only on success, so on an
					// error the typed text stays for another try.
					et_liuyan.setText("");
					getLiuYan();
				}
				ShowToast.showToast(mContext, baese.getMsg());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_button:
			if (isLogin.equals("yes")) {
				ShouCang();
			} else {
				ShowToast.showToast(mContext, "请登录");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			// 收藏按钮同时切回第一页
			pager.setCurrentItem(0);
			break;
		case R.id.right_button1:
			showShare();
			break;
		case R.id.tv_gengduo:
			// 查看更多留言
			Intent intent = new Intent(mContext, LiuYanActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("flag", "3");
			startActivity(intent);
			break;
		case R.id.tv_liiuyan:
			if (isLogin.equals("yes")) {
				// Trimming happens before both checks: for example "  hi  " becomes "hi" with
				// length 2, exactly 50 characters are accepted and 51 are rejected.
				liuyan = et_liuyan.getText().toString().trim();
				if (liuyan.equals("")) {
					ShowToast.showToast(mContext, "留言不能为空");
					return;
				}
				if (liuyan.length() > 50) {
					ShowToast.showToast(mContext, "留言最多50字");
					return;
				}
				FB_LiuYan();
			} else {
				ShowToast.showToast(mContext, "请登录");
				// This reuses the intent variable declared in the tv_gengduo case, which is legal
				// because a switch body is a single scope.
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_1:
			pager.setCurrentItem(0);
			break;
		case R.id.rl_2:
			pager.setCurrentItem(1);
			break;
		case R.id.rl_3:
			pager.setCurrentItem(2);
			break;
		case R.id.rl_4:
			pager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示分享
	 * 
	 */
	private void showShare() {
		// Sharing happens only when external storage is mounted; otherwise the tap does nothing
		// and shows no message.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 保存图片至本地
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.fx_icon);
			byte buf[] = Bitmap2Bytes(bm);
			writeSD(buf);

			String path = strSD + "/fx_icon.png";
			// The SDK is initialised before OnekeyShare is built, and the platform is fixed to
			// WechatMoments. title and url come from getinfo, so they are null before the first
			// success.
			ShareSDK.initSDK(mContext);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();

			oks.setImagePath(path);// 确保SDcard下面存在此张图片
			oks.setTitle("山水指南");
			oks.setText(title);
			oks.setUrl(url);
			oks.setPlatform(WechatMoments.NAME);

			oks.show(mContext);
		}
	}

	/**
	 * 写入
	 */
	private void writeSD(byte[] b) {
		// FileOutputStream truncates any existing fx_icon.png, so each share overwrites the
		// previous copy.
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
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	// Indexes 0 to 3 show the matching indicator and hide the other three; any other index leaves
	// every indicator unchanged.
	private void check(int index) {
		switch (index) {
		case 0:
			v_1.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			break;
		case 1:
			v_2.setVisibility(View.VISIBLE);
			v_1.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			break;
		case 2:
			v_3.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_1.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			break;
		case 3:
			v_3.setVisibility(View.GONE);
			v_2.setVisibility(View.GONE);
			v_1.setVisibility(View.GONE);
			v_4.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 圆形进度加载
	 */
	public void showRoundProcessDialog(Context mContext) {
		// The listener consumes HOME and SEARCH while the dialog is up; other keys, back included,
		// fall through to the dialog's default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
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

	/**
	 * 取消加载
	 */
	public void dissRoundProcessDialog() {
		// The null check covers a dismiss call made before any dialog has been shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only selection matters here, and the two scroll callbacks above are left empty.
		check(position);
	}
}
