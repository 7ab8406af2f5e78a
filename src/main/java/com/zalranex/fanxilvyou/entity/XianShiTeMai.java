/*
 * Six-string bean with plain accessors; it repeats id, title, price, sale and qg_price from
 * SC_ShangPinInfo but is not related to it by type.
 */
package com.zalranex.fanxilvyou.entity;

public class XianShiTeMai {

	private String id;
	private String title;
	/**
	 * qg_price and price are separate strings, so any discount must be computed by the caller
	 * after parsing both.
	 */
	private String qg_price;
	private String price;
	private String sale;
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
	public void setQg_price(String qg_price) {
		this.qg_price = qg_price;
	}
	public String getQg_price() {
		return qg_price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	public String getSale() {
		return sale;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}

}
