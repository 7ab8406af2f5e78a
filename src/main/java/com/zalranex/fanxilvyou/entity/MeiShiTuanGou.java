/*
 * Mutable bean of eleven string fields with plain setters and getters and no validation. It is
 * Serializable and is also the parent of MenPiaoTuanGou, which adds no members, so a field added
 * here shows up in both types.
 */
package com.zalranex.fanxilvyou.entity;

import java.io.Serializable;

public class MeiShiTuanGou implements Serializable {

	private String pic;
	private String description;
	/**
	 * Counts and amounts are strings, so arithmetic needs parsing first, and comparing them as
	 * text misorders values, since "9".compareTo("10") is positive.
	 */
	private String person_num;
	private String price;
	private String sold;
	private String title;
	private String explain;
	private String term;
	private String id;
	private String content;
	/**
	 * Held separately from id and never checked against it.
	 */
	private String uid;
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic() {
		return pic;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setPerson_num(String person_num) {
		this.person_num = person_num;
	}
	public String getPerson_num() {
		return person_num;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setSold(String sold) {
		this.sold = sold;
	}
	public String getSold() {
		return sold;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getExplain() {
		return explain;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public String getTerm() {
		return term;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}

}
