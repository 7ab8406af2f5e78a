/*
 * 替身：微信 SDK (com.tencent.mm.sdk) 是一个支付服务，这里无法获得，也没有微信 app。这是应用所调用成员的简单替身。
 */
package com.tencent.mm.sdk.modelbase;

// 发给微信的请求
public abstract class BaseReq {

	public abstract int getType();
}
