/*
 * Loads a list of flash-sale items from the server into a grid. Tapping an item opens
 * ShangPinInfoActivity with that item's id. Two tabs, tv1 and tv2, each set a sort value, recolour
 * themselves and request the list again. The grid adapter and the request callback share one
 * `list` instance, and `sort` carries the chosen order into every later request.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.XianShiTeMaiAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.XianShiTeMai;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class TeMaiActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext; 
	private GridView gv_tm;
	private XianShiTeMaiAdapter adapter;
	private TextView tv1,tv2;
	/**
	 * -1 means no tab has been chosen yet, so getLieBiao leaves out the "sort" body parameter and
	 * the first load uses the server's default order. After that, tv1 sets 1 and tv2 sets 2.
	 */
	private int sort = -1;
	/**
	 * This one instance is given to the adapter in initView and refilled in place by the request
	 * callback, so the grid and the click handler always read the same items.
	 */
	private List<XianShiTeMai> list = new ArrayList<XianShiTeMai>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temai);
		mContext = this;
		
		setLeftButtonEnable();
		setBarTitle("限时特卖");
		// initView must come first, because the request callback calls adapter.upData and would
		// fail on a null adapter.
		initView();
		getLieBiao();
	}

	private void initView() {
		adapter = new XianShiTeMaiAdapter(list,mContext);
		gv_tm = (GridView) findViewById(R.id.gv_tm);
		gv_tm.setAdapter(adapter);
		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		
		gv_tm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,ShangPinInfoActivity.class);
				// The position maps straight into list because the adapter was built on this same
				// list.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}
	
	/**
	 * 列表
	 */
	private void getLieBiao() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		if (sort != -1) {
			params.addBodyParameter("sort", sort + "");
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/flashSale", params, new RequestCallBack<String>() {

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
				Log.i("temai", arg0.result);
				
				RetBase retBase = JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error check, so an error response leaves an empty
				// grid rather than the previous results.
				list.clear();
				if (retBase.getError() == 0) {
					list.addAll(JSON.parseArray(retBase.getData(), XianShiTeMai.class));
				}else {
					ShowToast.showToast(mContext, retBase.getMsg());
				}
				// This runs on both branches, so the grid always shows the list as it now stands,
				// whether it was refilled or left empty.
				adapter.upData(list);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1:
			sort = 1;
			// The selected tab gets the ms_tv colour and the other goes back to black; only then
			// is the list reloaded with the new sort.
			tv1.setTextColor(getResources().getColor(R.color.ms_tv));
			tv2.setTextColor(getResources().getColor(R.color.black));
			getLieBiao();
			break;
		case R.id.tv2:
			sort = 2;
			tv2.setTextColor(getResources().getColor(R.color.ms_tv));
			tv1.setTextColor(getResources().getColor(R.color.black));
			getLieBiao();
			break;

		default:
			break;
		}
	}
}
