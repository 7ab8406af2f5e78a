/*
 * A ViewPager whose swiping can be turned off. While state is false, both touch handling and
 * interception return false, so swipes neither change the page nor are taken from child views.
 */
package com.zalranex.fanxilvyou.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ClassName: MyViewPager1
 * @Description: 可禁止左右滑动的ViewPager
 * 
 */
public class MyViewPager1 extends ViewPager {

	private boolean state = true;// 是否可以滑动 true 可以滑动，false 禁止滑动

	// 构造
	public MyViewPager1(Context context) {
		super(context);
	}

	public MyViewPager1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 事件处理-滑动
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {

		if (state)
			return super.onTouchEvent(arg0);
		else {
			return false;
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (state)
			return super.onInterceptTouchEvent(arg0);
		else {
			return false;
		}

	}

	// 设置是否可以滑动
	public void setPagerEnabled(boolean state) {
		// Applies from the next touch event; the current page stays as it is.
		this.state = state;

	}

}
