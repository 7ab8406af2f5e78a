/*
 * Nineteen string fields and one int status, each reached through a plain setter and getter with
 * no validation, conversion or derived values. Dates, counts, prices and coordinates all stay as
 * text, so any arithmetic or comparison happens in the caller after parsing.
 */
package com.zalranex.fanxilvyou.entity;

public class TuanYouHuoDongInfo {

	/**
	 * lat and lng are stored separately as strings; a caller must parse both, e.g. "30.5" and
	 * "104.1", before using them as a point.
	 */
	private String lat;
	private String lng;
	private String pic;
	private String id;
	/**
	 * Text, not a number; no currency or format is enforced.
	 */
	private String price;
	private String describe;
	/**
	 * start_date, end_date and cutoff_date are independent strings; nothing here checks that one
	 * precedes another.
	 */
	private String start_date;
	private String end_date;
	private String title;
	private String cutoff_date;
	/**
	 * Counts held as text compare wrongly as strings: "9".compareTo("10") is positive, so parse
	 * with Integer.parseInt before checking a count against total_outnumber.
	 */
	private String already_registered;
	private String total_outnumber;
	private String address;
	private String tel;
	private String content;
	/**
	 * Reads 0 until set.
	 */
	private int collect_status;
	/**
	 * Both notice fields are free text stored unchanged.
	 */
	private String fee_notice;
	private String booking_notice;
	private String url;
	/**
	 * Stored and returned as given, like every other field here.
	 */
	private String through;
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLat() {
		return lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLng() {
		return lng;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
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
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getDescribe() {
		return describe;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setCutoff_date(String cutoff_date) {
		this.cutoff_date = cutoff_date;
	}
	public String getCutoff_date() {
		return cutoff_date;
	}
	public void setAlready_registered(String already_registered) {
		this.already_registered = already_registered;
	}
	public String getAlready_registered() {
		return already_registered;
	}
	public void setTotal_outnumber(String total_outnumber) {
		this.total_outnumber = total_outnumber;
	}
	public String getTotal_outnumber() {
		return total_outnumber;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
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
	public void setFee_notice(String fee_notice) {
		this.fee_notice = fee_notice;
	}
	public String getFee_notice() {
		return fee_notice;
	}
	public void setBooking_notice(String booking_notice) {
		this.booking_notice = booking_notice;
	}
	public String getBooking_notice() {
		return booking_notice;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setThrough(String through) {
		this.through = through;
	}
	public String getThrough() {
		return through;
	}

}
