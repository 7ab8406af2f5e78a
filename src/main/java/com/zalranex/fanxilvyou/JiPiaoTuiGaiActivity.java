/*
 * Shows a flight cabin's refund, rebooking and endorsement rules for adults, children and infants.
 * All three texts come from the JiPiao_CabinInfos object passed in the intent.
 */
package com.zalranex.fanxilvyou;

import android.os.Bundle;
import android.widget.TextView;

import com.zalranex.fanxilvyou.activity.BaseActivity;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.JiPiao_CabinInfos;

/**
 * 机票退改签说明：成人、儿童、婴儿的退票、改期、签转规定
 */
public class JiPiaoTuiGaiActivity extends BaseActivity {
	private JiPiao_CabinInfos info;
	private TextView tv_chengren, tv_ertong, tv_yinger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jipiaotuigai);
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("退改签说明");
		initView();
	}

	private void initView() {
		// The caller must put the cabin object under the key "info", because every setText below
		// reads from it.
		info = (JiPiao_CabinInfos) getIntent().getSerializableExtra("info");
		tv_chengren = (TextView) findViewById(R.id.tv_chengren);
		tv_ertong = (TextView) findViewById(R.id.tv_ertong);
		tv_yinger = (TextView) findViewById(R.id.tv_yinger);

		// Each row is three lines in a fixed order: refund, change, endorsement. A null policy
		// string is printed as the text "null" by string concatenation.
		tv_chengren.setText("退票：" + info.getBackPolicy() + "\n改期：" + info.getChangePolicy() + "\n签转：" + info.getSignPolicy());
		tv_ertong.setText("退票：" + info.getChildBackPolicy() + "\n改期：" + info.getChildChangePolicy() + "\n签转：" + info.getChildSignPolicy());
		tv_yinger.setText("退票：" + info.getBabyBackPolicy() + "\n改期：" + info.getBabyChangePolicy() + "\n签转：" + info.getBabySignPolicy());
	}
}
