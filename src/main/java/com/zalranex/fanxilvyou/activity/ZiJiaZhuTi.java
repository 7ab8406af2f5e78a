package com.zalranex.fanxilvyou.activity;

/**
 * 自驾玩法分类（tourcate）。WanFaActivity 没有导入它，所以放在 activity 包里
 */
public class ZiJiaZhuTi {

	private String id;
	private String title;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

}
