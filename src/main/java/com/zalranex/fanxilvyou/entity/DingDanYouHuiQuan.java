/*
 * Record with title, expiry date, price, lowpayment and id, every field a String. Amounts and the
 * date are not parsed here, so comparing price with lowpayment or checking expiry requires
 * converting them first.
 */
package com.zalranex.fanxilvyou.entity;

public class DingDanYouHuiQuan {

	private String title;
	private String expiry_date;
	private String price;
	private String lowpayment;
	private String id;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}
	public String getExpiry_date() {
		return expiry_date;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setLowpayment(String lowpayment) {
		this.lowpayment = lowpayment;
	}
	public String getLowpayment() {
		return lowpayment;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
