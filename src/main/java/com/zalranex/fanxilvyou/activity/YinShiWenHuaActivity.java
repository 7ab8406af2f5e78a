/*
 * Shows one food-culture article whose id arrives in the launching intent. initView reads that id
 * and the login state, and getInfo posts them to the cultureInfo endpoint. The response fills the
 * title, the header image, a WebView with HTML content, and the right bar button icon chosen by
 * collect status. The right button sends a collect request for logged-in users and otherwise opens
 * LoginActivity. The two requests are linked by the shared uid and aid fields, and aid is only set
 * after getInfo succeeds.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.MeiShiAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.WenHuaInfo;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class YinShiWenHuaActivity extends BaseActivity {
	private MyListView lv_yinshi;
	private ImageView iv_title;
	private WebView web_info;
	private TextView tv_titel;
	private MeiShiAdapter adapter;
	private List<String> list = new ArrayList<String>();
	private Context mContext;
	private String id;
	/**
	 * aid is copied from the article response and is what ShouCang sends, so it stays null until a
	 * getInfo call has succeeded.
	 */
	private String isLogin,uid,aid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yin_shi_wen_hua);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("美食文化");
		setRight_ll_Enable();
		setRightButton("", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isLogin is assigned in initView, which runs after this listener is registered
				// but before any click can arrive.
				if (isLogin.equals("yes")) {
					ShouCang();
				}else {
					ShowToast.showToast(mContext, "请登录");
					Intent  intent = new Intent(mContext,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		initView();
		// getInfo must follow initView because it reads id, isLogin and uid, which initView sets.
		getInfo();
	}
	private void initView() {
		id = getIntent().getStringExtra("id");
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if (isLogin.equals("yes")) {
			// uid is loaded only for logged-in users; otherwise it stays null and getInfo leaves
			// it out of the request.
			uid = new SP_Utils(mContext, "uid").getData();
		}
		tv_titel = (TextView) findViewById(R.id.tv_titel);
		web_info = (WebView) findViewById(R.id.web_info);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		list.clear();
		list.add("隐藏于市井的美味!");
		list.add("饺子的美味，你真的知道么?");
		adapter = new MeiShiAdapter(mContext, list);
		lv_yinshi = (MyListView) findViewById(R.id.lv_yinshi);
		lv_yinshi.setAdapter(adapter);
		lv_yinshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				Intent intent = new Intent(mContext, MeishiInfoActivity.class);
				// position is zero-based but the detail id is one-based, so the first row
				// (position 0) sends "1" and the second sends "2".
				intent.putExtra("id", String.valueOf(position + 1));
				startActivity(intent);
			}
		});
	}
	/**
	 * 获取文化信息
	 */
	private void getInfo() {
		HttpUtils http = new HttpUtils();
		RequestParams params= new RequestParams();
		// The collect status read in onSuccess comes from this response, which is only asked with
		// a uid when the user is logged in.
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		params.addBodyParameter("id",id);
		http.send(HttpRequest.HttpMethod.POST, "http://fxly.example/index.php?s=/Home/Api/cultureInfo", params, 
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
						Log.i("wenhuaInfo", responseInfo.result);
						RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
						// Only error 0 updates the screen; any other code closes the dialog and
						// leaves the views unchanged without a message.
						if (retBase.getError() == 0) {
							WenHuaInfo info = JSON.parseObject(retBase.getData(), WenHuaInfo.class);
							aid = info.getId();
							tv_titel.setText(info.getTitle());
							// getPic returns a path that is appended to the host to form the image
							// URL.
							Glide.with(mContext).load("http://fxly.example/"+info.getPic()).into(iv_title);
							web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置(单行)网页排序
							web_info.getSettings().setLoadWithOverviewMode(true);//是否缩放
							// The base URL lets relative links in the returned HTML resolve
							// against the host, and the appended style rule asks images to fill
							// the view width.
							web_info.loadDataWithBaseURL("http://fxly.example", 
									info.getContent()+"<style>img{width:100%;}</stye>", "text/html","utf-8",null);
							// A status of 0 selects the r1 icon, and any other value selects
							// yisc2.
							int coll = info.getCollect_status();
							if (coll == 0) {
								setRightButtonBak(R.drawable.r1);
							}else {
								setRightButtonBak(R.drawable.yisc2);
							}
						}
					}
		});
	}
	/**
	 * 收藏
	 */
	private void ShouCang(){
		HttpUtils http = new HttpUtils();
		RequestParams params= new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("type", "2");
		http.send(HttpRequest.HttpMethod.POST, "http://fxly.example/index.php?s=/Home/Api/collect", params, 
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
						// On success the article is fetched again, so the icon is rebuilt from the
						// server's new collect status rather than flipped locally.
						if (retBase.getError()==0) {
							getInfo();
						}
						// The server message is shown whether the collect succeeded or failed.
						ShowToast.showToast(mContext, retBase.getMsg());
					}
		});
	
	}
}
