/*
 * Mutable bean of nine strings, a string array and an int status, filled by setters and read by
 * getters with no validation or derived values.
 */
package com.zalranex.fanxilvyou.entity;

public class SC_ShangPinInfo {

	private String id;
	private String title;
	private String description;
	/**
	 * price, sale and qg_price are all text, so a difference such as "99" minus "79" gives 20 only
	 * after each is parsed, e.g. with Double.parseDouble.
	 */
	private String price;
	private String sale;
	private String content;
	/**
	 * Reads 0 until its setter runs.
	 */
	private int collect_status;
	/**
	 * The setter stores the caller's array and the getter returns the same one, so edits are
	 * shared; it is null until set.
	 */
	private String[] piclist;
	private String url;
	private String mark;
	private String qg_price;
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
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setCollect_status(int collect_status) {
		this.collect_status = collect_status;
	}
	public int getCollect_status() {
		return collect_status;
	}
	public void setPiclist(String[] piclist) {
		this.piclist = piclist;
	}
	public String[] getPiclist() {
		return piclist;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getMark() {
		return mark;
	}
	public void setQg_price(String qg_price) {
		this.qg_price = qg_price;
	}
	public String getQg_price() {
		return qg_price;
	}

}
