/*
 * Three plain fields with accessors and no parsing of their own.
 */
package com.zalranex.fanxilvyou.entity;

/**
 * 接口返回的外层：error==0 为成功，data 为数据的 JSON 文本
 */
public class RetBase {

	/**
	 * Unset, the int reads 0, so a reply that never sets an error value looks the same as one that
	 * sets it to 0.
	 */
	private int error;
	private String msg;
	private String data;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
