/*
 * Lists the signed-in user's reviews and opens the reviewed item's detail screen on tap. It reuses
 * the message-list layout and its lv_liuyan list view. initView reads uid and binds the adapter
 * before getData posts uid in a single request from onCreate; the callback refills the shared
 * list. The review's type string selects the target screen, and goodid is passed on as "id".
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
import com.zalranex.fanxilvyou.adapter.MyPingJiaAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MyPingJia;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class MyPingJiaActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private MyPingJiaAdapter adapter;
	private ListView lv_liuyan;
	private String uid;
	private List<MyPingJia> list = new ArrayList<MyPingJia>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares activity_myliuyan with MyLiuYanActivity, so the list view is looked up by the
		// lv_liuyan id.
		setContentView(R.layout.activity_myliuyan);
		MyApp.addActivity(MyPingJiaActivity.this);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("评价");
		initView();
		getData();
	}

	private void initView() {
		// Adapter arguments are context first, then list.
		adapter = new MyPingJiaAdapter(mContext, list);
		uid=new SP_Utils(mContext, "uid").getData();
		lv_liuyan = (ListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(adapter);
		
		lv_liuyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyPingJia pj=list.get(position);
				String type=pj.getType();
				// Type "1" to "4" map to ShangPinInfoActivity, MeishiInfoActivity,
				// ZhuSuInfoActivity and MenPiaoInfoActivity in that order; other values are
				// ignored. getType() must be non-null, since equals is called on it.
				if(type.equals("1")){
					Intent intent=new Intent(mContext, ShangPinInfoActivity.class);
					intent.putExtra("id", pj.getGoodid());
					startActivity(intent);
				}else if(type.equals("2")){
					Intent intent=new Intent(mContext,MeishiInfoActivity.class);
					intent.putExtra("id", pj.getGoodid());
					startActivity(intent);
				}else if(type.equals("3")){
					Intent intent=new Intent(mContext,ZhuSuInfoActivity.class);
					intent.putExtra("id", pj.getGoodid());
					startActivity(intent);
				}else if(type.equals("4")){
					Intent intent=new Intent(mContext,MenPiaoInfoActivity.class);
					intent.putExtra("id", pj.getGoodid());
					startActivity(intent);
				}
			}
		});
		
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/myComment", params,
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
						Log.i("mypingjia", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Cleared before checking the error code, so a server error shows an empty
						// list; only a network failure keeps the previous rows.
						list.clear();
						if (base.getError() == 0) {
							
								list.addAll(JSON.parseArray(base.getData(),
										MyPingJia.class));
							

						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
						// Refreshes the adapter even after an error, so the cleared list is
						// redrawn.
						adapter.upData(list);

					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

}
