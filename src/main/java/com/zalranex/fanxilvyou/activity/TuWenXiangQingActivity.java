/*
 * Reuses all of XuZhiActivity's layout and behavior, only replacing the bar title after the
 * parent's onCreate has run.
 */
package com.zalranex.fanxilvyou.activity;

import android.os.Bundle;

/**
 * 图文详情：与须知页相同，只是标题不同
 */
public class TuWenXiangQingActivity extends XuZhiActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("图文详情");
	}
}
