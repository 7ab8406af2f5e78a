/*
 * Shows travel guides in tabs, one tab per area. The tab list starts empty. getDiQu posts to the
 * areaCate endpoint, and on a reply with error 0 it rebuilds the shared list as an "all" entry
 * with id "-1" followed by the server's areas. It then notifies both the pager adapter and the tab
 * indicator. Each page is a ChuXingFragment built with its area's id.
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

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.TabPageIndicator;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DiQu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.fragment.ChuXingFragment;
import com.zalranex.fanxilvyou.view.MyViewPager1;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行攻略：按地区分页，第一页“全部”（id -1）
 */
public class ChuXingActivity extends FragmentActivity {

	private Button left_button;
	private TextView base_title;
	private TabPageIndicator indicator;
	private MyViewPager1 pager;
	private TabViewPager tabViewPager;
	/**
	 * TabViewPager reads this list by position, so page i shows list.get(i). Once loaded, position
	 * 0 is the "全部" entry.
	 */
	private List<DiQu> list = new ArrayList<DiQu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei);
		MyApp.addActivity(this);
		initView();
		getDiQu();
	}

	private void initView() {
		base_title = (TextView) findViewById(R.id.base_title);
		base_title.setText("出行攻略");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (MyViewPager1) findViewById(R.id.myviewpager);
		tabViewPager = new TabViewPager(getSupportFragmentManager());
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(tabViewPager);
		// The indicator is bound only after the pager has its adapter, and it reads titles through
		// getPageTitle.
		indicator.setViewPager(pager);
	}

	//地区获取
	private void getDiQu() {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/areaCate", new RequestCallBack<String>() {

			// On failure nothing is loaded, so the pager stays with zero tabs.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				RetBase ret = JSON.parseObject(arg0.result, RetBase.class);
				// On a non-zero error the list keeps its earlier contents, but both views are
				// still notified below.
				if (ret.getError() == 0) {
					list.clear();
					DiQu c = new DiQu();
					c.setTitle("全部");
					c.setId("-1");
					list.add(c);
					// The server's areas follow the "all" entry, so two areas give three tabs:
					// "全部" and then the two areas.
					list.addAll(JSON.parseArray(ret.getData(), DiQu.class));
				}
				// The adapter must be notified so the page count changes, and the indicator so it
				// rebuilds its tab titles.
				tabViewPager.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			}
		});
	}

	class TabViewPager extends FragmentPagerAdapter {
		public TabViewPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
			// so a page keeps the area id it was built with.
			return new ChuXingFragment(list.get(position).getId());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
