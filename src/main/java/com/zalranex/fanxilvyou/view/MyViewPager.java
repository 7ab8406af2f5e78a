/*
 * A ViewPager whose height follows its current page. Measuring runs twice: first so ViewPager adds
 * its pages, then with an exact height taken from the current page's unconstrained height.
 */
package com.zalranex.fanxilvyou.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * @ClassName: MyViewPager
 * @Description: 放在ScrollView里的ViewPager，高度取当前页的高度
 * 
 */
public class MyViewPager extends ViewPager {

	// 构造
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 高度 = 当前页不受限制时的高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 先让ViewPager生成页面
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stays 0 when no current page is found, so the pager then measures to zero height.
		int height = 0;
		View child = getCurrentView();
		if (child != null) {
			int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			// The exact inner width and an unspecified height make the page report the full height
			// of its content.
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/**
	 * 当前页的View：已布局过的页按left算出它是第几页；
	 * 刚加进来还没布局的页（宽为0）中，第一个就是当前页（ViewPager先生成当前页，再生成两边的页）
	 */
	private View getCurrentView() {
		// Example: 1080 wide with no padding and no margin; a page whose left is 2160 rounds to 2
		// and matches item 2.
		int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
		View first = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A width of 0 marks a page that has not been laid out yet.
			if (child.getWidth() == 0) {
				if (first == null) {
					first = child;
				}
			} else if (pageWidth > 0 && Math.round((child.getLeft() - getPaddingLeft()) / (float) pageWidth) == getCurrentItem()) {
				// A laid-out match is returned at once, even if unlaid pages came earlier.
				return child;
			}
		}
		return first;
	}

}
