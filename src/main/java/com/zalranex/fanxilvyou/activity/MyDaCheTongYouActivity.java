/*
 * Shows the signed-in user's lift or travel-companion records, switching between two lists under
 * one screen. The uid read from saved preferences in initView, plus the current tab and poster
 * filter, go into a POST request in getData, and each tap in onClick changes that state and calls
 * getData again. The response fills either list_dc or list_ty; both are cleared first, so only the
 * list for the current tab holds data. initView must run before getData because it reads uid and
 * builds the adapters the callback refreshes.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.MyDaCheAdapter;
import com.zalranex.fanxilvyou.adapter.MyTongYouAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MyDaChe;
import com.zalranex.fanxilvyou.entity.MyTongYou;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyDaCheTongYouActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private MyTongYouAdapter tongYouAdapter;
	private MyDaCheAdapter daCheAdapter;
	private RelativeLayout rl_1, rl_2;
	private TextView tv_chengke, tv_chezhu, tv1, tv2;
	private View v_1, v_2;
	private String uid;
	private MyListView lv_dc, lv_ty;
	/**
	 * Current tab: 1 selects the lift list (MyDaChe) and 2 the companion list (MyTongYou); it
	 * decides both the request body and which list the response is parsed into.
	 */
	private int type = 1;
	/**
	 * Poster filter sent only while type is 1; starts at 2, matching the tv_chezhu branch in
	 * onClick, and keeps its last value when the user switches tabs and back.
	 */
	private int releaser_type = 2;
	private LinearLayout ll_dache;
	/**
	 * Both lists are handed to their adapters in initView and later refilled in place, so they are
	 * never reassigned.
	 */
	private List<MyTongYou> list_ty = new ArrayList<MyTongYou>();
	private List<MyDaChe> list_dc = new ArrayList<MyDaChe>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydachetongyou);
		MyApp.addActivity(MyDaCheTongYouActivity.this);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("我的搭车/同游");
		initView();
		getData();
	}

	private void initView() {
		// uid must be read here, before getData runs from onCreate, or the first request would
		// carry a null uid.
		uid = new SP_Utils(mContext, "uid").getData();
		tongYouAdapter = new MyTongYouAdapter(mContext, list_ty);
		daCheAdapter = new MyDaCheAdapter(mContext, list_dc);
		lv_dc = (MyListView) findViewById(R.id.lv_dc);
		lv_ty = (MyListView) findViewById(R.id.lv_ty);
		lv_ty.setAdapter(tongYouAdapter);
		lv_dc.setAdapter(daCheAdapter);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv_chengke = (TextView) findViewById(R.id.tv_chengke);
		tv_chezhu = (TextView) findViewById(R.id.tv_chezhu);
		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		ll_dache = (LinearLayout) findViewById(R.id.ll_dache);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		tv_chengke.setOnClickListener(this);
		tv_chezhu.setOnClickListener(this);
	}

	/**
	 * Sends uid and type, plus releaser_type when type is 1. With the defaults the body is uid,
	 * type "1", releaser_type "2"; on the companion tab it is only uid and type "2".
	 */
	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("type", type + "");
		if (type == 1) {
			params.addBodyParameter("releaser_type", releaser_type + "");
		}

		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/myLift", params,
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
						// The body is logged before parsing, so a malformed response still appears
						// in the log.
						Log.i("mytongyou", responseInfo.result);
						dissRoundProcessDialog();
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Both lists are emptied even on a server error, so the screen shows
						// nothing rather than stale rows from the other tab or filter.
						list_ty.clear();
						list_dc.clear();
						// Error code 0 means data holds a JSON array; the element class depends on
						// the type at the time the response arrives, not when the request was
						// sent.
						if (base.getError() == 0) {
							if (type == 1) {
								list_dc.addAll(JSON.parseArray(base.getData(),
										MyDaChe.class));
							} else {
								list_ty.addAll(JSON.parseArray(base.getData(),
										MyTongYou.class));
							}

						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
						// Both adapters are refreshed because both lists were cleared above.
						tongYouAdapter.upData(list_ty);
						daCheAdapter.upData(list_dc);
					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_1:
			// The lift tab also shows ll_dache, which holds the tv_chengke and tv_chezhu filter
			// buttons; the companion tab hides it.
			type = 1;
			lv_ty.setVisibility(View.GONE);
			ll_dache.setVisibility(View.VISIBLE);
			lv_dc.setVisibility(View.VISIBLE);
			tv1.setTextColor(getResources().getColor(R.color.zt));
			tv2.setTextColor(getResources().getColor(R.color.black));
			v_1.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.INVISIBLE);
			getData();
			break;
		case R.id.rl_2:
			type = 2;
			lv_ty.setVisibility(View.VISIBLE);
			ll_dache.setVisibility(View.GONE);
			lv_dc.setVisibility(View.GONE);
			tv2.setTextColor(getResources().getColor(R.color.zt));
			tv1.setTextColor(getResources().getColor(R.color.black));
			v_2.setVisibility(View.VISIBLE);
			v_1.setVisibility(View.INVISIBLE);
			getData();
			break;
		// Filter taps always refetch, but releaser_type reaches the request only while type is 1.
		case R.id.tv_chengke:
			releaser_type = 1;
			tv_chengke.setBackgroundResource(R.drawable.dc2);
			tv_chengke.setTextColor(getResources().getColor(R.color.white));
			tv_chezhu.setBackgroundResource(R.drawable.dc1);
			tv_chezhu.setTextColor(getResources().getColor(R.color.black));
			getData();
			break;
		case R.id.tv_chezhu:
			releaser_type = 2;
			tv_chezhu.setBackgroundResource(R.drawable.dc2);
			tv_chezhu.setTextColor(getResources().getColor(R.color.white));
			tv_chengke.setBackgroundResource(R.drawable.dc1);
			tv_chengke.setTextColor(getResources().getColor(R.color.black));
			getData();
			break;
		}
	}
}
