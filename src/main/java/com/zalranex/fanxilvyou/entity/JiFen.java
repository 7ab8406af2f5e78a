/*
 * Wraps one score value, kept as a String, with its getter and setter.
 */
package com.zalranex.fanxilvyou.entity;

public class JiFen {

	private String score;
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}

}
