/*
 * Lists the signed-in user's messages and routes each tap to a detail screen chosen by the
 * message's group code. initView builds the adapter and reads uid before getLiuYan posts it, and
 * the callback refills the shared list in place. Data loads once, in onCreate.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.MyLiuYanAdapter;
import com.zalranex.fanxilvyou.entity.MyLiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class MyLiuYanActivity extends BaseActivity {
	private Context mContext;
	private MyLiuYanAdapter adapter;
	private ListView lv_liuyan;
	private String uid;
	private List<MyLiuYan> list = new ArrayList<MyLiuYan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myliuyan);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("我的留言");
		initView();
		getLiuYan();
	}

	private void initView() {
		// This adapter takes the list before the context, the reverse order of the other adapters.
		adapter = new MyLiuYanAdapter(list, mContext);
		uid=new SP_Utils(mContext, "uid").getData();
		lv_liuyan=(ListView)findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(adapter);
		
		lv_liuyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the tapped row's own record, so the position must match the list the
				// adapter was last given through upData.
				MyLiuYan liuYan=list.get(position);
				String type=liuYan.getGroup();
				// Only group codes "3", "6", "7" and "8" open a screen; each passes goodid as the
				// "id" extra, and any other code makes the tap do nothing.
				if(type.equals("3")){
					Intent intent=new Intent(mContext,WenHuaYiZhiActivity.class);
					intent.putExtra("id", liuYan.getGoodid());
					startActivity(intent);
				}else if(type.equals("6")){
					Intent intent=new Intent(mContext,ChuXingGongLueActivity.class);
					intent.putExtra("id", liuYan.getGoodid());
					startActivity(intent);
				}else if(type.equals("7")){
					Intent intent=new Intent(mContext,ZiJiaYingDiActivity.class);
					intent.putExtra("id", liuYan.getGoodid());
					startActivity(intent);
				}else if(type.equals("8")){
					Intent intent=new Intent(mContext,YouJiInfoActivity.class);
					intent.putExtra("id", liuYan.getGoodid());
					startActivity(intent);
				}
				
			}
		});
		
	}

	private void getLiuYan() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/myMessge", params,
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
						Log.i("liuyan", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Emptied before the error check, so a failed result shows an empty list
						// together with the server message.
						list.clear();
						if (base.getError() == 0) {
							
								list.addAll(JSON.parseArray(base.getData(),
										MyLiuYan.class));
							

						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
						// upData receives the same list object the adapter was built with, now
						// refilled.
						adapter.upData(list);

					}

				});
	}
}
