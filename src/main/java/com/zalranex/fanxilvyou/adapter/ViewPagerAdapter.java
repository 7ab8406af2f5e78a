/*
 * Pages a fixed list of fragments in a ViewPager, page i being the fragment at index i.
 */
package com.zalranex.fanxilvyou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组fragment的分页（详情页下方的景点、美食、住宿、商品，以及主页、订单、专题的各页）
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page here only when its FragmentManager does not already
		// hold that fragment.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
