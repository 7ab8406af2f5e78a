/*
 * Shows the detail screen for one food entry. The "id" intent extra drives several POST requests,
 * and their JSON replies, wrapped in RetBase and parsed with fastjson, fill the header views and
 * three list views. onCreate builds the views and loads package deals once, while onResume rereads
 * the login flags and calls getInfo each time the screen returns. A successful getInfo stores
 * coordinates, phone, address, share link and the entry's id in fields, then chains the nearby and
 * comment requests. Collecting, posting a comment, sharing, calling, navigating and opening the
 * full comment list all go through onClick; the collect and post requests re-run getInfo or
 * getLiuYan to refresh what is shown.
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
import com.zalranex.fanxilvyou.adapter.MeiShiAdapter2;
import com.zalranex.fanxilvyou.adapter.MeishiXingQingAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.MeiShiInfo;
import com.zalranex.fanxilvyou.entity.MeiShiTuanGou;
import com.zalranex.fanxilvyou.entity.MeiShiYuLeLieBiao;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.FenXiangUtils;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食详情
 */
public class MeishiInfoActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private Dialog mDialog;
	private TextView tv_title, tv_juli, tv_miaoshu, tv_address, tv_liiuyan, tv_gengduo;
	private ImageView iv_titel, iv_left, right_button, right_button1;
	private LinearLayout ll_telPhone, ll_go;
	/**
	 * These fields come from three places: id from the intent, isLogin and uid from SP_Utils in
	 * onResume, and lng, lat, tel, address, aid and title from getInfo's reply; liuyan holds the
	 * trimmed comment text between the check in onClick and FB_LiuYan.
	 */
	private String id, isLogin, uid, lng, lat, tel, address, aid, liuyan, title;
	private MeiShiInfo info;
	private EditText et_liuyan;
	private List<String> list = new ArrayList<String>();
	private List<MeiShiTuanGou> tuanGous = new ArrayList<MeiShiTuanGou>();
	private MeishiXingQingAdapter adapter;
	private MyListView lv_tg, lv_fj, lv_liuyan;
	/**
	 * Copied from the detail reply: 0 selects the ms_r1 icon, and any other value selects the
	 * yishoucang icon.
	 */
	private int collect_status = 0;
	private MeiShiAdapter2 adapter2;
	private List<MeiShiYuLeLieBiao> lieBiaos = new ArrayList<MeiShiYuLeLieBiao>();
	private LiuYanAdapter liuYanAdapter;
	/**
	 * list_liuYans receives every comment returned, while list_liuYans2, the list bound to
	 * lv_liuyan, holds at most its first entry.
	 */
	private List<LiuYan> list_liuYans = new ArrayList<LiuYan>();
	private List<LiuYan> list_liuYans2 = new ArrayList<LiuYan>();
	/**
	 * Share link for right_button1; this starting value lasts only until getInfo replaces it with
	 * the reply's url.
	 */
	private String url = "http://travel.example/index.php?s=/Service/detail/id/375.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.activity_meishi_info);
		mContext = this;
		MyApp.addActivity(this);
		initView();
		// Package deals need only id, so they load once here, not on every resume like getInfo.
		getTuanGou();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 是否登录
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if (isLogin.equals("yes")) {
			uid = new SP_Utils(mContext, "uid").getData();
		}
		getInfo();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		Log.i("id==", id);
		iv_titel = (ImageView) findViewById(R.id.iv_titel);
		right_button1 = (ImageView) findViewById(R.id.right_button1);
		ll_telPhone = (LinearLayout) findViewById(R.id.ll_telPhone);
		ll_go = (LinearLayout) findViewById(R.id.ll_go);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);

		// Each list view gets its adapter up front with an empty backing list; the network
		// callbacks later fill those lists and call the adapters' upData.
		liuYanAdapter = new LiuYanAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);

		adapter = new MeishiXingQingAdapter(mContext, tuanGous);
		lv_tg = (MyListView) findViewById(R.id.lv_tg);
		lv_tg.setAdapter(adapter);
		lv_tg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						MeishiTuanGouInfoActivity.class);
				// Passes the tapped deal together with the MeiShiInfo last stored by getInfo.
				intent.putExtra("info", tuanGous.get(position));
				intent.putExtra("liebiao", info);
				startActivity(intent);
			}
		});
		adapter2 = new MeiShiAdapter2(mContext, lieBiaos);
		lv_fj = (MyListView) findViewById(R.id.lv_fj);
		lv_fj.setAdapter(adapter2);
		lv_fj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A nearby entry opens a new instance of this same activity with that entry's id,
				// stacked above the current one.
				Intent intent = new Intent(mContext, MeishiInfoActivity.class);
				intent.putExtra("id", lieBiaos.get(position).getId());
				startActivity(intent);

			}
		});
		iv_left = (ImageView) findViewById(R.id.iv_left);
		right_button = (ImageView) findViewById(R.id.right_button);
		iv_left.setOnClickListener(this);
		right_button.setOnClickListener(this);
		ll_telPhone.setOnClickListener(this);
		ll_go.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);
		right_button1.setOnClickListener(this);
	}

	// 信息
	private void getInfo() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sends id with the position values from MyApp (getJingdu as long, getWeidu as lat); uid
		// is added only when isLogin is "yes".
		params.addBodyParameter("id", id);
		params.addBodyParameter("long", MyApp.getJingdu());
		params.addBodyParameter("lat", MyApp.getWeidu());
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/tuanSelInfo", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("meishiinfo", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// Only error 0 counts as success; any other value leaves the fields and views
				// unchanged and shows no message.
				if (base.getError() == 0) {
					// 数据解析成功
					info = JSON.parseObject(base.getData(), MeiShiInfo.class);
					// aid keeps the id from the reply for shouCang, and lng and lat feed getFujin
					// and go.
					aid = info.getId();
					lng = info.getLng();
					lat = info.getLat();
					tel = info.getTel();
					title = info.getTitle();
					url = info.getUrl();
					Glide.with(mContext).load("http://travel.example/" + info.getPic()).into(iv_titel);
					tv_title.setText(info.getTitle());
					tv_miaoshu.setText(info.getDescription());
					// The raw rang string is shown with km appended, e.g. rang "3.5" displays
					// "3.5km".
					tv_juli.setText(info.getRang() + "km");
					address = info.getAddress();
					tv_address.setText(info.getAddress());
					collect_status = info.getCollect_status();
					if (collect_status == 0) {
						right_button.setImageResource(R.drawable.ms_r1);
					} else {
						right_button.setImageResource(R.drawable.yishoucang);
					}
					// Started only after the reply is stored, because getFujin sends the lng and
					// lat just set; both calls repeat on every successful getInfo.
					getFujin();
					getLiuYan();
				}
			}
		});
	}

	// 留言
	private void getLiuYan() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", "2");
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/commentList", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("liuyan_wenhua", arg0.result);
				dissRoundProcessDialog();
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// Both lists are cleared before the error check, so a non-zero error leaves the
				// comment view empty and hides the more link.
				list_liuYans.clear();
				list_liuYans2.clear();
				if (base.getError() == 0) {
					tv_gengduo.setVisibility(View.VISIBLE);
					list_liuYans.addAll(JSON.parseArray(base.getData(), LiuYan.class));
					if (list_liuYans.size() > 0) {
						// Only the first returned comment is shown here; tv_gengduo opens the full
						// list in LiuYanActivity.
						list_liuYans2.add(list_liuYans.get(0));
					}
				} else {
					tv_gengduo.setVisibility(View.GONE);
				}
				liuYanAdapter.upData(list_liuYans2);

			}
		});

	}

	// 附近美食
	private void getFujin() {
		Log.i("=====", lng + "==" + lat);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cate_id", "180"); // 美食分类
		// Uses this entry's lng and lat from getInfo rather than the user's position from MyApp.
		params.addBodyParameter("long", lng);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("list_type", "1");
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/tuanlist", params, new RequestCallBack<String>() {
			// No loading dialog is shown and failures are ignored, so the nearby list keeps its
			// previous content.
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("fujinmeishi", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError() == 0) {
					lieBiaos.clear();
					lieBiaos.addAll(JSON.parseArray(base.getData(), MeiShiYuLeLieBiao.class));
					adapter2.upData(lieBiaos);
				}
			}
		});

	}

	// 团购
	private void getTuanGou() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/tuanPackage", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("tuangou", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// The list is emptied before the error check, so a non-zero error leaves no deals
				// displayed, and the adapter is refreshed either way.
				tuanGous.clear();
				if (base.getError() == 0) {
					tuanGous.addAll(JSON.parseArray(base.getData(), MeiShiTuanGou.class));
				}
				adapter.upData(tuanGous);
			}
		});

	}

	// 收藏
	private void shouCang() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// uid and aid are set only after login and a successful getInfo; the new collect state is
		// not set locally but read back through getInfo on success.
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("type", "3");
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/collect", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("shoucang", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError() == 0) {
					getInfo();
				}
				// The server's msg is toasted whether or not the call succeeded.
				ShowToast.showToast(mContext, base.getMsg());
			}
		});
	}

	// 发表留言
	private void FB_LiuYan() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		// goodid carries this screen's id, and content carries the validated text that onClick
		// stored in liuyan.
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "2");
		params.addBodyParameter("content", liuyan);
		utils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/issueMessage", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("liuyan_fabu", arg0.result);
				dissRoundProcessDialog();
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError() == 0) {
					// On success the input is cleared and the comments reload, which again shows
					// only the first one.
					et_liuyan.setText("");
					getLiuYan();
				}
				ShowToast.showToast(mContext, base.getMsg());
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			// Collecting requires login; otherwise the user is sent to LoginActivity, and onResume
			// picks up the login on return.
			if (isLogin.equals("yes")) {
				shouCang();
			} else {
				ShowToast.showToast(mContext, "请登录");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.right_button1:
			// Shares the title and url from the last successful getInfo, or a null title and the
			// starting url if none has succeeded yet.
			FenXiangUtils fxUtils = new FenXiangUtils(mContext, title, url);
			fxUtils.showShare();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_gengduo:
			Intent in = new Intent(mContext, LiuYanActivity.class);
			in.putExtra("id", id);
			in.putExtra("flag", "2");
			startActivity(in);
			break;
		case R.id.tv_liiuyan:
			if (isLogin.equals("yes")) {
				// The text is trimmed first, so input of only spaces counts as empty; after
				// trimming, 50 characters are accepted and 51 are rejected.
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
		case R.id.ll_telPhone:
			// The custom layout is set on the window after show(), so it replaces the content that
			// AlertDialog builds when shown.
			final Dialog dia = new AlertDialog.Builder(mContext).create();
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null);
			dia.show();
			dia.getWindow().setContentView(view);
			TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
			TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText("客服电话:" + tel);
			tv_boda.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dia.dismiss();
					Intent intent = new Intent();
					// ACTION_CALL starts the call directly rather than opening the dialer, using
					// tel from getInfo.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + tel));
					mContext.startActivity(intent);		
				}
			});
			tv_quxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
			
			break;
		case R.id.ll_go:
			// lat stays null until getInfo succeeds, so navigation does nothing before the details
			// load.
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
		// The start is the user's position, with getWeidu as latitude and getJingdu as longitude
		// in LatLng's order; the end is this entry's lat and lng.
		LatLng sLatLng = new LatLng(Double.parseDouble(MyApp.getWeidu()), Double.parseDouble(MyApp.getJingdu()));
		LatLng eLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		RouteParaOption para = new RouteParaOption();
		para.startName("从这里开始");
		para.startPoint(sLatLng);
		para.endName(address);
		para.endPoint(eLatLng);
		try {
			// If the Baidu map app cannot take the driving route, this throws, and the catch
			// offers to fetch the latest app through OpenClientUtil.
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (BaiduMapAppNotSupportNaviException e1) {
			e1.printStackTrace();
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

	// 加载等待框
	public void showRoundProcessDialog(Context mContext) {
		// Consumes HOME and SEARCH by returning true; other keys, including back, get the dialog's
		// default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		};
		// Each call creates a new dialog and stores it in mDialog, which dissRoundProcessDialog
		// dismisses.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	// 关闭等待框
	public void dissRoundProcessDialog() {
		if (mDialog != null)
			mDialog.dismiss();
	}

}
