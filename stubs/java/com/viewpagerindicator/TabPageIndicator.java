/*
 * 替代品：ViewPagerIndicator 库 (com.viewpagerindicator) 的 apklib 在这里无法编译，这是应用所调用成员的小型替代，
 * 不是原库。一个横向滚动条，每页一个标题 TextView (adapter.getPageTitle(i))；点标题就翻到那一页，
 * 翻页时选中的标题变色 (#FF6A00，其余 #333333)。
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {

	private static final int COLOR_SELECTED = Color.parseColor("#FF6A00");
	private static final int COLOR_NORMAL = Color.parseColor("#333333");

	private final LinearLayout ll_tabs;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		ll_tabs = new LinearLayout(context);
		ll_tabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(ll_tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// 跟随 ViewPager：监听它的翻页，并按它的 adapter 生成标题
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(pageChangeListener);
		notifyDataSetChanged();
	}

	// 页面翻动的事件仍转给这里设置的监听
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	// 按 adapter 重新生成标题
	public void notifyDataSetChanged() {
		ll_tabs.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			ll_tabs.addView(newTab(i, title == null ? "" : title),
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
		selectTab(viewPager.getCurrentItem());
		requestLayout();
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	private TextView newTab(final int index, CharSequence title) {
		TextView tv_tab = new TextView(getContext());
		float density = getResources().getDisplayMetrics().density;
		tv_tab.setPadding((int) (12 * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));
		tv_tab.setGravity(Gravity.CENTER);
		tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_tab.setTextColor(COLOR_NORMAL);
		tv_tab.setText(title);
		tv_tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentItem(index);
			}
		});
		return tv_tab;
	}

	// 选中的标题变色，并滚到看得见的位置
	private void selectTab(int index) {
		selectedIndex = index;
		for (int i = 0; i < ll_tabs.getChildCount(); i++) {
			TextView tv_tab = (TextView) ll_tabs.getChildAt(i);
			tv_tab.setSelected(i == index);
			tv_tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
		post(new Runnable() {

			@Override
			public void run() {
				View tab = ll_tabs.getChildAt(selectedIndex);
				if (tab != null) {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}
		});
	}

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (listener != null) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			if (listener != null) {
				listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	};
}
