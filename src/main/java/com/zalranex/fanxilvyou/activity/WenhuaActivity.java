/*
 * Tabbed screen with one page per region. It fetches the region list, puts a "全部" entry with id
 * "-1" in front, and gives each entry a WenHuafragmen keyed by its id. The adapter reads the
 * shared list directly, so the response callback must notify both the adapter and the
 * TabPageIndicator after changing it. Until the response arrives the list is empty and there are
 * no tabs or pages. cate_id and title come from intent extras.
 */
package com.zalranex.fanxilvyou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.DiQu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.fragment.WenHuafragmen;
import com.zalranex.fanxilvyou.view.MyViewPager1;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 文化列表：每个地区一页
 */
public class WenhuaActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	private Button left_button;
	public String cate_id;

	private String title;

	private TextView base_title;

	private TabPageIndicator indicator;
	private MyViewPager1 pager;
	private TabViewPager tabViewPager;

	private List<DiQu> list = new ArrayList<DiQu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wenhua);
		getDiQu();
		initView();
	}
	//初始化
	private void initView() {

		// getExtras() must not be null, so the caller has to put the "title" and "cate_id" extras.
		title = getIntent().getExtras().getString("title");
		cate_id = getIntent().getExtras().getString("cate_id");

		base_title = (TextView) findViewById(R.id.base_title);
		base_title.setText(title);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		left_button = (Button) findViewById(R.id.left_button);

		FragmentManager manager = this.getSupportFragmentManager();

		pager = (MyViewPager1) findViewById(R.id.myviewpager);
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		tabViewPager = new TabViewPager(manager);
		pager.setAdapter(tabViewPager);

		// The indicator is bound to the pager, so the page listener is registered on the indicator
		// rather than the pager.
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(this);
		left_button.setOnClickListener(this);
	}

	//地区获取
	private void getDiQu() {

		HttpUtils http = new HttpUtils();
		String url = "http://travel.example/index.php?s=/Home/Api/areaCate";
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("open_city", arg0.result);
				RetBase ret = JSON.parseObject(arg0.result, RetBase.class);
				// On error the list keeps its previous content; on success "全部" with id "-1"
				// always sits at position 0, ahead of the server regions.
				if (ret.getError() == 0) {
					list.clear();
					DiQu c = new DiQu();
					c.setTitle("全部");
					c.setId("-1");
					list.add(c);
					list.addAll(JSON.parseArray(ret.getData(),DiQu.class));
				}

				// Both must be notified so tab titles and page count follow the new list size.
				tabViewPager.notifyDataSetChanged();
				indicator.notifyDataSetChanged();

			}

		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;

		default:
			break;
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

	}

	/**
	 * fragmentpage的适配器
	 *
	 */
	class TabViewPager extends FragmentPagerAdapter
	{
		public TabViewPager(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Position 0 passes "-1", the all-regions entry; others pass the server region id.
			return new WenHuafragmen(list.get(position).getId());
		}

		@Override
		public  CharSequence getPageTitle(int position)
		{
			// The position is always below list.size() here, so the modulo leaves it unchanged,
			// e.g. 2 % 5 = 2.
			return 	list.get(position%list.size()).getTitle();
		}

		@Override
		public int getCount()
		{
			// Zero until the region response fills the list.
			return list.size();
		}

	}
}
