/*
 * Five fixed tabs over a pager, with the titles array setting both the tab count and the labels.
 * getItem picks a fragment type by position: cases 0 to 3 are listed, and the default branch
 * covers the fifth tab, "活动", with DW_XianLufragment. Nothing is fetched here, and each fragment
 * loads its own content.
 */
package com.zalranex.fanxilvyou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.fragment.DW_JingDianfragment;
import com.zalranex.fanxilvyou.fragment.DW_Meishifragment;
import com.zalranex.fanxilvyou.fragment.DW_XianLufragment;
import com.zalranex.fanxilvyou.fragment.DW_YingDifragment;
import com.zalranex.fanxilvyou.fragment.DW_Zhusufragment;
import com.zalranex.fanxilvyou.view.MyViewPager1;

/**
 * 附近：景点、美食、住宿、营地、活动五页，每页显示时按当前位置加载
 */
public class FuJinActivity extends FragmentActivity {

	/**
	 * The order must match the switch in getItem. Adding a title without adding a case would give
	 * that tab the default fragment.
	 */
	private static final String[] titles = { "景点", "美食", "住宿", "营地", "活动" };

	private Button left_button;
	private TextView base_title;
	private TabPageIndicator indicator;
	private MyViewPager1 pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei);
		MyApp.addActivity(this);
		base_title = (TextView) findViewById(R.id.base_title);
		base_title.setText("附近");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (MyViewPager1) findViewById(R.id.myviewpager);
		// Keeps one page on each side of the current one in memory.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(new TabViewPager(getSupportFragmentManager()));
		indicator.setViewPager(pager);
	}

	class TabViewPager extends FragmentPagerAdapter {
		public TabViewPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new DW_JingDianfragment();
			case 1:
				return new DW_Meishifragment();
			case 2:
				return new DW_Zhusufragment();
			case 3:
				return new DW_YingDifragment();
			// Reached for position 4, so the "活动" tab shows DW_XianLufragment.
			default:
				return new DW_XianLufragment();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// getCount returns titles.length, which keeps position inside the array.
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
}
