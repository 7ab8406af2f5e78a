/*
 * Shows the details of one item, picked by the "id" intent extra, together with a list of nearby
 * sellers. onCreate wires up the views and a JavaScript-enabled WebView, then getInfo posts to the
 * carInfo endpoint. Its success handler fills the title, price, description, HTML body, image and
 * favourite icon, then calls getShangJia to load the sellers. The right button runs shouCang (or
 * opens LoginActivity when not logged in), and a successful shouCang calls getInfo again. The
 * loading dialog in mDialog is shown by the onStart of getInfo and shouCang and dismissed by their
 * outcome callbacks.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.ZuCheInfoAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.ZuCheInfo;
import com.zalranex.fanxilvyou.entity.ZuCheShangJia;
import com.zalranex.fanxilvyou.utils.FenXiangUtils;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ZuCheInfoActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	/**
	 * Read once in initView from SP_Utils; only the exact string "yes" counts as logged in, and
	 * later clicks and requests reuse this value.
	 */
	private String isLogin;
	/**
	 * Assigned only when isLogin is "yes"; otherwise it stays null and is not sent by getInfo.
	 */
	private String uid;
	private String qc_id;

	private ImageView iv_left, iv_title;
	private ImageView right_button1, right_button;
	private TextView tv_title, tv_pic, tv_xinghao;
	private WebView web_info;

	private MyListView lv_shangjia;
	private List<ZuCheShangJia> shangJias = new ArrayList<ZuCheShangJia>();
	private ZuCheInfoAdapter adapter;

	/**
	 * Null until the first successful detail load; shouCang sends it as the "aid" parameter.
	 */
	private String aid;
	private String weidu;
	private String jingdu;

	/**
	 * Share target until getInfo succeeds and replaces it with the server's url, so an early share
	 * uses this initial value.
	 */
	private String url = "http://app.example/index.php?s=/Service/detail/id/375.html";
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zuche_info);
		mContext = this;
		initView();
		// initView must run first because getInfo reads qc_id and isLogin, which initView sets.
		getInfo();
	}

	private void initView() {
		weidu = MyApp.getWeidu();
		jingdu = MyApp.getJingdu();
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if (isLogin.equals("yes")) {
			uid = new SP_Utils(mContext, "uid").getData();
		}
		// Requires the launching intent to carry extras with an "id" string; it is sent as "id" by
		// both getInfo and getShangJia.
		qc_id = getIntent().getExtras().getString("id");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		right_button = (ImageView) findViewById(R.id.right_button);
		right_button1 = (ImageView) findViewById(R.id.right_button1);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		web_info = (WebView) findViewById(R.id.web_info);
		adapter = new ZuCheInfoAdapter(mContext, shangJias);
		lv_shangjia = (MyListView) findViewById(R.id.lv_shangjia);
		lv_shangjia.setAdapter(adapter);
		iv_left.setOnClickListener(this);
		right_button.setOnClickListener(this);
		right_button1.setOnClickListener(this);

		web_info.getSettings().setJavaScriptEnabled(true);
		web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_info.getSettings().setLoadWithOverviewMode(true);
		// The name "imagelistner" must match the window.imagelistner object that
		// addImageClickListner's script calls.
		web_info.addJavascriptInterface(new JavascriptInter(this), "imagelistner");
		web_info.setWebViewClient(new MyWebViewClient());
	}

	private void addImageClickListner() {
		// Runs an inline script that loops over every img element and sets its onclick to pass the
		// image's src to JavascriptInter.openImage.
		web_info.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  "
				+ "{" + "    objs[i].onclick=function()  " + "    {  "
				+ "          window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
		Log.i("img_url", "==");
	}

	private void getInfo() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", qc_id);
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/index.php?s=/Home/Api/carInfo", params,
				new RequestCallBack<String>() {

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
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.i("zucheinfo", responseInfo.result);
				// 页面已关掉 (请求还在路上时按了返回)，不再填它
				if (isFinishing()) {
					return;
				}
				RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
				if (base.getError() == 0) {
					// The data field arrives as a JSON string and is parsed a second time into
					// ZuCheInfo.
					ZuCheInfo info = JSON.parseObject(base.getData(), ZuCheInfo.class);
					title = info.getTitle();
					url = info.getUrl();
					aid = info.getId();
					tv_title.setText(info.getTitle());
					tv_pic.setText("¥" + info.getPrice());
					tv_xinghao.setText(info.getDescribe());

					web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					web_info.getSettings().setLoadWithOverviewMode(true);
					// The server HTML gets a style rule appended that sets img width to 100%; the
					// base URL lets relative links in the content resolve against the site host.
					web_info.loadDataWithBaseURL("https://app.example",
							info.getContent() + "<style>img{width:100%;}</stye>",
							"text/html", "utf-8", null);
					// The server returns a relative image path, which is joined to the host with a
					// single slash.
					Glide.with(mContext).load("http://app.example/" + info.getPic()).into(iv_title);
					int collect_status = info.getCollect_status();
					// A collect_status of 0 shows ms_r1; any other value, such as 1, shows
					// yishoucang.
					if (collect_status == 0) {
						right_button.setImageResource(R.drawable.ms_r1);
					} else {
						right_button.setImageResource(R.drawable.yishoucang);
					}
				} else {
					ShowToast.showToast(mContext, base.getMsg());
				}
				// Called after both branches, so the seller list is requested even when the detail
				// response reports an error.
				getShangJia();
			}
		});
	}

	private void shouCang() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		// Sent as a fixed value on every call.
		params.addBodyParameter("type", "6");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php?s=/Home/Api/collect", params,
				new RequestCallBack<String>() {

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
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.i("shoucang", responseInfo.result);
				RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
				if (base.getError() == 0) {
					// Re-fetching the details updates the icon from the server's new
					// collect_status, and through getInfo it also reloads the sellers.
					getInfo();
				}
				// The server message is shown whether or not error is 0.
				ShowToast.showToast(mContext, base.getMsg());
			}
		});
	}

	private void getShangJia() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", qc_id);
		// jingdu goes out as "long" and weidu as "lat"; both come from MyApp when initView runs.
		params.addBodyParameter("long", jingdu);
		params.addBodyParameter("lat", weidu);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php?s=/Home/Api/cognateSeller", params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// No loading dialog for this request; it runs after getInfo has already dismissed
				// its own.
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("shangjia", responseInfo.result);
				RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
				if (base.getError() == 0) {
					// Clearing first keeps repeated loads, such as after shouCang, from adding the
					// same sellers twice; the adapter was built on this same list.
					shangJias.clear();
					shangJias.addAll(JSON.parseArray(base.getData(), ZuCheShangJia.class));
					adapter.upData(shangJias);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_button:
				// Because isLogin is not re-read, logging in through LoginActivity does not switch
				// this screen to the shouCang branch until it is created again.
				if (isLogin.equals("yes")) {
					shouCang();
				} else {
					ShowToast.showToast(mContext, "请登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.right_button1:
				// Uses the title and url from the last successful getInfo; title is null before
				// that.
				FenXiangUtils fxUtils = new FenXiangUtils(mContext, title, url);
				fxUtils.showShare();
				break;
			case R.id.iv_left:
				finish();
				break;
			default:
				break;
		}
	}

	public class JavascriptInter {

		private Context context;

		public JavascriptInter(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {
			Log.i("img_url", img + "==");
			String[] imgs = new String[] { img };

			// Starts the viewer through the outer activity's mContext rather than the context
			// passed to the constructor.
			Intent intent = new Intent(mContext, BigPicActivity.class);
			intent.putExtra("url", img);
			intent.putExtra("urlStr", imgs);
			mContext.startActivity(intent);

		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		// Attach the image click handlers once the page has loaded
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is enabled again here and in onPageStarted, so the scripts below can run.
			view.getSettings().setJavaScriptEnabled(true);
			view.loadUrl("javascript:window.handler.getContent(document.body.innerHTML);");
			super.onPageFinished(view, url);
			// Runs after each page finish, including the loadDataWithBaseURL content, so the
			// images in freshly loaded HTML get handlers.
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

	private Dialog mDialog;

	/**
	 * Each call builds a new Dialog and stores it in mDialog; dismissal only reaches the one
	 * stored last.
	 */
	public void showRoundProcessDialog(Context mContext) {
		// Swallow the HOME and SEARCH keys while the loading dialog is shown
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes HOME and SEARCH; every other key, back included, falls
				// through to default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};

		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		// The dialog is shown before setContentView installs the animated loading layout.
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check covers a dismiss before any dialog has been shown.
		if (mDialog != null)
			mDialog.dismiss();
	}

}
