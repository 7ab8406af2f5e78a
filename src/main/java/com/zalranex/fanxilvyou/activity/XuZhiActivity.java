/*
 * Shows an HTML notice, passed as the "xiangqing" string extra, in a WebView inside the image-text
 * detail layout. initView reads the extra and finds the view before setData loads it.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalranex.fanxilvyou.R;

public class XuZhiActivity extends BaseActivity {

	private Context mContext;

	private WebView web_info;

	private String xiangqing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tu_wen_xiang_qing);
		mContext = this;
		setBarTitle("须知");
		setLeftButtonEnable();
		initView();
		setData();
	}

	private void initView() {
		xiangqing = getIntent().getStringExtra("xiangqing");

		web_info = (WebView) findViewById(R.id.web_info);
	}

	private void setData() {
		web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_info.getSettings().setLoadWithOverviewMode(true);
		// The appended style widens images to the view, and relative links resolve against the API
		// host.
		web_info.loadDataWithBaseURL("http://travel-api.example", xiangqing + "<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
	}
}
