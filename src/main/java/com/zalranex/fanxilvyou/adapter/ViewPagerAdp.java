/*
 * Pages a list of prebuilt ImageViews, attaching one to the pager when it is needed and detaching
 * it when it is dropped.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片轮播 / 引导页的 ViewPager 适配器
 */
public class ViewPagerAdp extends PagerAdapter {
	private List<ImageView> imageViews;

	public ViewPagerAdp(List<ImageView> imageViews, Context mContext) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		// Each ImageView is added as it is, so it must have no parent. destroyItem removes it, and
		// that is what lets it be added again when the user pages back.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
