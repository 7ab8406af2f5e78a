/*
 * Loads one culture article by the id from the intent, fills its title, image and HTML body, and
 * sets the favourite button icon from the returned collect status. The title-bar button calls
 * ShouCang, which posts to the collect endpoint and on success calls getInfo again, so the icon is
 * refreshed from the server's answer. A fixed grid of four drawables opens product detail pages by
 * position. The title bar and loading dialog helpers come from BaseActivity.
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
import com.zalranex.fanxilvyou.adapter.SC_likeAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.WenHuaInfo;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 民俗文化
 */
public class MinSuWenHuaActivity extends BaseActivity {

	private TextView tv_title;
	private MyGridView gv_minsu;
	
	private SC_likeAdapter adapter;
	/**
	 * Drawable resource ids shown in the recommendation grid.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	private WebView web_info;
	private ImageView iv_title;
	private Context mContext;
	/**
	 * The article id from the intent; aid below is the id returned by the server and is set only
	 * after getInfo succeeds.
	 */
	private String id;
	private String uid;
	private String isLogin;
	private String aid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minsuwenhua);
		mContext =this;
		MyApp.addActivity(this);
		
		setLeftButtonEnable();
		setBarTitle("民俗文化");
		setRight_ll_Enable();
		setRightButton("", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 登录状态在点的时候读：从登录页回来后也能收藏
				isLogin = new SP_Utils(mContext, "isLogin").getData();
				// Unlike initView, uid is read here whether or not the user is logged in.
				uid = new SP_Utils(mContext, "uid").getData();
				if(isLogin.equals("yes")){
					ShouCang();
				}else{
					ShowToast.showToast(mContext, "请登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		// Must run before getInfo, which sends the id, isLogin and uid that initView sets.
		initView();
		
		getInfo();
		
	}
	
	private void initView(){
		id = getIntent().getStringExtra("id");
		
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if(isLogin.equals("yes")){
			uid = new SP_Utils(mContext, "uid").getData();
		}
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		web_info = (WebView) findViewById(R.id.web_info);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		
		//推荐
		gv_minsu = (MyGridView) findViewById(R.id.gv_minsu);
		
		// Clearing first keeps the list at exactly four entries.
		list.clear();
		list.add(R.drawable.test1);
		list.add(R.drawable.like2);
		list.add(R.drawable.like3);
		list.add(R.drawable.like4);
		
		adapter = new SC_likeAdapter(list, mContext);
		gv_minsu.setAdapter(adapter);
		
		gv_minsu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				//进入商品详情ShangPinInfoActivity
				Intent intent = new Intent(mContext, ShangPinInfoActivity.class);
				// The product id comes from grid position, so position 0 opens id "1" and position
				// 3 opens id "4".
				intent.putExtra("id", String.valueOf(position + 1));
				startActivity(intent);
				
			}
		});
	}
	
	private void getInfo(){
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// When not logged in, the request carries only the article id.
		if(isLogin.equals("yes")){
			params.addBodyParameter("uid", uid);
		}
		
		params.addBodyParameter("id", id);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/cultureInfo", params, new RequestCallBack<String>() {
			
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
				// The dialog is dismissed before the isFinishing check, so it closes even when the
				// page is gone.
				dissRoundProcessDialog();
				// 页面已关掉 (请求还在路上时按了返回)，不再填它
				if (isFinishing()) {
					return;
				}
				Log.i("wenhuaInfo", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				
				if(base.getError() == 0){
					WenHuaInfo info = JSON.parseObject(base.getData(), WenHuaInfo.class);
					
					// Kept for ShouCang, which sends it as aid.
					aid = info.getId();
					tv_title.setText(info.getTitle());
					Glide.with(mContext).load("http://travel.example/"+info.getPic()).into(iv_title);
					
					// Fits the HTML to the view width and stretches images to full width; the base
					// URL resolves relative paths.
					web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					web_info.getSettings().setLoadWithOverviewMode(true);
					web_info.loadDataWithBaseURL("http://travel.example", info.getContent()+"<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
					
					//判断是否收藏了
					int coll = info.getCollect_status();
					// A status of 0 shows r1, and any other value shows yisc2.
					if(coll == 0){
						setRightButtonBak(R.drawable.r1);
					}else{
						setRightButtonBak(R.drawable.yisc2);
					}
				}
				
			}
		});
	}
	
	private void ShouCang() {
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			
			params.addBodyParameter("uid", uid);
			
			params.addBodyParameter("aid", aid);
			
			params.addBodyParameter("type", "2");
			
			utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/collect", params ,new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
					// No loading dialog is shown here, and onFailure gives no feedback.
					super.onStart();
				}
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					
					RetBase base = JSON.parseObject(arg0.result, RetBase.class);
					if(base.getError() == 0){
						//重新加载一次数据
						getInfo();
					}
					// The server message is shown for both success and error.
					ShowToast.showToast(mContext, base.getMsg());
					
				}
			});
	}

}
