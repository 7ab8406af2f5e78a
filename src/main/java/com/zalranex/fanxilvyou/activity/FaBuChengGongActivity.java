/*
 * Confirmation screen shown after a post. One button opens MyDaCheTongYouActivity and closes this
 * screen; the other button only closes it.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;

/**
 * 发布成功
 */
public class FaBuChengGongActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private TextView tv_chakan, tv_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabuchenggong);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("发布成功");
		initView();
	}

	private void initView() {
		tv_chakan = (TextView) findViewById(R.id.tv_chakan);
		tv_fanhui = (TextView) findViewById(R.id.tv_fanhui);
		tv_chakan.setOnClickListener(this);
		tv_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查看我的发布
		case R.id.tv_chakan:
			Intent intent = new Intent(mContext, MyDaCheTongYouActivity.class);
			startActivity(intent);
			// Finishing here means pressing back from the opened list does not return to this
			// confirmation.
			finish();
			break;
		case R.id.tv_fanhui:
			// Closes the screen and returns to whatever started it.
			finish();
			break;
		default:
			break;
		}
	}
}
