/*
 * Wraps one string, tel, behind a plain setter and getter.
 */
package com.zalranex.fanxilvyou.entity;

public class Phone {

	private String tel;
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}

}
