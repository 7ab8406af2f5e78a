/*
 * Shows one product, picked by the "id" extra of the launching intent, with its title, price,
 * sales count, an HTML description in a WebView, and an image carousel with dot indicators that
 * turns by itself. onCreate wires the bar buttons, then calls initView and getInfo. onResume
 * rereads the stored login values and reloads the comments, of which only the first is shown.
 * getInfo fills aid, title, jiage and url, which favouriting, sharing and adding to the cart read
 * later. The carousel runs as a loop between startAutoScroll's background thread and the handler,
 * and the destroyed flag stops it.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalranex.fanxilvyou.adapter.PingJiaAdapter;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdp;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.SC_ShangPinInfo;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShangPinInfoActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private TextView tv_title, tv_miaoshu, tv_jiage, tv_yishou, tv_num,
			tv_heji, tv_addCar, tv_liiuyan, tv_gengduo;
	private ImageView iv_jia, iv_jian;
	private ViewPager ad_vp;
	private ViewPagerAdp pagerAdapter;
	private LinearLayout ll_add_four, ll_car;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private WebView web_info;
	private String[] img;
	private MyListView lv_liuyan;
	private PingJiaAdapter liuYanAdapter;

	/**
	 * id comes from the intent; uid and isLogin come from SP_Utils storage; aid, title, jiage and
	 * url stay null until a getInfo call succeeds; liuyan is set in onClick just before FB_LiuYan
	 * reads it.
	 */
	private String id, uid, isLogin, liuyan, aid, title, jiage, url;
	private EditText et_liuyan;
	private Context mContext;
	/**
	 * location is the current carousel page, written by both the handler and onPageSelected; num
	 * is the purchase quantity that addCar sends, kept equal to tv_num's text by the plus and
	 * minus buttons.
	 */
	private int location, num = 1;
	/**
	 * Guards against a second carousel loop, since ShouCang calls getInfo again after every
	 * successful favourite.
	 */
	private boolean scrolling;
	private boolean destroyed;// 页面已销毁，轮播停下
	/**
	 * Holds every comment returned by the server; only list_liuYans2 backs the adapter.
	 */
	private List<PingJia> list_liuYans = new ArrayList<PingJia>();
	/**
	 * Holds at most the first comment of list_liuYans, so the page shows a single preview.
	 */
	private List<PingJia> list_liuYans2 = new ArrayList<PingJia>();

	// 声明一个Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 arrives from the thread in startAutoScroll after 3 seconds; breaking without
			// rescheduling ends the loop.
			switch (msg.what) {
			case 1:
				// 图片列表尚未加载时或页面已销毁时不轮播
				if (img == null || destroyed)
					break;
				// 当前页+1
				location++;
				// 判断是否已经是最后一张
				if (location == img.length)
					location = 0;// 是，将location赋值0，将图片无缝隙连接起来，不会给用户有首页和尾页不能连续滑动的感觉
				// 自动轮播
				startAutoScroll();
				// 不断赋给当前页
				ad_vp.setCurrentItem(location);
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shang_pin_info);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("商品详情");
		setRight_ll_Enable();
		// The right button toggles the favourite and needs isLogin to be "yes"; otherwise it opens
		// the login screen.
		setRightButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin.equals("yes")) {
					ShouCang();
				} else {
					ShowToast.showToast(mContext, "请登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		setRightButtonEnable1();
		setRightButton1(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		initView();
		// getInfo reads isLogin, so initView must run first to load it.
		getInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when returning from LoginActivity, so the values stored at login take effect
		// and the comment list is refreshed on each visible return.
		uid = new SP_Utils(mContext, "uid").getData();
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		getLiuYan();
	}

	@Override
	protected void onDestroy() {
		// Set so the next handler tick drops the loop; a thread already asleep still posts one
		// message, which is then ignored.
		destroyed = true;
		super.onDestroy();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		uid = new SP_Utils(mContext, "uid").getData();
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_heji = (TextView) findViewById(R.id.tv_heji);
		tv_addCar = (TextView) findViewById(R.id.tv_addCar);
		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		web_info = (WebView) findViewById(R.id.web_info);
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		liuYanAdapter = new PingJiaAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);
		ad_vp = (ViewPager) findViewById(R.id.ad_vp);
		ll_add_four = (LinearLayout) findViewById(R.id.ll_add_four);
		ll_car = (LinearLayout) findViewById(R.id.ll_car);
		imageViews.clear();
		ad_vp.setOnPageChangeListener(this);
		iv_jian.setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		tv_addCar.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);
		ll_car.setOnClickListener(this);

		// 内容使用自适应布局
		web_info.getSettings().setJavaScriptEnabled(true);
		web_info.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 自适应
		web_info.getSettings().setLoadWithOverviewMode(true);
		// Exposed to the page as window.imagelistner; the injected script calls openImage through
		// that exact name.
		web_info.addJavascriptInterface(new JavascriptInter(this),
				"imagelistner");
		web_info.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * 注入js函数监听
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		web_info.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()" + "      {"
				+ "          window.imagelistner.openImage(this.src);"
				+ "      }  " + "}" + "})()");
		Log.i("img_url", "==");
	}

	// 增加点击事件，调用js接口
	public class JavascriptInter {

		private Context context;

		public JavascriptInter(Context context) {
			this.context = context;
		}

		/**
		 * Called from page JavaScript; it opens BigPicActivity with the clicked image's src both
		 * as "url" and as a one-element "urlStr" array.
		 */
		@JavascriptInterface
		public void openImage(String img) {
			Log.i("img_url", img + "==");

			// 可以是多张图片的浏览
			String[] pic = { img };
			Intent intent = new Intent(mContext, BigPicActivity.class);
			intent.putExtra("url", img);
			intent.putExtra("urlStr", pic);
			mContext.startActivity(intent);            
		}

	}

	// 监听
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after each load, including every reload from getInfo; it asks the page to pass
			// its body HTML to window.handler.getContent, then injects the image click handlers.
			view.getSettings().setJavaScriptEnabled(true);
			view.loadUrl("javascript:window.handler.getContent(document.body.innerHTML);");
			super.onPageFinished(view, url);
			// html加载完成之后，添加监听图片的点击js函数
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}
	}

	/**
	 * The external storage root path, read once when the activity instance is built; showShare and
	 * writeSD both build "/fx_icon.png" on top of it.
	 */
	private String strSD = Environment.getExternalStorageDirectory().getPath();

	/**
	 * 分享
	 */
	private void showShare() {
		// Nothing happens when external storage isn't mounted; otherwise the bundled icon is
		// written out as a file so its path can be handed to the share dialog.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.fx_icon);
			byte[] buf = Bitmap2Bytes(bm);
			writeSD(buf);
			String path = strSD + "/fx_icon.png";
			ShareSDK.initSDK(mContext);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setImagePath(path);// 确保SDcard下面存在此张图片
			oks.setTitle("示例应用");
			// title and url come from the last successful getInfo and are null before it.
			oks.setText(title);
			oks.setUrl(url);
			oks.setPlatform(WechatMoments.NAME);
			oks.show(mContext);
		}

	}

	// 写SD
	private void writeSD(byte[] buf) {
		// Overwrites fx_icon.png on every share; write errors are only printed and sharing goes on
		// with whatever file exists.
		OutputStream os = null;
		File file = new File(strSD + "/fx_icon.png");

		try {
			os = new FileOutputStream(file);
			os.write(buf, 0, buf.length);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100 for it.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 商品信息
	 */
	private void getInfo() {
		Log.i("sc_data", id + "==" + uid);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		// uid is sent only when logged in, which is when the reply's collect_status is used to
		// pick the favourite icon.
		if (isLogin.equals("yes"))
			params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST,
				"https://shop.example/index.php?s=/Home/Api/goodsInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						Log.i("sc_info_error", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.i("sc_info", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Error 0 means success; data is itself a JSON string, parsed a second
						// time into SC_ShangPinInfo.
						if (base.getError() == 0) {
							SC_ShangPinInfo info = JSON.parseObject(
									base.getData(), SC_ShangPinInfo.class);
							title = info.getTitle();
							aid = info.getId();
							url = info.getUrl();
							tv_title.setText(info.getTitle());
							if (!info.getDescription().equals(""))
								tv_miaoshu.setText(info.getDescription());
							// A mark of "2" shows qg_price instead of price; the chosen value is
							// kept in jiage for addCar.
							if (info.getMark().equals("2")) {
								tv_jiage.setText("¥" + info.getQg_price());
								jiage = info.getQg_price();
							} else {
								tv_jiage.setText("¥" + info.getPrice());
								jiage = info.getPrice();
							}
							tv_yishou.setText("已售" + info.getSale());
							web_info.getSettings()
									.setLayoutAlgorithm(
											WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
							// 自适应
							web_info.getSettings()
									.setLoadWithOverviewMode(true);
							// The base URL lets relative resources in the HTML resolve; the
							// appended style stretches images to the view's width.
							web_info.loadDataWithBaseURL("https://shop.example", info
									.getContent()
									+ "<style>img{width:100%;}</stye>",
									"text/html", "utf-8", null);
							// A collect_status of 0 shows the r1 icon; any other value shows
							// yisc2.
							int coll = info.getCollect_status();
							if (coll == 0)
							{
								setRightButtonBak(R.drawable.r1);
							} else {
								setRightButtonBak(R.drawable.yisc2);
							}
							// Each picture path is prefixed with the host and loaded by Glide;
							// each also gets a dot, red for index 0 to match the first page and
							// white for the rest.
							img = info.getPiclist();
							// Cleared first so a reload after favouriting doesn't double the pages
							// or dots.
							ll_add_four.removeAllViews();
							imageViews.clear();
							for (int i = 0; i < img.length; i++) {
								ImageView imgv = new ImageView(mContext);
								imgv.setScaleType(ImageView.ScaleType.FIT_XY);
								Glide.with(mContext).load("http://shop.example/" + img[i])
										.into(imgv);
								View v;
								if (i == 0) {
									v = new ImageView(mContext);
									v.setBackgroundResource(R.drawable.dot_red);
								} else {
									// 指示器
									v = new ImageView(mContext);
									v.setBackgroundResource(R.drawable.dot_white);
								}
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// 12 px margins left and right space the dots apart.
								params.setMargins(12, 0, 12, 0);
								v.setLayoutParams(params);
								imageViews.add(imgv);
								ll_add_four.addView(v);
								// The adapter is rebuilt on each pass over the same growing list,
								// so after the loop it holds every image.
								pagerAdapter = new ViewPagerAdp(imageViews,
										mContext);
								ad_vp.setAdapter(pagerAdapter);
							}
						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
						// 轮播只开一次：重新载入 (如收藏之后) 不再多开一条
						if (!scrolling) {
							// Also reached when the error is not 0; the handler then ends the loop
							// at its first tick if img is still null.
							scrolling = true;
							startAutoScroll();
						}
					}
				});
	}

	/**
	 * 收藏
	 */
	private void ShouCang() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		// aid is the product id from the getInfo reply, not the intent's id; the request fails
		// silently, and on success getInfo runs again to refresh the favourite icon.
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("type", "1");
		utils.send(HttpRequest.HttpMethod.POST,
				"http://shop.example/index.php?s=/Home/Api/collect", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						if (base.getError() == 0) {
							getInfo();
						}
						ShowToast.showToast(mContext, base.getMsg());
					}
				});
	}

	/**
	 * 获取留言
	 */
	private void getLiuYan() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "1");
		utils.send(HttpRequest.HttpMethod.POST,
				"http://shop.example/index.php?s=/Home/Api/commentList", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("pingjia_shangpin", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Both lists are cleared first so repeated onResume calls don't stack
						// comments.
						list_liuYans.clear();
						list_liuYans2.clear();
						// Success shows the "more" link and keeps only the first comment; any
						// error hides the link and leaves the preview empty.
						if (base.getError() == 0) {
							tv_gengduo.setVisibility(View.VISIBLE);
							list_liuYans.addAll(JSON.parseArray(
									base.getData(), PingJia.class));
							if (list_liuYans.size() > 0) {
								list_liuYans2.add(list_liuYans.get(0));
							}
						}else{
							tv_gengduo.setVisibility(View.GONE);
						}
						liuYanAdapter.upData(list_liuYans2);
					}
				});
	}

	/**
	 * 发布留言
	 */
	private void FB_LiuYan() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "1");
		// liuyan has already been trimmed and checked in onClick to be non-empty and at most 50
		// characters.
		params.addBodyParameter("content", liuyan);
		utils.send(HttpRequest.HttpMethod.POST,
				"https://shop.example/index.php?s=/Home/Api/issueMessage", params,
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
						Log.i("liuyan_fabu", responseInfo.result);
						dissRoundProcessDialog();
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// On success the input is emptied and the comments are reloaded so the new
						// one can appear; the server message is shown either way.
						if (base.getError() == 0) {
							et_liuyan.setText("");
							getLiuYan();
						}
						ShowToast.showToast(mContext, base.getMsg());
					}
				});
	}

	/**
	 * 添加到购物车
	 */
	private void addCar() {
		// jiage was checked in onClick to be non-null and non-empty; zongjia, e.g. 3 × 19.9 =
		// 59.7, is only logged, while the request sends the unit price and num.
		double price = Double.parseDouble(jiage);
		double zongjia = num * price;
		Log.i("jiage", zongjia + "==" + id);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",
				new SP_Utils(mContext, "uid").getData());
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("num", num + "");
		params.addBodyParameter("price", price + "");
		utils.send(HttpRequest.HttpMethod.POST,
				"http://shop.example/index.php?s=/Home/Api/addShopcart", params,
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
						Log.i("addcar", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						if (base.getError() == 0) {
							ShowToast.showToast(mContext, "添加成功");
						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
					}
				});
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gengduo:
			Intent in=new Intent(mContext, GengDuoPingJiaActivity.class);
			in.putExtra("id", id);
			in.putExtra("flag", "1");
			startActivity(in);
			break;
		case R.id.tv_liiuyan:
			if (isLogin.equals("yes")) {
				// The length check applies to the trimmed text, so surrounding spaces don't count
				// toward the 50.
				liuyan = et_liuyan.getText().toString().trim();
				if (liuyan.equals("")) {
					ShowToast.showToast(mContext, "留言不能为空");
				} else if (liuyan.length() > 50) {
					ShowToast.showToast(mContext, "留言最多50字");
				} else {
					FB_LiuYan();
				}
			} else {
				ShowToast.showToast(mContext, "请登录");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.iv_jian:
			String sNum = tv_num.getText().toString();
			// The quantity is read back from tv_num's text; going from 1 to 0 is refused with a
			// toast, and num stays 1.
			int iNum = Integer.parseInt(sNum);
			iNum--;
			if (iNum < 1) {
				ShowToast.showToast(mContext, "最少购买一件");
			} else {
				num = iNum;
				tv_heji.setText("共加入" + iNum + "件商品");
				tv_num.setText(iNum + "");
			}
			break;
		case R.id.iv_jia:
			String sNum1 = tv_num.getText().toString();
			int iNum1 = Integer.parseInt(sNum1);
			// There is no upper limit on the quantity.
			iNum1++;
			num = iNum1;
			tv_heji.setText("共加入" + iNum1 + "件商品");
			tv_num.setText(iNum1 + "");
			break;
		case R.id.ll_car:
			Intent intent=new Intent(mContext, GouWuCheActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_addCar:
			if (isLogin.equals("yes")) {
				// jiage is null until getInfo succeeds, so a tap before then shows a toast
				// instead.
				if (jiage != null && !jiage.equals("")) {
					addCar();
				} else {
					ShowToast.showToast(mContext, "价格为空");
				}
			} else {
				Intent intent2 = new Intent(mContext, LoginActivity.class);
				startActivity(intent2);
				ShowToast.showToast(mContext, "请登录...");

			}
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the auto-scroll in step with manual swipes, so the next tick moves on from the
		// page the user chose; the dot at that position turns red and all others white.
		location = position;
		// 设置底部小点选中状态
		for (int i = 0; i < ll_add_four.getChildCount(); i++) {
			if (i == location) {
				ll_add_four.getChildAt(i).setBackgroundResource(
						R.drawable.dot_red);
			} else {
				ll_add_four.getChildAt(i).setBackgroundResource(
						R.drawable.dot_white);
			}
		}
	}

	/**
	 * Each call starts one thread that sleeps 3 seconds and then posts message 1; the handler
	 * calls back here, so starting once keeps a single chain going, and an interrupted sleep still
	 * posts.
	 */
	private void startAutoScroll() {
		// 开启一个子线程进行睡眠,否则主线程一睡全睡了
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 将睡眠的任务放在主线程中进行
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

}
