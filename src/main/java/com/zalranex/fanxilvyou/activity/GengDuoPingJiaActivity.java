/*
 * Shows the comments for one item. It posts the intent's "id" and "type" (taken from the "flag"
 * extra) to commentList, turns the reply's data into PingJia entries, and passes them to a
 * PingJiaAdapter on a list view. The single request runs from onCreate, after initView has set up
 * the adapter it fills.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.PingJiaAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import java.util.ArrayList;
import java.util.List;

public class GengDuoPingJiaActivity extends BaseActivity{

	private ListView lv_liuyan;
	private Context mContext;
	private PingJiaAdapter adapter;
	/**
	 * The same list object is given to the adapter and refilled by each reply.
	 */
	private List<PingJia> list=new ArrayList<PingJia>();
	private String isLogin;
	private String uid;
	private String id; 
	private String flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liuyan);
		mContext=this;
		setLeftButtonEnable();
		setBarTitle("评价");
		MyApp.addActivity(this);
		initView();
		getLiuYan();
		
	}
	private void initView() {
		flag=getIntent().getStringExtra("flag");
		id=getIntent().getStringExtra("id");
		uid=new SP_Utils(mContext, "uid").getData();
		isLogin=new SP_Utils(mContext, "isLogin").getData();
		// The adapter is created around the empty list before any request. The reply then fills
		// this same instance.
		adapter=new PingJiaAdapter(mContext, list);
		lv_liuyan=(ListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(adapter);
		
	}


	private void getLiuYan() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", id);
		// The flag extra is passed to the server unchanged as the comment type.
		params.addBodyParameter("type", flag);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/commentList", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only closes the dialog. Whatever the list held stays on screen, and
				// there is no message.
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("liuyan_wenhua", arg0.result);
				dissRoundProcessDialog();
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// Cleared before the error check, so an error reply empties the list.
				list.clear();
				if(base.getError()==0){
					list.addAll(JSON.parseArray(base.getData(),PingJia.class));
				}
				// Runs on both success and error, so an error reply shows an empty list instead of
				// old entries.
				adapter.upData(list);
				
			}
			
		});
	}

}
