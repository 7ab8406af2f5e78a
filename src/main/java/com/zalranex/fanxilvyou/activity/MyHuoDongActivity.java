/*
 * Lists the signed-in user's activity records and opens a detail screen for the tapped one. The
 * "flag" intent extra, read in initView, decides where both the bar's back button and the system
 * back key lead: "0" opens HomeActivity before finishing, anything else just finishes. getData
 * runs in onResume, so the list reloads on first display and on each return from the detail
 * screen.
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
import com.zalranex.fanxilvyou.adapter.MyHuoDongAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MyHuoDong;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class MyHuoDongActivity extends BaseActivity{
	private Context mContext;
	private MyHuoDongAdapter adapter;
	private String uid;
	private List<MyHuoDong> list=new ArrayList<MyHuoDong>();
	private ListView lv_hd;
	/**
	 * Read from the "flag" extra; the back handlers compare it with equals("0"), so the launching
	 * intent must supply it.
	 */
	private String flag;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhuodong);
		mContext=this;
		MyApp.addActivity(MyHuoDongActivity.this);
		setLeftButtonEnable();
		// Replaces the default left-button action so it matches onBackPressed below.
		setLeftButton("", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flag.equals("0")){
					Intent intent =new Intent(mContext,HomeActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
		});
		setBarTitle("我的活动");
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list after returning from
		// MyBaoMinInfoActivity.
		getData();
	}

	private void initView() {
		// getExtras() is dereferenced directly, so this screen expects to be started with an
		// extras bundle containing "flag".
		flag=getIntent().getExtras().getString("flag");
		uid=new SP_Utils(mContext, "uid").getData();
		adapter=new MyHuoDongAdapter(mContext,list);
		lv_hd=(ListView)findViewById(R.id.lv_hd);
		lv_hd.setAdapter(adapter);
		lv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(mContext, MyBaoMinInfoActivity.class);
				intent.putExtra("id", list.get(position).getHid());
				// Passing the whole MyHuoDong object as an extra requires the entity to be
				// Serializable or Parcelable.
				intent.putExtra("huodong", list.get(position));
				startActivity(intent);
			}
		});
	}
	private void getData(){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/myActivity", params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				Log.i("myhuodong_error", msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.i("myhuodong", responseInfo.result);
				RetBase base = JSON.parseObject(responseInfo.result,
						RetBase.class);
				// Cleared before the error check, so a server error leaves an empty list alongside
				// the toast; a network failure leaves the previous rows untouched.
				list.clear();
				if (base.getError() == 0) {
					list.addAll(JSON.parseArray(base.getData(),
										MyHuoDong.class));
				}else{
					ShowToast.showToast(mContext, base.getMsg());
				}
				adapter.upData(list);
				
			}
		});
		
	}

	
	@Override
	public void onBackPressed() {
		if(flag.equals("0")){
			Intent intent =new Intent(mContext,HomeActivity.class);
			startActivity(intent);
			finish();
		}else{
			finish();
		}
	}

	
}
