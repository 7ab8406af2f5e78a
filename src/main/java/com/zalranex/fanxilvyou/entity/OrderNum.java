/*
 * Holds a single string with a setter and getter and no other logic.
 */
package com.zalranex.fanxilvyou.entity;

public class OrderNum {

	private String tag;
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}

}
