/*
 * 替代品：xUtils 2 (com.lidroid.xutils) 无法获得，这是应用所调用成员的小型替代，不是原库。
 */
package com.lidroid.xutils.http;

/** 服务器的答复；应用只读 result。 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
