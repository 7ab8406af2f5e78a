/*
 * Food screen in tabs. Page 0 is always the recommended Meishifragment, and each later page shows
 * one category fetched from goodsCate, with the intent's "id" sent as pid. The title comes from
 * the intent's "title" extra. Page p above 0 maps to lanMus.get(p - 1), so the page count is the
 * number of categories plus one.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.TabPageIndicator;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.LanMu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.fragment.Meishifragment;
import com.zalranex.fanxilvyou.fragment.Meishifragment2;
import com.zalranex.fanxilvyou.view.MyViewPager1;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食：第一页推荐，之后每个美食分类一页（分类来自 goodsCate，pid 为传入的 id）
 */
public class MeiShiActivity extends FragmentActivity {

	private Button left_button;
	private TextView base_title;
	private TabPageIndicator indicator;
	private MyViewPager1 pager;
	private TabViewPager tabViewPager;
	private String id;
	private List<LanMu> lanMus = new ArrayList<LanMu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei);
		MyApp.addActivity(this);
		initView();
		getLanMu();
	}

	private void initView() {
		// The home entry passes "180" here, together with the title "美食".
		id = getIntent().getStringExtra("id");
		base_title = (TextView) findViewById(R.id.base_title);
		base_title.setText(getIntent().getStringExtra("title"));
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
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(tabViewPager);
		indicator.setViewPager(pager);
	}

	// 美食分类
	private void getLanMu() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", id);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/goodsCate", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared even when the reply carries an error, which leaves only the
				// recommended page.
				lanMus.clear();
				if (base.getError() == 0) {
					lanMus.addAll(JSON.parseArray(base.getData(), LanMu.class));
				}
				// The adapter must be notified to change the page count, and the indicator to
				// redraw its tabs.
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
			if (position == 0) {
				return new Meishifragment();
			}
			// With two categories the count is 3, so position 2 uses lanMus.get(1).
			return new Meishifragment2(lanMus.get(position - 1).getId());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Page 0 is titled "推荐", and every other page uses its category's title with the same
			// minus-one offset.
			return position == 0 ? "推荐" : lanMus.get(position - 1).getTitle();
		}

		@Override
		public int getCount() {
			// The extra page is the fixed recommended page, so the count is 1 until categories
			// arrive.
			return lanMus.size() + 1;
		}
	}
}
