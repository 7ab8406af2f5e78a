/*
 * Shows the user's coupons in a list. initView binds the adapter to the list field and reads the
 * stored uid. getData runs once from onCreate, after initView, and posts that uid. It then clears
 * the list, refills it from the data array when error is 0, and passes it to the adapter. The list
 * is loaded once per onCreate, so returning to the screen does not refresh it.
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
import com.zalranex.fanxilvyou.adapter.MyYouHuiQuanAdapter;
import com.zalranex.fanxilvyou.entity.KeLingQuYouHuiQuan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的优惠券
 * */
public class WodeYouHuiquanActivity extends BaseActivity {
	private Context mContext;
	private ListView tv_youhui;
	private MyYouHuiQuanAdapter adapter;
	/**
	 * Shared with the adapter, which is handed this same list object again after each reply.
	 */
	private List<KeLingQuYouHuiQuan> list=new ArrayList<>();
	private String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodeyouhuiquan);
		mContext =this;
		setLeftButtonEnable();
		setBarTitle("我的优惠券");
		initView();
		getData();
	}

	private void initView() {
		adapter =new MyYouHuiQuanAdapter(mContext, list);
		// The uid must be read here, before getData runs, because it is the only request
		// parameter.
		uid =new SP_Utils(mContext, "uid").getData();
		tv_youhui =(ListView) findViewById(R.id.tv_youhui);
		tv_youhui.setAdapter(adapter);
	}
	
	private void getData() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/index.php?s=/Home/Api/coupon", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext); 
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request only hides the spinner and leaves the list as it was.
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("youhuiquan", arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before error is checked, so a non-zero error shows the toast
				// over an empty list.
				list.clear();
				if (base.getError()==0) {
					list.addAll(JSON.parseArray(base.getData(), KeLingQuYouHuiQuan.class));
				}else {
					ShowToast.showToast(mContext, base.getMsg());
				}
				adapter.upData(list);
			}
		});
	}
}
