/*
 * Holds a single String content field with its getter and setter.
 */
package com.zalranex.fanxilvyou.entity;

public class BangZhuInfo {

	private String content;
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}

}
