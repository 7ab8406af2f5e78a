/*
 * Record of id, title, description and picture, each a String with a getter and setter and no
 * validation.
 */
package com.zalranex.fanxilvyou.entity;

public class ChuXing {

	private String id;
	private String title;
	private String description;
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
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}

}
