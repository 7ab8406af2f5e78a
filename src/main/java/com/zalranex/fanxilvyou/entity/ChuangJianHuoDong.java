/*
 * Serializable record of a title, an int num, a start date and an order number. Serializable lets
 * it be put into an Intent extra or Bundle. The date stays an unparsed String, while num is a
 * primitive that defaults to 0.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class ChuangJianHuoDong implements Serializable {

	private String title;
	private int num;
	private String start_date;
	private String order_no;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getNum() {
		return num;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getOrder_no() {
		return order_no;
	}

}
