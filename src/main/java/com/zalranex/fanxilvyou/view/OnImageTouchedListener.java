package com.zalranex.fanxilvyou.view;

/**
 * 图片触摸事件监听器
 *
 */
public interface OnImageTouchedListener {
	/**
	 * 图片被触摸了
	 */
	public void onImageTouched();
	
}
