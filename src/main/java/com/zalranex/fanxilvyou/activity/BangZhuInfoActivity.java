/*
 * Shows one help page as HTML. It reads "title" and "id" from the launching intent, posts the id
 * to the singlePage endpoint and renders the returned content in a WebView. onCreate needs
 * setContentView before initView looks up the WebView, and initView must store id before getData
 * sends it. A progress dialog opens when the request starts and closes on both success and
 * failure.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.BangZhuInfo;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;

public class BangZhuInfoActivity extends BaseActivity {
	private WebView web_info;
	private String id;
	private Context mContext;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_zhu_info);
		mContext = this;
		setLeftButtonEnable();
		title = getIntent().getStringExtra("title");
		setBarTitle(title);
		MyApp.addActivity(this);
		// initView has to run before getData, or the request would post a null id and the callback
		// would reach a null WebView.
		initView();
		getData();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		web_info = (WebView) findViewById(R.id.web_info);
	}
	private void getData() {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);

		
		String url = "http://travel.example/index.php?s=/Home/Api/singlePage";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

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
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is dismissed before parsing, so it still closes if the body fails to
				// parse.
				dissRoundProcessDialog();
				Log.i("bangzhuinfo",responseInfo.result);
				RetBase  retBase = JSON.parseObject(responseInfo.result,RetBase.class);
				// An error of 0 means success; any other value shows the server's msg as a toast
				// and leaves the WebView empty.
				if(retBase.getError()==0){
					// The data field holds a JSON string, so it is parsed a second time to reach
					// the page content.
					BangZhuInfo	info = JSON.parseObject(retBase.getData(),BangZhuInfo.class);
					web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					web_info.getSettings().setLoadWithOverviewMode(true);
					// The appended style stretches every image to the page width, and the base URL
					// lets relative links and image paths resolve against the site's host.
					web_info.loadDataWithBaseURL("http://travel.example", info.getContent()+"<style>img{width:100%;}</style>", "text/html", "utf-8", null);
				}else{
					ShowToast.showToast(mContext, retBase.getMsg());
				}
			}
		});
	
	}

}
