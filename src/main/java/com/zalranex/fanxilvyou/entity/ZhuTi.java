/*
 * Bean of two ints and a string with plain accessors; the ints read 0 until set and the setters
 * accept any value.
 */
package com.zalranex.fanxilvyou.entity;

public class ZhuTi {

	// 图片的资源 id（R.drawable.xx）
	private int pic;
	// 1 或 2
	private int flag;
	private String title;
	public void setPic(int pic) {
		this.pic = pic;
	}
	public int getPic() {
		return pic;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getFlag() {
		return flag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

}
