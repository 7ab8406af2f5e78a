/*
 * Main screen with three bottom tabs (home, mall, mine) over a pager. Tapping a tab jumps to its
 * page without animation, and each page-selected callback recolours the tabs. The home fragment
 * builds one button per index of three parallel static arrays: names gives the label, screens the
 * target activity, and extras the intent extras.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.fragment.ShangchengFagment;
import com.zalranex.fanxilvyou.fragment.WodeFagment;
import com.zalranex.fanxilvyou.view.MyViewPager1;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部 首页 / 商城 / 我的 三个标签
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	// 首页的入口：文字、打开的页面和传给它的参数（名, 值, 名, 值…）
	private static final String[] names = { "登录", "门票", "住宿", "美食", "附近", "自驾游营地", "租车", "搭车同游", "游记",
			"限时特卖", "特卖商品", "户外集结令", "商品搜索", "玩法", "文化", "民俗文化", "美食文化", "出行攻略", "出行城市",
			"专题一", "专题二", "专题三", "专题四" };
	/**
	 * screens[i] opens the entry labelled names[i]. All three arrays hold 23 entries, so any
	 * addition must go into each array at the same index.
	 */
	private static final Class<?>[] screens = { LoginActivity.class, MenPiaoActivity.class, ZhuSuSouSuoActivity.class,
			MeiShiActivity.class, FuJinActivity.class, ZiJiaActivity.class, ZuCheActivity.class, DaCheActivity.class,
			YouJiActivity.class, TeMaiActivity.class, XianShiTeMaiInfoActivity.class, XianluActivity.class,
			SoushuoActivity.class, WanFaActivity.class, WenhuaActivity.class, MinSuWenHuaActivity.class,
			YinShiWenHuaActivity.class, ChuXingActivity.class, ZhuTiActivity.class, ZhuTiActivity.class,
			ZhuTiActivity.class, ZhuTiActivity.class, ZhuTiActivity.class };
	/**
	 * Each row holds key/value pairs. Integer values become int extras and all others are cast to
	 * String. For example, { "zhuti", 0 } puts the int 0 under "zhuti", and { "id", "180",
	 * "title", "美食" } puts two string extras.
	 */
	private static final Object[][] extras = { {}, {}, {}, { "id", "180", "title", "美食" }, {}, {}, {}, {}, {}, {},
			{ "id", "1" }, {}, {}, { "title", "玩法", "cate_id", "1" }, { "title", "文化", "cate_id", "1" }, { "id", "1" },
			{ "id", "2" }, {}, { "zhuti", 0 }, { "zhuti", 1 }, { "zhuti", 2 }, { "zhuti", 3 }, { "zhuti", 4 } };

	private TextView tv_shouye, tv_shangcheng, tv_wode;
	private MyViewPager1 pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		MyApp.addActivity(this);
		initView();
	}

	private void initView() {
		fragments.add(new ShouYeFragment());
		fragments.add(new ShangchengFagment());
		fragments.add(new WodeFagment());
		tv_shouye = (TextView) findViewById(R.id.tv_shouye);
		tv_shangcheng = (TextView) findViewById(R.id.tv_shangcheng);
		tv_wode = (TextView) findViewById(R.id.tv_wode);
		pager = (MyViewPager1) findViewById(R.id.myviewpager);
		pager.setPagerEnabled(false);
		pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);
		tv_shouye.setOnClickListener(this);
		tv_shangcheng.setOnClickListener(this);
		tv_wode.setOnClickListener(this);
		// The pager starts on page 0, and onPageSelected is not fired for the initial page, so the
		// first tab is coloured directly here.
		check(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shouye:
			show(0);
			break;
		case R.id.tv_shangcheng:
			show(1);
			break;
		case R.id.tv_wode:
			show(2);
			break;
		default:
			break;
		}
	}

	private void show(int index) {
		// Passing false switches pages without smooth scrolling. The listener's onPageSelected
		// then recolours the tabs.
		pager.setCurrentItem(index, false);
	}

	// 选中的标签变色
	private void check(int index) {
		TextView[] tabs = { tv_shouye, tv_shangcheng, tv_wode };
		for (int i = 0; i < tabs.length; i++) {
			// The tab at index gets R.color.zt and every other tab gets black.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.zt : R.color.black));
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		check(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 首页：各功能页面的入口
	 */
	public static class ShouYeFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_shouye, container, false);
			LinearLayout ll_rukou = (LinearLayout) view.findViewById(R.id.ll_rukou);
			// Runs once per names entry and adds the buttons to ll_rukou in array order.
			for (int i = 0; i < names.length; i++) {
				// A new intent is built for each entry and captured by that button's click
				// listener, so each button opens its own screen.
				final Intent intent = new Intent(getActivity(), screens[i]);
				// j steps by two over key/value pairs, and an empty row adds no extras.
				for (int j = 0; j < extras[i].length; j += 2) {
					Object value = extras[i][j + 1];
					if (value instanceof Integer) {
						intent.putExtra((String) extras[i][j], (Integer) value);
					} else {
						intent.putExtra((String) extras[i][j], (String) value);
					}
				}
				Button button = new Button(getActivity());
				button.setText(names[i]);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(intent);
					}
				});
				ll_rukou.addView(button);
			}
			return view;
		}
	}
}
