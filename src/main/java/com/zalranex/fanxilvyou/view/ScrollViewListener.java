package com.zalranex.fanxilvyou.view;

/**
 * 绑定自定义的ScrollView
 * 
 *
 */
public interface ScrollViewListener {

	/**
	 * 回调
	 * @param scrollView
	 * @param x
	 * @param y	 
	 * @param oldx
	 * @param oldy
	 */
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
	
}
