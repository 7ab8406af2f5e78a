/*
 * Shows one group-buy meal package passed in through the launching Intent, lets a logged-in user
 * post a short message about it, and leads on to booking, picture details, more comments or login.
 * onCreate binds the views and fills the page once from the two serialized extras. onResume
 * rereads the login state and reloads the comments every time the screen comes back. Both network
 * requests share the single mDialog field: it is shown in onStart and dismissed on success or
 * failure.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalranex.fanxilvyou.adapter.MeiShiAdapter;
import com.zalranex.fanxilvyou.adapter.PingJiaAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MeiShiInfo;
import com.zalranex.fanxilvyou.entity.MeiShiTuanGou;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MeishiTuanGouInfoActivity extends Activity implements
		View.OnClickListener {

	private ImageView iv_titel, iv_left;
	private TextView tv_title, tv_juli, tv_miaoshu, tv_miaoshu1, tv_address,
			tv_jiage2, tv_danjia, tv_yishou, tv_yuding, tv_tcNum, tv_tcTime,
			tv_liiuyan, tv_gengduo;
	private EditText et_liuyan;
	private LinearLayout ll_xiangqing;
	private WebView web_xuzhi, web_taocan;
	private Context mContext;
	/**
	 * Total price, set once in setData as person count times unit price.
	 */
	private double zongjia;

	private MeiShiTuanGou info;
	private MeiShiInfo lieBiao;
	private PingJiaAdapter liuYanAdapter;
	/**
	 * Holds every comment parsed from the last comment-list response.
	 */
	private List<PingJia> list_liuYans = new ArrayList<PingJia>();
	/**
	 * Holds at most the first comment; this is the list the adapter is bound to, so only one
	 * comment is previewed on this page.
	 */
	private List<PingJia> list_liuYans2 = new ArrayList<PingJia>();
	private MyListView lv_liuyan;

	private MeiShiAdapter adapter2;
	/**
	 * isLogin and uid are filled in onResume, which runs before any click, and liuyan is filled in
	 * onClick just before FB_LiuYan reads it.
	 */
	private String isLogin, liuyan, uid, tel;
	/**
	 * Replaced by a new Dialog on each show, so only the most recently shown one can be dismissed.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meishituangou_info);
		mContext = this;

		MyApp.addActivity(this);

		// Must run before setData, which reads the extras and the views that initView assigns.
		initView();

		setData();

	}

	protected void onResume() {
		super.onResume();

		// Reread on every resume, so coming back from LoginActivity picks up a new login without
		// recreating the screen.
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if (isLogin.equals("yes")) {
			uid = new SP_Utils(mContext, "uid").getData();
		}

		// Comments are reloaded on each resume, so a return from other screens also refreshes
		// them.
		getLiuYan();

	};

	private void initView() {
		// Both extras are dereferenced in setData and info again in getLiuYan and onClick, so the
		// launching Intent must supply "info" and "liebiao".
		info = (MeiShiTuanGou) getIntent().getSerializableExtra("info");
		lieBiao = (MeiShiInfo) getIntent().getSerializableExtra("liebiao");

		iv_titel = (ImageView) findViewById(R.id.iv_titel);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_miaoshu1 = (TextView) findViewById(R.id.tv_miaoshu1);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_jiage2 = (TextView) findViewById(R.id.tv_jiage2);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);
		tv_yuding = (TextView) findViewById(R.id.tv_yuding);
		tv_tcNum = (TextView) findViewById(R.id.tv_tcNum);
		tv_tcTime = (TextView) findViewById(R.id.tv_tcTime);
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		// The adapter starts on the preview list, which stays empty until getLiuYan succeeds.
		liuYanAdapter = new PingJiaAdapter(this, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);

		web_xuzhi = (WebView) findViewById(R.id.web_xuzhi);
		web_taocan = (WebView) findViewById(R.id.web_taocan);

		iv_left = (ImageView) findViewById(R.id.iv_left);
		ll_xiangqing = (LinearLayout) findViewById(R.id.ll_xiangqing);

		tv_yuding.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		ll_xiangqing.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);

	}

	private void setData() {
		Glide.with(mContext).load("http://api.example/" + info.getPic())
				.into(iv_titel);
		// 描述
		tv_title.setText(lieBiao.getTitle());
		tv_miaoshu.setText(info.getDescription());

		// 总价----------------------------------
		int iRenShu = Integer.parseInt(info.getPerson_num());
		double dDanjia = Double.parseDouble(info.getPrice());
		zongjia = iRenShu * dDanjia;
		// The "#0.00" pattern always prints two decimals, so 76.5 shows as ¥76.50 and 0.5 as
		// ¥0.50.
		DecimalFormat df = new DecimalFormat("#0.00");
		tv_jiage2.setText("¥" + df.format(zongjia));
		// 单价----------------------------------
		tv_danjia.setText("¥" + info.getPrice());
		// 已售---------------------------------
		tv_yishou.setText("已售：" + info.getSold());

		// 商家地址----------------------------
		tv_address.setText(lieBiao.getAddress());
		tv_juli.setText(lieBiao.getRang() + "km"); // 距离
		tel = lieBiao.getTel();
		// 描述------------------------------
		tv_miaoshu1.setText(info.getTitle());
		// 套餐人数-----------------------
		tv_tcNum.setText("套餐人数：" + info.getPerson_num());
		// 注意事项----------------------------------------
		web_xuzhi.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置成单列显示
		// 加载html，并自适应屏幕大小----------------------------------------------------------
		WebSettings webSettings = web_xuzhi.getSettings();
		// Overview mode zooms the page out to fit the screen width.
		webSettings.setLoadWithOverviewMode(true); // 自适应大小,可适应图片控内容
		// 使用下面的方法加载HTML
		web_xuzhi.loadDataWithBaseURL("http://api.example", info
				.getExplain()
				+ "<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
		// --------------------------------------------------------------------------------------------

		// 套餐时间-------------------------------
		tv_tcTime.setText("套餐时间：" + info.getTerm());
		// 套餐介绍----------------------------------------
		web_taocan.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置成单列显示
		// 加载html，并自适应屏幕大小----------------------------------------------------------
		WebSettings webSettings2 = web_taocan.getSettings();
		webSettings2.setLoadWithOverviewMode(true); // 自适应大小,可适应图片控内容
		// 使用下面的方法加载HTML
		web_taocan.loadDataWithBaseURL("http://api.example", info.getTerm()
				+ "<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
		// --------------------------------------------------------------------------------------------
	}

	/**
	 * 获取留言
	 */
	private void getLiuYan() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 传递参数
		params.addBodyParameter("id", info.getId());
		// The fixed type "2" matches the flag "2" that onClick passes to GengDuoPingJiaActivity
		// for this kind of item.
		params.addBodyParameter("type", "2");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/commentList", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Each request start creates and shows a new loading dialog.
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
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// Both lists are cleared before refilling, so repeated resumes do not pile
						// up duplicate comments.
						list_liuYans.clear();
						list_liuYans2.clear();
						// Error code 0 means comments exist; the "more" link is shown and only
						// element 0 goes into the preview list, so five returned comments still
						// display one.
						if (retBase.getError() == 0) { // 有数据
							tv_gengduo.setVisibility(View.VISIBLE);
							list_liuYans.addAll(JSON.parseArray(
									retBase.getData(), PingJia.class));
							if (list_liuYans.size() > 0) {
								list_liuYans2.add(list_liuYans.get(0));
							}
						} else { // 没有数据
							tv_gengduo.setVisibility(View.GONE);
						}
						// Called in both branches, so a nonzero error code leaves the visible list
						// empty.
						liuYanAdapter.upData(list_liuYans2);
					}
				});
	}

	/**
	 * 美食留言
	 */
	private void FB_LiuYan() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 传递参数
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", info.getId());
		params.addBodyParameter("group", "2");
		params.addBodyParameter("content", liuyan);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/index.php?s=/Home/Api/issueMessage", params,
				new RequestCallBack<String>() {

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
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// On success the input is cleared and the list reloaded; the server
						// message is toasted either way.
						if (retBase.getError() == 0) { // 成功
							et_liuyan.setText("");
							getLiuYan();
						}
						ShowToast.showToast(mContext, retBase.getMsg());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_gengduo:
			Intent in = new Intent(mContext, GengDuoPingJiaActivity.class);
			in.putExtra("id", info.getId());
			in.putExtra("flag", "2"); // 美食
			startActivity(in);
			break;
		case R.id.tv_liiuyan:
			// Not logged in sends the user to LoginActivity. Otherwise the trimmed text is
			// checked: an empty string or more than 50 characters only shows a toast, so 51
			// characters are rejected and 50 are posted.
			if (isLogin.equals("yes")) {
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
		case R.id.tv_yuding: // 预订
			// Booking requires a login and hands the whole package object on to
			// MeiShiDingDanActivity.
			if (isLogin.equals("yes")) {
				Intent intent = new Intent(mContext, MeiShiDingDanActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				ShowToast.showToast(mContext, "请登录...");
			}
			break;
		case R.id.ll_xiangqing: // 图文详情
			Intent intent = new Intent(mContext, TuWenXiangQingActivity.class);
			// The package's content field is passed as the "xiangqing" extra for
			// TuWenXiangQingActivity to display.
			intent.putExtra("xiangqing", info.getContent());
			startActivity(intent);
			break;
		}
	}

	// 显示loading对话框
	public void showRoundProcessDialog(Context mContext) {
		// Returning true consumes HOME and SEARCH while loading; every other key, including back,
		// returns false and gets the dialog's default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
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
		// The layout is set after show(), with the dialog styled by NobackDialog.
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	// 关闭loading对话框
	public void dissRoundProcessDialog() {
		// Guards against the case where no dialog has been created yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

}
