/*
 * Shows the details of one outdoor activity, chosen by the "id" intent extra, and lets the user
 * favorite it, share it to WeChat Moments, sign up, post a comment, call the contact number or get
 * driving directions in Baidu Maps. Each onResume re-reads the uid and login flag, then calls
 * getInfo, which fills the views and then always chains to getLiuYan for the comment preview.
 * Fields set by getInfo (info, lat, lng, address, url, title, aid, hid, tel, price and times) are
 * shared state that the click handlers read later, so several handlers first check info or lat for
 * null. Once the HTML content finishes loading, a script gives every img a click handler that
 * calls back into JavascriptInter.openImage to open BigPicActivity.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.PingJiaAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.TuanYouHuoDongInfo;
import com.zalranex.fanxilvyou.utils.Contacts;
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

/**
 * Registered in initView as the click listener for the detail rows, the sign-up, comment and
 * "more" buttons; the two title-bar buttons use their own listeners set in onCreate.
 */
public class HuoDongActivity extends BaseActivity implements OnClickListener {
	private LinearLayout ll_jingdian, ll_feiyong, ll_yuding, ll_go,
			ll_telPhone;
	private MyListView lv_liuyan;
	private PingJiaAdapter liuYanAdapter;
	/**
	 * Holds every comment parsed from the last getLiuYan response.
	 */
	private List<PingJia> list_liuYans = new ArrayList<PingJia>();
	/**
	 * Backs the adapter and holds at most the first entry of list_liuYans, so the page shows a
	 * one-comment preview.
	 */
	private List<PingJia> list_liuYans2 = new ArrayList<PingJia>();
	private TextView tv_jiage, tv_ycanjia, tv_zongrenshu, tv_hdTime1,
			tv_hdTime2, tv_phone, tv_hdAdd, tv_liiuyan, tv_mesg, tv_bmTime,
			tv_baoming, tv_gengduo, tv_titel;
	private EditText et_liuyan;
	private ImageView iv_title;
	private WebView web_info;
	/**
	 * All of these stay null until onResume or a successful getInfo assigns them.
	 */
	private String isLogin, uid, liuyan, id, lat, lng, address, url, title,
			aid, sTime, eTime, jiage, miaoshu, hid,tel;
	private TuanYouHuoDongInfo info;
	private Context mContext;
	/**
	 * Read once when the activity object is created; showShare and writeSD both build the icon
	 * path strSD + "/fx_icon.png" from it.
	 */
	private String strSD = Environment.getExternalStorageDirectory().getPath();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		mContext = this;
		MyApp.addActivity(this);
		setBarTitle("户外活动详情");
		setLeftButtonEnable();
		setRight_ll_Enable();
		// Toggles the favorite when the stored login flag is "yes"; otherwise it asks the user to
		// log in and opens LoginActivity.
		setRightButton("", new OnClickListener() {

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
		setRightButton1(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();

			}
		});
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so coming back from LoginActivity makes getInfo send the uid
		// and lets the favorite, sign-up and comment actions proceed.
		uid = new SP_Utils(mContext, "uid").getData();
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		getInfo();
	}

	private void initView() {
		// This id is sent by getInfo, getLiuYan and FB_LiuYan, and is passed on to
		// GengDuoPingJiaActivity.
		id = getIntent().getExtras().getString("id");
		iv_title = (ImageView) findViewById(R.id.iv_title);
		tv_titel = (TextView) findViewById(R.id.tv_titel);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_bmTime = (TextView) findViewById(R.id.tv_bmTime);
		tv_ycanjia = (TextView) findViewById(R.id.tv_ycanjia);
		tv_zongrenshu = (TextView) findViewById(R.id.tv_zongrenshu);
		tv_hdTime1 = (TextView) findViewById(R.id.tv_hdTime1);
		tv_hdTime2 = (TextView) findViewById(R.id.tv_hdTime2);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_mesg = (TextView) findViewById(R.id.tv_mesg);
		tv_hdAdd = (TextView) findViewById(R.id.tv_hdAdd);
		tv_baoming = (TextView) findViewById(R.id.tv_baoming);
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		// Bound to list_liuYans2, so later upData calls swap in at most one comment.
		liuYanAdapter = new PingJiaAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);
		ll_telPhone = (LinearLayout) findViewById(R.id.ll_telPhone);
		ll_go = (LinearLayout) findViewById(R.id.ll_go);
		ll_jingdian = (LinearLayout) findViewById(R.id.ll_jingdian);
		ll_feiyong = (LinearLayout) findViewById(R.id.ll_feiyong);
		ll_yuding = (LinearLayout) findViewById(R.id.ll_yuding);
		web_info = (WebView) findViewById(R.id.web_info);
		tv_baoming.setOnClickListener(this);
		ll_jingdian.setOnClickListener(this);
		ll_feiyong.setOnClickListener(this);
		ll_yuding.setOnClickListener(this);
		ll_go.setOnClickListener(this);
		ll_telPhone.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);

		// JavaScript must be on for the image-click script from addImageClickListner to run.
		web_info.getSettings().setJavaScriptEnabled(true);
		web_info.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_info.getSettings().setLoadWithOverviewMode(true);
		// The name "imagelistner" must match window.imagelistner in the injected script; otherwise
		// image taps reach no Java code.
		web_info.addJavascriptInterface(new JavascriptInter(this), "imagelistner");
		web_info.setWebViewClient(new MyWebViewClient());
	}
	// WebView中图片的点击事件
    public class JavascriptInter{
        private Context context;
         
        public JavascriptInter(Context context) {
            this.context=context;
        }
         
        @JavascriptInterface
        public void openImage(String img){
        	Log.i("img_url", img+"==");
            // The tapped URL goes to BigPicActivity both as a plain string and as a one-element
            // array.
            String[] pic = { img };
            Intent intent = new Intent(mContext, BigPicActivity.class);
            intent.putExtra("url", img);
            intent.putExtra("urlStr", pic);
            mContext.startActivity(intent);
        }
    }
	
	private class MyWebViewClient extends WebViewClient{
        @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                return super.shouldOverrideUrlLoading(view, url);
            }

        @Override
            public void onPageFinished(WebView view, String url) {//页面加载完后时回调
            view.getSettings().setJavaScriptEnabled(true);
            view.loadUrl("javascript:window.handler.getContent(document.body.innerHTML);");
            super.onPageFinished(view, url);
            addImageClickListner();
         }
        @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载时回调
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
         }
        @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
         }

    }
    //在WebView加载完成后加下列js代码
    private void addImageClickListner() {
        // Loops over every img present at that moment and sets its onclick to pass its src to
        // openImage; images added to the page later get no handler.
        web_info.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        " for(var i=0;i<objs.length;i++)  " +
                        " {    objs[i].onclick=function()  " +
                        "      {          window.imagelistner.openImage(this.src);  " +
                        "       }  " +
                        " }" +
                        "})()");
        Log.i("img_url", "==");
    }
    				
	/**
	 * 分享到微信朋友圈
	 */
	private void showShare() {
		// 判断SD卡是否已挂载
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.fx_icon);
			byte[] bytes = Bitmap2Bytes(bm);
			writeSD(bytes);
			String imagePath = strSD + "/fx_icon.png";
			ShareSDK.initSDK(mContext);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setImagePath(imagePath);
			oks.setTitle("藩西旅游");
			// text是分享文本
			oks.setText(title);
			oks.setUrl(url);
			// Fixes the target platform to WeChat Moments instead of letting the user pick one.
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
		// Overwrites any earlier fx_icon.png, so each share writes the icon again.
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
		// PNG is lossless, so the quality value of 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Posts uid, aid and type "4". When the server returns error 0, getInfo runs again so the
	 * title-bar icon follows the new collect_status; the server message is shown as a toast in
	 * both cases, while network failures do nothing.
	 */
	private void ShouCang() {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("type", "4");
		client.send(HttpMethod.POST,
				"http://travel.example/index.php?s=/Home/Api/collect", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						RetBase shoucang = JSON.parseObject(response.result,
								RetBase.class);
						if (shoucang.getError() == 0) {
							getInfo();
						}

						ShowToast.showToast(mContext, shoucang.getMsg());
					}
				});
	}

	private void getInfo() {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		// Anonymous requests carry only the activity id.
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		client.send(HttpMethod.POST,
				"https://travel.example/index.php?s=/Home/Api/activityInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("tuanyouinfo", response.result);
						// 页面已关掉 (请求还在路上时按了返回)，不再填它
						if (isFinishing()) {
							return;
						}
						RetBase tuanyouinfo = JSON.parseObject(response.result,
								RetBase.class);

						// Any other error code leaves the views as they were.
						if (tuanyouinfo.getError() == 0) {
							info = JSON.parseObject(tuanyouinfo.getData(),
									TuanYouHuoDongInfo.class);
							address = info.getAddress();
							url = info.getUrl();
							title = info.getTitle();
							lat = info.getLat();
							lng = info.getLng();
							Glide.with(mContext)
									.load("http://travel.example/" + info.getPic())
									.into(iv_title);
							aid = info.getId();
							hid = info.getId();
							jiage = info.getPrice();
							miaoshu = info.getDescribe();
							// The server dates are strings of seconds; appending "000" turns them
							// into milliseconds before parsing, e.g. "1500000000" becomes
							// 1500000000000. A non-numeric value makes parseLong throw.
							sTime = Contacts.getFormatedDateTime(Long
									.parseLong(info.getStart_date() + "000"));
							eTime = Contacts.getFormatedDateTime(Long
									.parseLong(info.getEnd_date() + "000"));

							tv_titel.setText(info.getTitle());
							tv_mesg.setText(info.getDescribe());
							tv_jiage.setText("¥" + info.getPrice() + "/人");
							tv_bmTime
									.setText(Contacts
											.getFormatedDateTime(Long
													.parseLong(info
															.getCutoff_date()
															+ "000")));
							tv_ycanjia.setText(info.getAlready_registered());
							// The sign-up button hides only when the registered count equals the
							// total: 20 of 20 hides it, 19 of 20 shows it. Both values must be
							// integer strings for parseInt.
							int canjia = Integer.parseInt(info
									.getAlready_registered());
							int zongshu = Integer.parseInt(info
									.getTotal_outnumber());
							if (canjia == zongshu) {
								tv_baoming.setVisibility(View.GONE);
							} else {
								tv_baoming.setVisibility(View.VISIBLE);
							}
							tv_zongrenshu.setText("/"
									+ info.getTotal_outnumber() + "人");
							// tv_hdTime1 shows start and end separated by two spaces, while
							// tv_hdTime2 shows the end time alone.
							tv_hdTime1.setText(sTime + "  " + eTime);
							tv_hdTime2.setText(Contacts.getFormatedDateTime(Long
									.parseLong(info.getEnd_date() + "000")));
							tv_hdAdd.setText(info.getAddress());
							tel = info.getTel();
							tv_phone.setText(tel);
							web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
							web_info.getSettings().setLoadWithOverviewMode(true);
							// The base URL lets relative image paths in the content resolve
							// against the server host, and the appended style stretches images to
							// full width.
							web_info.loadDataWithBaseURL("https://travel.example", info.getContent()+"<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
							// A collect_status of 0 shows the r1 drawable; any other value shows
							// yisc2.
							int coll = info.getCollect_status();
							if (coll == 0) {
								setRightButtonBak(R.drawable.r1);
							} else {
								setRightButtonBak(R.drawable.yisc2);
							}

						}

						// Sits outside the error check, so comments load even when the detail
						// response reports an error; after a network failure onFailure is empty
						// and nothing loads.
						getLiuYan();
					}
				});
	}

	/**
	 * Shows a progress dialog on start and dismisses it in both outcomes. Both lists are cleared
	 * before parsing so repeated calls do not pile up entries. On error 0 the "more" link is shown
	 * even if the list is empty.
	 */
	private void getLiuYan() {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "4");
		client.send(HttpMethod.POST,
				"http://travel.example/index.php?s=/Home/Api/commentList", params,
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
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("pingjia_wenhua", response.result);
						dissRoundProcessDialog();
						RetBase liuyanlist = JSON.parseObject(response.result,
								RetBase.class);
						list_liuYans.clear();
						list_liuYans2.clear();
						if (liuyanlist.getError() == 0) {
							tv_gengduo.setVisibility(View.VISIBLE);
							list_liuYans.addAll(JSON.parseArray(
									liuyanlist.getData(), PingJia.class));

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

	/**
	 * Posts the trimmed comment with goodid set to the activity id and group "5"; on success it
	 * clears the input box and reloads the comment preview.
	 */
	private void FB_LiuYan() {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "5");
		params.addBodyParameter("content", liuyan);
		client.send(HttpMethod.POST,
				"https://travel.example/index.php?s=/Home/Api/issueMessage", params,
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
					public void onSuccess(ResponseInfo<String> response) {
						Log.i("liuyan_fabu", response.result);
						dissRoundProcessDialog();
						RetBase fb_liuyan = JSON.parseObject(response.result,
								RetBase.class);
						if (fb_liuyan.getError() == 0) {
							et_liuyan.setText("");
							getLiuYan();
						}
						ShowToast.showToast(mContext, fb_liuyan.getMsg());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_jingdian:
			// info is null until the first successful getInfo, so tapping these rows earlier does
			// nothing.
			if (info == null) {
				break;
			}
			Intent intent5 = new Intent(mContext, XuZhiActivity.class);
			intent5.putExtra("xiangqing", info.getThrough());
			startActivity(intent5);
			break;
		case R.id.ll_feiyong:
			if (info == null) {
				break;
			}
			Intent intent3 = new Intent(mContext, XuZhiActivity.class);
			intent3.putExtra("xiangqing", info.getFee_notice());
			startActivity(intent3);
			break;
		case R.id.ll_yuding:
			if (info == null) {
				break;
			}
			Intent intent4 = new Intent(mContext, XuZhiActivity.class);
			intent4.putExtra("xiangqing", info.getBooking_notice());
			startActivity(intent4);
			break;
		case R.id.ll_go:
			// go() parses lat and lng, so this check blocks navigation before the coordinates
			// arrive.
			if (lat == null) {
				break;
			}
			go();
			break;
		case R.id.tv_baoming:
			// Passes the description, price, formatted start and end times and hid, all from
			// getInfo, to BaoMingActivity.
			if (isLogin.equals("yes")) {
				Intent intent1 = new Intent(mContext, BaoMingActivity.class);
				intent1.putExtra("miaoshu", miaoshu);
				intent1.putExtra("jiage", jiage);
				intent1.putExtra("sTime", sTime);
				intent1.putExtra("eTime", eTime);
				intent1.putExtra("hid", hid);
				startActivity(intent1);
			} else {
				Intent intent2 = new Intent(mContext,
						LoginActivity.class);
				mContext.startActivity(intent2);
				ShowToast.showToast(mContext, "请登录...");
			}
			break;
		case R.id.ll_telPhone:
			// The custom layout is set after show(), because the AlertDialog installs its own
			// layout when it is first shown and would replace one set earlier.
			final Dialog dia = new AlertDialog.Builder(mContext).create();
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_phone, null);
			dia.show();
			dia.getWindow().setContentView(view);
			TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
			TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText("客服电话:" + tel);
			tv_boda.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dia.dismiss();
					Intent intent = new Intent();
					// ACTION_CALL places the call directly instead of opening the dialer.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + tel));
					mContext.startActivity(intent);
				}
			});
			tv_quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
			break;
		case R.id.tv_liiuyan:
			if (isLogin.equals("yes")) {
				// Trimmed text: an empty entry or one longer than 50 characters gets a toast, so
				// 50 characters are accepted and 51 rejected; only text in that range is posted.
				liuyan = et_liuyan.getText().toString().trim();
				if (liuyan.equals("")) {
					ShowToast.showToast(mContext, "留言不能为空");
				} else {
					if (liuyan.length() > 50) {
						ShowToast.showToast(mContext, "留言最多50字");
					} else {
						FB_LiuYan();
					}
				}
			} else {
				ShowToast.showToast(mContext, "请登录");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_gengduo:
			Intent in = new Intent(mContext, GengDuoPingJiaActivity.class);
			in.putExtra("id", id);
			// Uses the same "4" that getLiuYan and ShouCang send as their type.
			in.putExtra("flag", "4");
			startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * The start point is built from MyApp.getWeidu() as latitude and MyApp.getJingdu() as
	 * longitude, and the end point from the activity's lat and lng, labeled with its address. Both
	 * pairs must parse as doubles. If the Baidu Maps app is missing or too old, the exception
	 * leads to a dialog offering to fetch the latest app.
	 */
	private void go() {
		LatLng startLatLng = new LatLng(Double.parseDouble(MyApp.getWeidu()),
				Double.parseDouble(MyApp.getJingdu()));
		LatLng endLatLng = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		// 构建 导航参数
		RouteParaOption para = new RouteParaOption();
		para.startName("从这里开始");
		para.startPoint(startLatLng);
		para.endName(address);
		para.endPoint(endLatLng);

		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							OpenClientUtil.getLatestBaiduMapApp(mContext);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}
}
