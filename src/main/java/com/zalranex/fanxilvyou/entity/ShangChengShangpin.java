/*
 * Five-string bean with plain accessors; it is the type argument of CX_GL_ShangPinfragment.
 */
package com.zalranex.fanxilvyou.entity;

public class ShangChengShangpin {

	private String id;
	private String title;
	private String pic;
	/**
	 * Text with no numeric check, so "12.5" and "abc" are both accepted.
	 */
	private String price;
	/**
	 * Free text; nothing here parses it.
	 */
	private String spec;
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
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getSpec() {
		return spec;
	}

}
