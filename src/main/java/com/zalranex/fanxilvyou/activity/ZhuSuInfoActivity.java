/*
 * Shows one hotel's detail page for the "id" intent extra. onCreate builds the views and loads the
 * room list once, while onResume re-reads the login state and reloads the hotel info every time
 * the screen comes back. A successful hotelInfo response fills the header and stores the title,
 * url, address, phone, id and coordinates in fields. It then chains the nearby-hotel and comment
 * requests, which depend on those fields. A single onClick handles collecting, sharing, posting
 * comments, calling and starting a Baidu Map driving route, and all requests share one
 * loading-dialog field.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.LiuYanAdapter;
import com.zalranex.fanxilvyou.adapter.ZhuSuInfoFangJianAdapter;
import com.zalranex.fanxilvyou.adapter.ZhuSuJiuDianAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.JiuDianFangJian;
import com.zalranex.fanxilvyou.entity.JiuDianInfo;
import com.zalranex.fanxilvyou.entity.JiuDianLieBiao;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.FenXiangUtils;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener: every view registered at the end of initView goes to
 * onClick, which switches on the view id.
 */
public class ZhuSuInfoActivity extends Activity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_juli;
	private TextView tv_title;
	private TextView tv_content;
	private ImageView right_button;
	private ImageView iv_title;
	private TextView tv_address;
	private LinearLayout ll_telPhone;
	private LinearLayout ll_daozheli;
	private LinearLayout ll_xiangqing;
	private ImageView right_button1;
	private TextView tv_liiuyan;
	private TextView tv_gengduo;
	private EditText et_liuyan;
	private Context mContext;
	private MyListView lv_liuyan;
	private MyListView lv_zhusu;
	private MyListView lv_qitazhusu;
	/**
	 * Nearby hotels backing zhuSuAdapter; getFuJinJiuDian clears and refills it, and the item
	 * click indexes it by position.
	 */
	private List<JiuDianLieBiao> list = new ArrayList<>();
	/**
	 * Rooms backing the lv_zhusu list; getJiudianFangjian clears and refills it, and the booking
	 * click indexes it by position.
	 */
	private List<JiuDianFangJian> fangJians = new ArrayList<>();
	private ZhuSuInfoFangJianAdapter adapter;
	/**
	 * Holds every comment returned by commentList, while list_liuYans2 holds at most the first
	 * one, which is all the page's comment list shows.
	 */
	private List<LiuYan> list_liuYans = new ArrayList<>();
	private LiuYanAdapter liuYanAdapter;
	private List<LiuYan> list_liuYans2 = new ArrayList<>();
	/**
	 * The loading dialog most recently shown by showRoundProcessDialog; null until the first
	 * request starts.
	 */
	private Dialog mDialog;
	/**
	 * Hotel id from the intent, sent as "id", "hid" or "goodid" depending on the request.
	 */
	private String id;
	/**
	 * "yes" when logged in, refreshed in onResume; uid is only read from preferences in that case,
	 * so it stays null for a guest.
	 */
	private String isLogin;
	private String uid;
	private JiuDianInfo info;
	private String title;
	/**
	 * Shared link; getInfo replaces it with the hotel's own url on success, so sharing before that
	 * uses this initial value.
	 */
	private String url = "http://travel.example/index.php?s=/Service/detail/id/375.html";
	private String tel;
	private String aid;
	private String liuyan;
	private String address;
	private ZhuSuJiuDianAdapter zhuSuAdapter;
	/**
	 * Coordinate strings copied from info; lat stays null until hotelInfo succeeds, and onClick
	 * uses that to block navigation.
	 */
	private String lat;
	private String lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhusuinfo);
		MyApp.addActivity(this);
		mContext = this;
		initView();
		// Rooms load once per creation, unlike the hotel info, which reloads on every resume.
		getJiudianFangjian();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so that returning from LoginActivity picks up the new login and
		// uid before getInfo sends it.
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if (isLogin.equals("yes")) {
			uid = new SP_Utils(mContext, "uid").getData();
		}
		getInfo();

	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		right_button = (ImageView) findViewById(R.id.right_button);
		right_button1 = (ImageView) findViewById(R.id.right_button1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_telPhone = (LinearLayout) findViewById(R.id.ll_telPhone);
		ll_daozheli = (LinearLayout) findViewById(R.id.ll_daozheli);
		ll_xiangqing = (LinearLayout) findViewById(R.id.ll_xiangqing);
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);

		// The adapter starts with list_liuYans2, and getLiuYan later passes that same list to
		// upData.
		liuYanAdapter = new LiuYanAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);

		adapter = new ZhuSuInfoFangJianAdapter(mContext, fangJians);
		lv_zhusu = (MyListView) findViewById(R.id.lv_zhusu);
		lv_zhusu.setAdapter(adapter);

		zhuSuAdapter = new ZhuSuJiuDianAdapter(mContext, list);
		lv_qitazhusu = (MyListView) findViewById(R.id.lv_qitazhusu);
		lv_qitazhusu.setAdapter(zhuSuAdapter);
		
		lv_qitazhusu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens another instance of this screen for the tapped nearby hotel, stacked on
				// top of the current one.
				Intent intent = new Intent(mContext,ZhuSuInfoActivity.class);
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		
		lv_zhusu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ZhuSuYuDingActivity.class);
				intent.putExtra("id", fangJians.get(position).getId());
				// Passes whatever info hotelInfo last stored; it is null if no response has
				// succeeded yet.
				intent.putExtra("info", info);
				startActivity(intent);
			}
		});

		iv_left.setOnClickListener(this);
		ll_telPhone.setOnClickListener(this);
		ll_xiangqing.setOnClickListener(this);
		right_button.setOnClickListener(this);
		ll_daozheli.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);
		right_button1.setOnClickListener(this);
	}

	private void getInfo() {
		// Posts the hotel id, the device longitude and latitude from MyApp, and uid when logged
		// in. On error 0 it fills the views and fields. A non-zero error leaves everything
		// unchanged and skips the follow-up requests, and a network failure only hides the dialog.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("long", MyApp.getJingdu());
		params.addBodyParameter("lat", MyApp.getWeidu());
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/hotelInfo", params, new RequestCallBack<String>() {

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
				Log.i("jiudianinfo", responseInfo.result);
				dissRoundProcessDialog();
				// RetBase carries the error code, message and a data string, which is parsed a
				// second time into the specific entity.
				RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
				if (rb.getError() == 0) {
					info = JSON.parseObject(rb.getData(), JiuDianInfo.class);
					// The picture field is a relative path, so it is appended to the site root.
					Glide.with(mContext)
							.load("http://travel.example/" + info.getPic())
							.into(iv_title);
					title = info.getTitle();
					url = info.getUrl();
					address = info.getAddress();
					tv_title.setText(info.getTitle());
					tv_content.setText(info.getDescription());
					tv_address.setText(info.getAddress());
					tel = info.getTel();
					aid = info.getId();
					lat = info.getLat();
					lng = info.getLng();
					int coll = info.getCollect_status();
					if (coll == 0) {// 0没有收藏，1收藏了
						right_button.setImageResource(R.drawable.ms_r1);
					} else {
						right_button.setImageResource(R.drawable.yishoucang);
					}
					// Both follow-up requests start only here, because getFuJinJiuDian reads
					// info's coordinates and the comments should appear only for a loaded hotel.
					getFuJinJiuDian();
					getLiuYan();
				}
			}
		});
	}

	/**
	 * 获取留言信息
	 */
	private void getLiuYan() {
		// Requests this hotel's comments with type fixed at "3".
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "3");
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/commentList", params, new RequestCallBack<String>() {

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
				Log.i("liuyan_wenhua", responseInfo.result);
				dissRoundProcessDialog();
				RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
				// Both lists are cleared first, so a non-zero error empties the preview and hides
				// tv_gengduo. With 5 comments returned, list_liuYans holds 5, list_liuYans2 holds
				// only the first, and tv_gengduo stays visible even when zero come back.
				list_liuYans.clear();
				list_liuYans2.clear();
				if (rb.getError() == 0) {
					tv_gengduo.setVisibility(View.VISIBLE);
					list_liuYans.addAll(JSON.parseArray(rb.getData(), LiuYan.class));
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
	 * 获取酒店房间
	 */
	private void getJiudianFangjian() {
		// Sends the hotel id as "hid". It shows no loading dialog and ignores network failures; a
		// non-zero error toasts the server message and leaves the room list empty.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("hid", id);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/roomList", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("fangjian", responseInfo.result);
				RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
				fangJians.clear();
				if (rb.getError() == 0) {
					fangJians.addAll(JSON.parseArray(rb.getData(), JiuDianFangJian.class));
				} else {
					ShowToast.showToast(mContext, rb.getMsg());
				}
				adapter.upData(fangJians);
			}
		});
	}

	/**
	 * 获取附近酒店
	 */
	private void getFuJinJiuDian() {
		// Reads info's coordinates directly, so it may only be called after getInfo has set info.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("long", info.getLng());
		params.addBodyParameter("lat", info.getLat());
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/nearHotel", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("fujinjiudian", responseInfo.result);
				RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
				list.clear();
				if (rb.getError() == 0) {
					list.addAll(JSON.parseArray(rb.getData(), JiuDianLieBiao.class));
				}
				zhuSuAdapter.upData(list);
			}
		});
	}

	/**
	 * 收藏
	 */
	private void shouCang() {
		// Sends uid, the hotel id taken from info, and type "5". On error 0 it reloads the info so
		// the collect icon reflects the new collect_status; the server message is shown either
		// way.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("type", "5");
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
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.i("shoucang", responseInfo.result);
				RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
				if (rb.getError() == 0) {
					getInfo();
				}
				ShowToast.showToast(mContext, rb.getMsg());
			}
		});
	}

	/**
	 * 发布留言
	 */
	private void FB_LiuYan() {
		// Posts the trimmed text that onClick already checked, with group "4". On success it
		// clears the input and reloads the comment preview.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "4");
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
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("liuyan_fabu", responseInfo.result);
				dissRoundProcessDialog();
				RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
				if (rb.getError() == 0) {
					et_liuyan.setText("");
					getLiuYan();
				}
				ShowToast.showToast(mContext, rb.getMsg());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			// Uses the login state captured in the last onResume; guests get a toast and are sent
			// to LoginActivity.
			if (isLogin.equals("yes")) {
				shouCang();
			} else {
				ShowToast.showToast(mContext, "请登录");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.right_button1:
			// title and url come from the last successful hotelInfo; before that, title is null
			// and url holds its initial value.
			FenXiangUtils fxUtils = new FenXiangUtils(mContext, title, url);
			fxUtils.showShare();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_gengduo:
			Intent in = new Intent(mContext, LiuYanActivity.class);
			in.putExtra("id", id);
			in.putExtra("flag", "4");
			startActivity(in);
			break;
		case R.id.tv_liiuyan:
			if (isLogin.equals("yes")) {
				// The text is trimmed, so whitespace alone counts as empty. For example, 51
				// characters is over the limit and gets a toast; length counts UTF-16 units.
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
		case R.id.ll_telPhone:
			// The custom layout is set after show(), because AlertDialog installs its own layout
			// when first shown and would replace an earlier content view.
			final Dialog dia = new AlertDialog.Builder(mContext).create();
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null);
			dia.show();
			dia.getWindow().setContentView(view);
			TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
			TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText("客服电话：" + tel);

			tv_boda.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dia.dismiss();
					Intent intent = new Intent();
					// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
					// permission; tel is null until hotelInfo succeeds.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + tel));
					startActivity(intent);
				}
			});

			tv_quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
			break;
		case R.id.ll_xiangqing:
			// The details text lives in info, so nothing opens before the first successful load.
			if (info == null) {
				break;
			}
			Intent intent = new Intent(mContext, TuWenXiangQingActivity.class);
			intent.putExtra("xiangqing", info.getContent());
			startActivity(intent);
			break;
		case R.id.ll_daozheli:
			// lat and lng are assigned together in getInfo, so checking lat alone shows both
			// coordinates are present.
			if (lat == null) {
				break;
			}
			go();
			break;
		default:
			break;
		}
	}

	private void go() {
		// LatLng takes latitude first: getWeidu fills the first argument and getJingdu the second,
		// matching getInfo's "lat"/"long" parameters. Double.parseDouble throws if either location
		// string is null or not numeric.
		LatLng sLatLng = new LatLng(Double.parseDouble(MyApp.getWeidu()), Double.parseDouble(MyApp.getJingdu()));// 起点坐标
		LatLng eLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));// 终点坐标
		RouteParaOption para = new RouteParaOption().startName("从这里开始").startPoint(sLatLng);
		para.endName(address).endPoint(eLatLng);

		try {
			// Throws BaiduMapAppNotSupportNaviException when the map app is missing or too old, so
			// the catch offers getLatestBaiduMapApp instead.
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					OpenClientUtil.getLatestBaiduMapApp(mContext);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

	}

	public void showRoundProcessDialog(Context mContext) {
		// Consumes HOME and SEARCH key events so they don't act on the dialog; all other keys,
		// including back, pass on.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		// Each call creates a new dialog and overwrites the field, so dissRoundProcessDialog
		// dismisses only the most recent one.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The content is set after show(), like the phone dialog, so the loading layout is not
		// replaced when the dialog is first created.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check covers a dismiss arriving before any loading dialog has been created.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
