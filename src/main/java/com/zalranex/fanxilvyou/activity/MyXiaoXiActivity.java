/*
 * Message list screen that loads the logged-in user's messages from the server and opens one in a
 * detail screen when tapped. initView reads the stored uid and binds the adapter to the shared
 * list. getData then posts that uid and refills the same list, so the adapter and the click
 * handler read the same entries.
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
import com.zalranex.fanxilvyou.adapter.MyXiaoXiAdapter;
import com.zalranex.fanxilvyou.entity.MyXiaoXi;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面
 */
public class MyXiaoXiActivity extends BaseActivity {

	private Context mContext;
	private ListView lv_xiaoxi;
	/**
	 * Owned by this activity but shared with the adapter and the item click handler; only
	 * getData's success callback changes its contents.
	 */
	private List<MyXiaoXi> list = new ArrayList<MyXiaoXi>();
	private MyXiaoXiAdapter adapter;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myxiaoxi);
		this.mContext = this;
		setLeftButtonEnable();
		setBarTitle("我的消息");
		initView();
		getData();

	}

	private void initView() {
		// Read here because getData, which runs right after initView, sends it as the uid body
		// parameter.
		uid = new SP_Utils(mContext, "uid").getData();
		adapter = new MyXiaoXiAdapter(mContext, list);
		lv_xiaoxi = (ListView) findViewById(R.id.lv_xiaoxi);
		lv_xiaoxi.setAdapter(adapter);
		lv_xiaoxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, XiaoXiInfoActivity.class);
				intent.putExtra("xiaoxi", list.get(position));
				startActivity(intent);
			}
		});
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/myNews", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog opens as the request starts and is dismissed in both
						// onFailure and onSuccess.
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
						Log.i("myxiaoxi_error", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						Log.i("myxiaoxi", arg0.result);
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// Cleared before the error check, so a nonzero error leaves the list empty
						// and shows the server message instead of stale entries.
						list.clear();
						if (retBase.getError() == 0) {
							List<MyXiaoXi> data = JSON.parseArray(
									retBase.getData(), MyXiaoXi.class);
							list.addAll(data);
						} else {
							ShowToast.showToast(mContext, retBase.getMsg());
						}
						// Called on both branches so the view redraws with either the new messages
						// or the emptied list.
						adapter.upData(list);
					}
				});
	}
}
