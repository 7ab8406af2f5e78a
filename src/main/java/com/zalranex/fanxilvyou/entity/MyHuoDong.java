/*
 * A Serializable record for one MyHuoDong entry: eighteen String properties, each with a getter
 * and setter that keep the value exactly as passed, with no validation or conversion. Because
 * every field is a String, Java serialization of an instance needs nothing further.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class MyHuoDong implements Serializable{
	private String id;
	/**
	 * hid and uid sit beside id as separate String fields, and the class does not relate or check
	 * any of the three.
	 */
	private String hid;
	private String uid;
	/**
	 * Head counts are text, so adult_num and children_num must be parsed before any arithmetic.
	 * Nothing here checks that they are non-negative or that price matches them.
	 */
	private String adult_num;
	private String children_num;
	private String intended_person;
	/**
	 * The intended_ contact fields are stored as given, and no phone or email format is checked.
	 */
	private String intended_tel;
	private String intended_email;
	private String remark;
	private String price;
	private String order_no;
	private String status;
	/**
	 * status and pay_type are free text, and no set of allowed values is enforced here.
	 */
	private String pay_type;
	private String pic;
	private String a_title;
	/**
	 * start_date and end_date are independent Strings, so an end date before the start date is
	 * accepted.
	 */
	private String start_date;
    private String end_date;
    private String address;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getHid() {
		return hid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	public void setAdult_num(String adult_num) {
		this.adult_num = adult_num;
	}
	public String getAdult_num() {
		return adult_num;
	}
	public void setChildren_num(String children_num) {
		this.children_num = children_num;
	}
	public String getChildren_num() {
		return children_num;
	}
	public void setIntended_person(String intended_person) {
		this.intended_person = intended_person;
	}
	public String getIntended_person() {
		return intended_person;
	}
	public void setIntended_tel(String intended_tel) {
		this.intended_tel = intended_tel;
	}
	public String getIntended_tel() {
		return intended_tel;
	}
	public void setIntended_email(String intended_email) {
		this.intended_email = intended_email;
	}
	public String getIntended_email() {
		return intended_email;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setA_title(String a_title) {
		this.a_title = a_title;
	}
	public String getA_title() {
		return a_title;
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
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
}
