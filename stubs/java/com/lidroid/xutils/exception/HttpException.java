/*
 * 替代品：xUtils 2 (com.lidroid.xutils) 无法获得，这是应用所调用成员的小型替代，不是原库。
 */
package com.lidroid.xutils.exception;

/** 请求失败：连接出错，或服务器答复非 2xx 状态码。 */
public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(exceptionCode + " " + detailMessage);
	}
}
