/*
 * Shows one message passed in by the starting screen: the serialized message is read from the
 * intent under "xiaoxi", its title and time fill two text views, and its body is rendered as HTML
 * in a WebView. initView must run before setData, because setData uses both the message and the
 * views that initView sets up.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.MyXiaoXi;
import com.zalranex.fanxilvyou.utils.Contacts;

/**
 * 消息详情
 * 
 */
public class XiaoXiInfoActivity extends BaseActivity {

	private Context mContext;

	private TextView tv_title, tv_time;
	private WebView web_info;

	private MyXiaoXi xiaoXi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiao_xi);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("消息详情");
		initView();
		setData();
	}

	private void initView() {
		xiaoXi = (MyXiaoXi) getIntent().getSerializableExtra("xiaoxi");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		web_info = (WebView) findViewById(R.id.web_info);
	}

	private void setData() {
		tv_title.setText(xiaoXi.getTitle());
		// create_time is in seconds; append "000" to get milliseconds
		tv_time.setText(Contacts.getFormatedDateTime(Long.parseLong(xiaoXi.getCreate_time() + "000")));
		// Single-column layout together with overview mode fits the HTML body to the screen width.
		web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_info.getSettings().setLoadWithOverviewMode(true);
		// The appended style stretches every image to the view's width, and relative links in the
		// body resolve against the API host.
		web_info.loadDataWithBaseURL("http://travel-api.example", xiaoXi.getContent() + "<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
	}
}
