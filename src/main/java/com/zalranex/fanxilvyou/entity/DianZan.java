/*
 * Holds an int status alongside likes_num, which is kept as a String rather than a number.
 */
package com.zalranex.fanxilvyou.entity;

public class DianZan {

	private int status;
	private String likes_num;
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setLikes_num(String likes_num) {
		this.likes_num = likes_num;
	}
	public String getLikes_num() {
		return likes_num;
	}

}
