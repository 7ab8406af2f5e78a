/*
 * Supplies ViewPager pages from a list of strings. For each position it creates a new fragment
 * whose class is chosen by flag and passes that position's string as the "arg" argument. The same
 * string is returned as the tab title. upData replaces the list and triggers a refresh of the
 * count and titles.
 */
package com.zalranex.fanxilvyou.adapter;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalranex.fanxilvyou.fragment.CX_QuanBuFragment;
import com.zalranex.fanxilvyou.fragment.Quanbufragmen;
import com.zalranex.fanxilvyou.fragment.ZT_QuanBuFragment;

import java.util.List;

public class MyViewAdapter2 extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private List<String> list;
	private int flag;
	public MyViewAdapter2(FragmentManager fm) {
		super(fm);
	}
	public MyViewAdapter2(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	public MyViewAdapter2(FragmentManager fm, List<Fragment> fragments,List<String> list,int flag) {
		super(fm);
		this.fragments = fragments;
		this.list = list;
		this.flag = flag;
	}
	public void upData(List<String> list){
		this.list = list;
		// getItemPosition is not overridden, so pages FragmentPagerAdapter already created are
		// kept with their earlier arg.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A flag of 1, 2 or 3 selects the fragment class; only the four-argument constructor sets
		// it.
		if(flag==1){
		fragment = new Quanbufragmen();
		}else if(flag==2){
			fragment = new ZT_QuanBuFragment();
		}else if(flag==3){
			fragment = new CX_QuanBuFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("arg", list.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// list is set only by the four-argument constructor or upData, and the count depends on
		// it.
		return list.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
        // Within 0..size-1 the modulo leaves position unchanged, for example 3 % 4 = 3.
        return list.get(position % list.size());
    }
	@Override public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped instead of reaching the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
