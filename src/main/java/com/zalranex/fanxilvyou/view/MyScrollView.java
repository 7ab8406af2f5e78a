/*
 * A ScrollView that forwards each change of scroll position to one optional listener.
 */
package com.zalranex.fanxilvyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView，滚动时回调ScrollViewListener
 */
public class MyScrollView extends ScrollView {

	/**
	 * Holds at most one listener; null means no callback is made.
	 */
	private ScrollViewListener scrollViewListener = null;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			// Called after the superclass has handled the change, with this view and the new and
			// old x and y.
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

}
