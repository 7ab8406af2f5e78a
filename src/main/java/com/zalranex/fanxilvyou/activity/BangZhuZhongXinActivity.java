/*
 * Lists help-center entries and opens one when tapped. getData posts to the helpCenter endpoint
 * with no parameters, parses the returned data array into BangZhu items and hands them to a
 * BangZhuAdapter shown in a ListView. A row click starts BangZhuInfoActivity with a fixed title
 * and that row's id. initView must build the adapter over the list before getData fills it.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.BangZhuAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.BangZhu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class BangZhuZhongXinActivity extends BaseActivity {
	private LinearLayout ll_bangzhu;
	private ListView lv_bangzhu;
	private BangZhuAdapter adapter;
	/**
	 * The adapter and the click listener both read this list, so a row's position indexes directly
	 * into it; for example, tapping the third row sends list.get(2).getId().
	 */
	private List<BangZhu> list = new ArrayList<BangZhu>(); 
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_zhu_zhong_xin);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("帮助中心");
		MyApp.addActivity(this);
		initView();
		getData();
	}

	private void initView() {
		adapter = new BangZhuAdapter(list,mContext);
		ll_bangzhu=(LinearLayout) findViewById(R.id.ll_bangzhu);
		lv_bangzhu=(ListView) findViewById(R.id.lv_bangzhu);
		lv_bangzhu.setAdapter(adapter);
		lv_bangzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, BangZhuInfoActivity.class);
				intent.putExtra("title","帮助中心");
				// This id becomes the "id" extra that BangZhuInfoActivity posts to fetch that
				// page.
				intent.putExtra("id",list.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		HttpUtils httpUtils = new HttpUtils();

		
		String url = "http://travel.example/index.php?s=/Home/Api/helpCenter";
		// No request body is sent, so this endpoint returns the full list on every call.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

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
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.i("bangzhu",responseInfo.result);
				RetBase  retBase = JSON.parseObject(responseInfo.result,RetBase.class);
				if(retBase.getError()==0){
					// Clearing first makes the list match the response exactly rather than
					// appending duplicates.
					list.clear();
					// The data field is itself a JSON array string, parsed into BangZhu objects.
					list.addAll(JSON.parseArray(retBase.getData(),BangZhu.class));
					// upData is given the same list instance the adapter was built with, so the
					// rows and the click positions stay in step.
					adapter.upData(list);
				}else{
					ShowToast.showToast(mContext, retBase.getMsg());
				}
			}
		});
	}
}
