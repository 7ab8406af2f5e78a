/*
 * 替代品：xUtils 2 (com.lidroid.xutils) 无法获得，这是应用所调用成员的小型替代，不是原库。
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** 请求的回调，全部在主线程调用：先 onStart，再 onSuccess 或 onFailure 之一。 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
