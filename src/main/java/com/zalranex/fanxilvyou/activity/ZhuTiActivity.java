/*
 * Four-tab screen for all, Gansu, Qinghai and Tibet. The intent extra zhuti picks the fragment
 * set: 0 gives the CX_ fragments, any other value the ZT_ fragments. Header clicks only call
 * setCurrentItem; onPageSelected then calls check, so clicks and swipes update the headers through
 * one path. check(0) at the end of initView sets the first header, since the first page is shown
 * without a selection change.
 */
package com.zalranex.fanxilvyou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.fragment.CX_GanSuFragment;
import com.zalranex.fanxilvyou.fragment.CX_QingHaiFragment;
import com.zalranex.fanxilvyou.fragment.CX_QuanBuFragment;
import com.zalranex.fanxilvyou.fragment.CX_XiZangFragment;
import com.zalranex.fanxilvyou.fragment.ZT_GanSuFragment;
import com.zalranex.fanxilvyou.fragment.ZT_QingHaiFragment;
import com.zalranex.fanxilvyou.fragment.ZT_QuanBuFragment;
import com.zalranex.fanxilvyou.fragment.ZT_XiZangFragment;
import com.zalranex.fanxilvyou.view.MyViewPager1;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题：全部 / 甘肃 / 青海 / 西藏；zhuti 为 0 时是出行城市
 */
public class ZhuTiActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/** 哪一个专题 1-4（0 为出行城市），各fragment读取 */
	public int zhuti;

	private Button left_button;
	private RelativeLayout rl_1, rl_2, rl_3, rl_4;
	private TextView tv1, tv2, tv3, tv4;
	private View v_1, v_2, v_3, v_4;
	private MyViewPager1 pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuti);
		MyApp.addActivity(this);
		initView();
	}

	private void initView() {
		// Defaults to 1 when the extra is missing, which selects the ZT_ set.
		zhuti = getIntent().getIntExtra("zhuti", 1);

		// Fragment order must match the headers rl_1 to rl_4: index 0 is all, then Gansu, Qinghai,
		// Tibet.
		if (zhuti == 0) {
			fragments.add(new CX_QuanBuFragment());
			fragments.add(new CX_GanSuFragment());
			fragments.add(new CX_QingHaiFragment());
			fragments.add(new CX_XiZangFragment());
		} else {
			fragments.add(new ZT_QuanBuFragment());
			fragments.add(new ZT_GanSuFragment());
			fragments.add(new ZT_QingHaiFragment());
			fragments.add(new ZT_XiZangFragment());
		}

		left_button = (Button) findViewById(R.id.left_button);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);

		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		v_3 = findViewById(R.id.v_3);
		v_4 = findViewById(R.id.v_4);

		pager = (MyViewPager1) findViewById(R.id.myviewpager);
		pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);

		left_button.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		check(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.rl_1:
			// setCurrentItem leads to onPageSelected, which updates the headers.
			pager.setCurrentItem(0);
			break;
		case R.id.rl_2:
			pager.setCurrentItem(1);
			break;
		case R.id.rl_3:
			pager.setCurrentItem(2);
			break;
		case R.id.rl_4:
			pager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	//根据页面下标改变控件状态
	private void check(int index) {
		// Arrays are in tab order, e.g. check(2) shows v_3, colors tv3 with R.color.wenhua, and
		// hides the other underlines with black text.
		View[] vs = { v_1, v_2, v_3, v_4 };
		TextView[] tvs = { tv1, tv2, tv3, tv4 };
		for (int i = 0; i < vs.length; i++) {
			if (i == index) {
				vs[i].setVisibility(View.VISIBLE);
				tvs[i].setTextColor(getResources().getColor(R.color.wenhua));
			} else {
				vs[i].setVisibility(View.GONE);
				tvs[i].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Fires for both swipes and header clicks.
		check(arg0);
	}
}
