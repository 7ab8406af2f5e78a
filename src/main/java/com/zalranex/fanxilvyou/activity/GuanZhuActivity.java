/*
 * Lists the entries the signed-in user follows, fetched by POSTing the stored uid to the myCollect
 * endpoint, and opens a detail screen when one is tapped. initView reads uid and binds the adapter
 * to a list that getData later clears and refills. The item's type string picks the target
 * activity and its aid is passed as the "id" extra; types other than "1" to "9" open nothing.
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
import com.zalranex.fanxilvyou.adapter.GuanZhuAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MyGuanZhu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的  关注页面
 */
public class GuanZhuActivity extends BaseActivity {
	private Context mContext;
	private ListView ll_guanzhu;
	private GuanZhuAdapter adapter;
	private String uid;
	/**
	 * Shared with the adapter, and also read by position in the click handler, so it must match
	 * what the list view shows.
	 */
	private List<MyGuanZhu>list=new ArrayList<MyGuanZhu>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanzhu);
		mContext=this;
		setLeftButtonEnable();
		setBarTitle("关注");
		MyApp.addActivity(this);
		initView();
		// Called after initView, because the request needs uid and its callback updates the
		// adapter, and initView sets both.
		getData();
	}
	
	private void initView() {
		adapter=new GuanZhuAdapter(list, mContext);
		uid=new SP_Utils(mContext, "uid").getData();
		ll_guanzhu=(ListView) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setAdapter(adapter);
		ll_guanzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MyGuanZhu gz=list.get(position);
				// Comparisons are on strings, so a numeric type such as 1 must arrive as "1" to
				// match.
				String type=gz.getType();
				 if (type.equals("1")) {// 1：商品
					 intentActivity(ShangPinInfoActivity.class,gz.getAid());
				} else if (type.equals("2")) {//2：文化遗址
					intentActivity(WenHuaYiZhiActivity.class,gz.getAid());
				} else if (type.equals("3")) {// 3：美食
					intentActivity(MeishiInfoActivity.class,gz.getAid());
				} else if (type.equals("4")) {// 4：活动
					intentActivity(HuoDongActivity.class,gz.getAid());
				} else if (type.equals("5")) {// 5：住宿
					intentActivity(ZhuSuInfoActivity.class,gz.getAid());
				} else if (type.equals("6")) {// 6：租车
					intentActivity(ZuCheInfoActivity.class,gz.getAid());
				} else if (type.equals("7")) {// 7：游记
					intentActivity(YouJiInfoActivity.class,gz.getAid());
				} else if (type.equals("8")) {// 8：门票
					intentActivity(MenPiaoInfoActivity.class,gz.getAid());
				} else if (type.equals("9")) {
					intentActivity(ZiJiaYingDiActivity.class,gz.getAid());
				}
			}
		});
	}
	
	/**
	 * Launches the given activity class with the entry's id under the key "id"; the raw Class type
	 * accepts any activity.
	 */
	private void intentActivity(Class cla,String id){
		Intent in=new Intent(mContext,cla);
		in.putExtra("id", id);
		mContext.startActivity(in);
	}
	
	private void getData(){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/myCollect", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String str) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				 Log.i("shoucang",arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error check, so an error response shows an empty
				// list with the server's msg as a toast; a network failure leaves the old list in
				// place.
				list.clear();
				if (base.getError()==0) {
					list.addAll(JSON.parseArray(base.getData(), MyGuanZhu.class));
				}else {
					ShowToast.showToast(mContext, base.getMsg());
				}
				adapter.upData(list);
			}
		});
	}
	
}
