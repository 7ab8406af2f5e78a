/*
 * Order list in five tabs, one fragment each. Tapping a header row switches pages, and
 * onPageSelected moves the underline and the highlight colour to match. The starting tab comes
 * from the "flag" extra parsed as an int. Both the back button and system back go through fanHui,
 * which opens HomeActivity first when "flag2" is "1".
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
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
import com.zalranex.fanxilvyou.fragment.DingDanDaiFuKuanfragment;
import com.zalranex.fanxilvyou.fragment.DingDanDaiPingJiafragment;
import com.zalranex.fanxilvyou.fragment.DingDanDaiShouHuofragment;
import com.zalranex.fanxilvyou.fragment.DingDanQuanBufragment;
import com.zalranex.fanxilvyou.fragment.DingDanTuiHuofragment;
import com.zalranex.fanxilvyou.view.MyViewPager1;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部 / 待付款 / 待使用 / 待评价 / 售后
 */
public class MyDingDanActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private Context mContext;
	private Button left_button;
	private RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5;
	private TextView tv1, tv2, tv3, tv4, tv5;
	private View v_1, v_2, v_3, v_4, v_5;
	private MyViewPager1 pager;
	/**
	 * The index in this list matches rl_1 to rl_5, tv1 to tv5 and v_1 to v_5, so the order must
	 * stay aligned with check.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** 显示哪个标签 0-4 */
	private String flag;
	/** "1" 从支付页过来，返回时回到主页 */
	private String flag2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydingdan);
		mContext = this;
		MyApp.addActivity(this);
		initView();
	}

	private void initView() {
		flag = getIntent().getStringExtra("flag");
		flag2 = getIntent().getStringExtra("flag2");

		fragments.add(new DingDanQuanBufragment());
		fragments.add(new DingDanDaiFuKuanfragment());
		fragments.add(new DingDanDaiShouHuofragment());
		fragments.add(new DingDanDaiPingJiafragment());
		fragments.add(new DingDanTuiHuofragment());

		left_button = (Button) findViewById(R.id.left_button);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
		rl_5 = (RelativeLayout) findViewById(R.id.rl_5);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);

		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		v_3 = findViewById(R.id.v_3);
		v_4 = findViewById(R.id.v_4);
		v_5 = findViewById(R.id.v_5);

		pager = (MyViewPager1) findViewById(R.id.myviewpager);
		pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);

		left_button.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		rl_5.setOnClickListener(this);

		// flag must hold a number, since Integer.parseInt throws otherwise. For "2", the pager
		// opens on the third fragment.
		int index = Integer.parseInt(flag);
		pager.setCurrentItem(index);
		// For index 0 the pager does not change page and onPageSelected is not called, so check is
		// called directly to mark the start tab.
		check(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// The title-bar back button shares fanHui with system back.
			fanHui();
			break;
		case R.id.rl_1:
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
		case R.id.rl_5:
			pager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Overrides default back so that arriving from payment still leads back to the home
		// screen.
		fanHui();
	}

	// 返回：从支付页过来回到主页
	private void fanHui() {
		// Only the exact string "1" goes through HomeActivity, and any other value just closes
		// this screen.
		if (flag2.equals("1")) {
			Intent intent = new Intent(mContext, HomeActivity.class);
			startActivity(intent);
			// finish runs after starting HomeActivity, so this screen does not stay under it.
			finish();
		} else {
			finish();
		}
	}

	//根据页面下标改变控件状态
	private void check(int index) {
		View[] vs = { v_1, v_2, v_3, v_4, v_5 };
		TextView[] tvs = { tv1, tv2, tv3, tv4, tv5 };
		for (int i = 0; i < vs.length; i++) {
			// Exactly one tab shows its underline and the R.color.wenhua text colour, and the
			// other four are hidden and black.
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
		// Both tab taps and pager changes end here, so the header always follows the visible page.
		check(arg0);
	}
}
