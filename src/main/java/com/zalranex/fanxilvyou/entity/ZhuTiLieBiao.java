/*
 * Four-string list-row bean with plain setters and getters and no logic.
 */
package com.zalranex.fanxilvyou.entity;

public class ZhuTiLieBiao {

	private String id;
	private String title;
	/**
	 * Text with no numeric check; a caller must parse it before any arithmetic.
	 */
	private String price;
	private String pic;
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
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}

}
