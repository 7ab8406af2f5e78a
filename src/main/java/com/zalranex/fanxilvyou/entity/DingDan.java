/*
 * A plain data holder for one DingDan record: seventeen String properties plus shoplist, each read
 * and written through a matching getter and setter with no checks or conversion. Implementing
 * Serializable lets a whole instance pass through Java serialization, which works here because
 * every field is a String.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class DingDan implements Serializable {
	/**
	 * Amounts such as total, pricetotal and taocan_price are kept as text, and nothing here parses
	 * them or keeps them consistent with each other, so callers must convert and check them.
	 */
	private String total;
	private String vcode;
	private String id;
	private String tag;
	private String pricetotal;
	/**
	 * create_time and retains_time are stored as given, and no time format is enforced or parsed.
	 */
	private String create_time;
	private String status;
	private String order_type;
	private String tuan_uid;
	private String tuan_pid;
	private String tuan_num;
	private String phone;
	private String retains_time;
	private String tuan_title;
	private String tuan_pic;
	private String taocan_title;
	private String taocan_price;
	
	/**
	 * This is the only field with an initial value, so getShoplist returns an empty string rather
	 * than null until it is set, while every other field starts as null. Passing null to
	 * setShoplist makes getShoplist return null.
	 */
	private String shoplist="";
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	public String getShoplist() {
		return shoplist;
	}
	public void setShoplist(String shoplist) {
		this.shoplist = shoplist;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}
	public void setPricetotal(String pricetotal) {
		this.pricetotal = pricetotal;
	}
	public String getPricetotal() {
		return pricetotal;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setTuan_uid(String tuan_uid) {
		this.tuan_uid = tuan_uid;
	}
	public String getTuan_uid() {
		return tuan_uid;
	}
	public void setTuan_pid(String tuan_pid) {
		this.tuan_pid = tuan_pid;
	}
	public String getTuan_pid() {
		return tuan_pid;
	}
	public void setTuan_num(String tuan_num) {
		this.tuan_num = tuan_num;
	}
	public String getTuan_num() {
		return tuan_num;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	public String getVcode() {
		return vcode;
	}
	public void setRetains_time(String retains_time) {
		this.retains_time = retains_time;
	}
	public String getRetains_time() {
		return retains_time;
	}
	public void setTuan_title(String tuan_title) {
		this.tuan_title = tuan_title;
	}
	public String getTuan_title() {
		return tuan_title;
	}
	public void setTuan_pic(String tuan_pic) {
		this.tuan_pic = tuan_pic;
	}
	public String getTuan_pic() {
		return tuan_pic;
	}
	public void setTaocan_title(String taocan_title) {
		this.taocan_title = taocan_title;
	}
	public String getTaocan_title() {
		return taocan_title;
	}
	public void setTaocan_price(String taocan_price) {
		this.taocan_price = taocan_price;
	}
	public String getTaocan_price() {
		return taocan_price;
	}
	
}
