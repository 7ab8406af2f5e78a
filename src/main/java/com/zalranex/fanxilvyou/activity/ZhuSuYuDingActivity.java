/*
 * Shows one room at a lodging site, with its price, remaining stock and picture, and lets the user
 * book it or post and browse comments. onCreate fills the site name, description and address from
 * the JiuDianInfo passed as the "info" extra. Each onResume rereads the login state and uid, then
 * calls getInfo, which fills the room views and stores the FangJianInfo, and then chains into
 * getLiuYan to load comments. A successful FB_LiuYan post reloads the comments the same way. Every
 * request shows a loading dialog in onStart and closes it when the request ends, and all of them
 * share the single mDialog field.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import com.zalranex.fanxilvyou.adapter.PingJiaAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.FangJianInfo;
import com.zalranex.fanxilvyou.entity.JiuDianInfo;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ZhuSuYuDingActivity extends Activity implements View.OnClickListener
{
	private Context mContext;
	private TextView tv_yuding, tv_fangxing, tv_yuliang, tv_xianjia,
			tv_yuanjia, tv_miaoshu, tv_name, tv_address, tv_jiage;
	// 宿营地简介
	private TextView tv_jiudiancontent;
	private ImageView iv_left, iv_title;
	private LinearLayout ll_tuwen;
	// 留言
	private TextView tv_liiuyan, tv_gengduo;
	private MyListView lv_liuyan;
	// 留言编辑
	private EditText et_liuyan;
	/**
	 * Holds every comment the server returned; only its first entry is copied into list_liuYans2
	 * for display here, and the full list is reached through tv_gengduo.
	 */
	private List<PingJia> list_liuYans = new ArrayList<PingJia>();
	/**
	 * Backs liuYanAdapter, so it holds either nothing or the single newest-listed comment.
	 */
	private List<PingJia> list_liuYans2 = new ArrayList<PingJia>();
	private PingJiaAdapter liuYanAdapter;
	/**
	 * id is the room id from the intent and is sent to all three requests; uid is only assigned
	 * while logged in; liuyan is the trimmed input that onClick has already validated before
	 * FB_LiuYan reads it.
	 */
	private String id, uid, liuyan, isLogin;
	private JiuDianInfo jiuDianInfo;
	/**
	 * Stays null until getInfo succeeds, and is then handed to the booking screen.
	 */
	private FangJianInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhusuyuding);
		mContext = this;
		MyApp.addActivity(this);
		initView();
		setData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This is read on every resume rather than once, so that returning from LoginActivity
		// picks up the new login state and uid, and the room data is fetched again.
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if (isLogin.equals("yes"))
		{
			uid = new SP_Utils(mContext, "uid").getData();
		}
		getInfo();
	}

	private void initView()
	{
		id = getIntent().getStringExtra("id");
		jiuDianInfo = (JiuDianInfo) getIntent().getSerializableExtra("info");
		// 返回
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		// 房型
		tv_fangxing = (TextView) findViewById(R.id.tv_fangxing);
		// 余量
		tv_yuliang = (TextView) findViewById(R.id.tv_yuliang);
		// 现价
		tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
		// 原价
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		// 房型描述
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		// 宿营地
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// 预定
		tv_yuding = (TextView) findViewById(R.id.tv_yuding);
		// 价格
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		// 宿营地介绍
		tv_jiudiancontent = (TextView) findViewById(R.id.tv_jiudiancontent);
		ll_tuwen = (LinearLayout) findViewById(R.id.ll_tuwen);
		// 留言
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		// 更多
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		// 留言编辑
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		liuYanAdapter = new PingJiaAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);

		iv_left.setOnClickListener(this);
		tv_yuding.setOnClickListener(this);
		ll_tuwen.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);

	}

	private void setData()
	{
		// The site name shown here is later replaced by the room's hotel name once getInfo
		// succeeds.
		tv_name.setText(jiuDianInfo.getTitle());
		tv_jiudiancontent.setText(jiuDianInfo.getDescription());
		tv_address.setText(jiuDianInfo.getAddress());
	}

	private void getInfo()
	{
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/roomInfo", params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				dissRoundProcessDialog();
				Log.i("fangjianinfo", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// error 0 marks success, and data is itself a JSON string that is parsed a second
				// time into FangJianInfo.
				if (base.getError() == 0)
				{
					info = JSON.parseObject(base.getData(), FangJianInfo.class);
					tv_fangxing.setText(info.getTitle());
					tv_miaoshu.setText(info.getDescription());
					tv_name.setText(info.getHotel_name());
					tv_xianjia.setText("¥" + info.getPrice());

					tv_yuanjia.setText("¥" + info.getPurchase_price());
					// setFlags replaces all the paint flags with strike-through, so the original
					// price appears crossed out next to the current price.
					tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间添加横线
					// For example, a stock of 3 is shown as 剩余3间.
					tv_yuliang.setText("剩余" + info.getStock() + "间");
					tv_jiage.setText("¥" + info.getPrice());
					// pic is a relative path that is appended to the server base address.
					Glide.with(mContext)
							.load("http://travel.example/" + info.getPic())
							.into(iv_title);
				}
				// Comments load after any room response, including one with a nonzero error, but
				// not after a transport failure.
				getLiuYan();
			}
		});
	}

	// 留言接口（查询）
	private void getLiuYan()
	{
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		// Type "3" is the same value that the "more" screen receives as flag, so both screens
		// query the same kind of comments.
		params.addBodyParameter("type", "3");
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/commentList",
				params, new RequestCallBack<String>()
				{

					@Override
					public void onStart()
					{
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1)
					{
						dissRoundProcessDialog();
						Log.i("pingjia_error", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						Log.i("pingjia", arg0.result);
						dissRoundProcessDialog();
						RetBase base = JSON.parseObject(arg0.result, RetBase.class);
						// Both lists are cleared before the error check, so an error response
						// leaves no comment shown.
						list_liuYans.clear();
						list_liuYans2.clear();
						if (base.getError() == 0)
						{
							tv_gengduo.setVisibility(View.VISIBLE);
							list_liuYans.addAll(JSON.parseArray(base.getData(),
									PingJia.class));
							// For example, if 5 comments come back, list_liuYans holds 5 and
							// list_liuYans2 holds 1. With an empty array, "more" still becomes
							// visible but nothing is listed.
							if (list_liuYans.size() > 0)
							{
								list_liuYans2.add(list_liuYans.get(0));
							}
						} else
						{
							tv_gengduo.setVisibility(View.GONE);
						}
						liuYanAdapter.upData(list_liuYans2);
					}
				});
	}

	// 发布留言
	private void FB_LiuYan()
	{
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The room id goes out as goodid, together with the fixed group "4".
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", id); // id
		params.addBodyParameter("group", "4");
		params.addBodyParameter("content", liuyan);

		utils.send(HttpRequest.HttpMethod.POST,
				"https://travel.example/index.php?s=/Home/Api/issueMessage", params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				Log.i("liuyan_fabu", arg0.result);
				dissRoundProcessDialog();
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError() == 0)
				{
					// The input is cleared and the list reloaded only on success, while the server
					// message is toasted in every response.
					et_liuyan.setText("");
					getLiuYan();
				}
				ShowToast.showToast(mContext, base.getMsg());
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_left:
			finish();
			break;
		// 图文详情
		case R.id.ll_tuwen:
			Intent intent_tw = new Intent(mContext,
					TuWenXiangQingActivity.class);
			intent_tw.putExtra("xiangqing", jiuDianInfo.getContent());
			startActivity(intent_tw);
			break;
		// 预定
		case R.id.tv_yuding:
			// Booking requires login. It passes the fetched FangJianInfo and the site's id from
			// jiuDianInfo, not the room id.
			if (isLogin.equals("yes"))
			{
				Intent intent2 = new Intent(mContext,
						JiuDianYuDingActivity.class);
				intent2.putExtra("info", info);
				intent2.putExtra("id", jiuDianInfo.getId());
				startActivity(intent2);
			} else
			{
				Intent intent2 = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent2);
				ShowToast.showToast(mContext, "请登录...");
			}

			break;
		// 发布留言
		case R.id.tv_liiuyan:
			if (isLogin.equals("yes"))
			{
				liuyan = et_liuyan.getText().toString().trim();
				// Input that is empty after trimming is rejected, and so is input longer than 50
				// characters; exactly 50 is accepted.
				if (liuyan.equals(""))
				{
					ShowToast.showToast(mContext, "留言不能为空");
				}
				else if (liuyan.length() > 50)
				{
					ShowToast.showToast(mContext, "留言最多50字");
				}
				else
				{
					FB_LiuYan();
				}
			} else
			{
				ShowToast.showToast(mContext, "请登录");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}

			break;
		// 更多留言
		case R.id.tv_gengduo:
			Intent intent = new Intent(mContext, GengDuoPingJiaActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("flag", "3");
			startActivity(intent);
			break;
		}

	}

	/**
	 * Refers only to the most recently shown dialog, so dissRoundProcessDialog closes that one.
	 */
	private Dialog mDialog;

	public void showRoundProcessDialog(Context mContext)
	{
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event)
			{
				// Home and search key events are consumed while loading; all other keys, back
				// included, fall through to the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH)
				{
					return true;
				} else
				{
					return false;
				}
			}
		};

		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The layout is set after show(), on the dialog that is already visible.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);

	}

	public void dissRoundProcessDialog()
	{
		// The check covers a dismiss that arrives before any dialog has been created.
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}
}
