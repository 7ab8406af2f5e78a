/*
 * Pairs a picture path with a url value; both are plain Strings with accessors.
 */
package com.zalranex.fanxilvyou.entity;

public class Banner {

	private String pic;
	// 商品 id，"" 表示不跳转
	private String url;
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}

}
