/*
 * Item record with id, price, num, title and picture, all kept as Strings, plus a selection flag.
 * Because ischoose starts at "0", instances built without that field read as unselected. num and
 * price are text, so any arithmetic needs parsing first.
 */
package com.zalranex.fanxilvyou.entity;

public class Car {

	// 是否选中："1" 选中，"0" 未选（列表接口不带，默认 "0"）
	private String ischoose = "0";
	private String id;
	private String price;
	private String num;
	private String title;
	private String pic;
	public void setIschoose(String ischoose) {
		this.ischoose = ischoose;
	}
	public String getIschoose() {
		return ischoose;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getNum() {
		return num;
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

}
