/*
 * Feeds a ViewPager from a string array. Each page is a new fragment whose class is chosen by
 * flag, and its "arg" argument is that page's string, which also serves as the tab title. upData
 * swaps the array and refreshes the page count and titles.
 */
package com.zalranex.fanxilvyou.adapter;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.zalranex.fanxilvyou.fragment.CX_QuanBuFragment;
import com.zalranex.fanxilvyou.fragment.Quanbufragmen;
import com.zalranex.fanxilvyou.fragment.ZT_QuanBuFragment;

import java.util.List;

public class MyViewAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] list;
	private int flag;
	public MyViewAdapter(FragmentManager fm) {
		super(fm);
	}
	public MyViewAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	public MyViewAdapter(FragmentManager fm, List<Fragment> fragments,String[] list,int flag) {
		super(fm);
		this.fragments = fragments;
		this.list = list;
		this.flag = flag;
	}
	/**
	 * getItemPosition is not overridden, so fragments FragmentPagerAdapter already created are
	 * kept and hold their earlier arg.
	 */
	public void upData(String[] list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A flag of 1, 2 or 3 picks the fragment class; the value is set only by the four-argument
		// constructor.
		if(flag==1){
		fragment = new Quanbufragmen();
		}else if(flag==2){
			fragment = new ZT_QuanBuFragment();
		}else if(flag==3){
			fragment = new CX_QuanBuFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("arg", list[position]);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// The array must be set through the four-argument constructor or upData before the pager
		// asks for a count.
		return list.length;
	}
	@Override
	public CharSequence getPageTitle(int position) {
        Log.i("title", list[position % list.length]);
        // For any position below getCount the modulo returns position itself: 2 % 5 = 2.
        return list[position % list.length];
    }
	@Override public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
