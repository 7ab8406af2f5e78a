/*
 * 替代品：xUtils 2 (com.lidroid.xutils) 无法获得，这是应用所调用成员的小型替代，不是原库。
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** 应用只用 POST。 */
	public enum HttpMethod {
		POST
	}
}
