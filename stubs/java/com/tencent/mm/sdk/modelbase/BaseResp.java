/*
 * 替身：微信 SDK (com.tencent.mm.sdk) 是一个支付服务，这里无法获得，也没有微信 app。这是应用所调用成员的简单替身。
 */
package com.tencent.mm.sdk.modelbase;

// 微信的回应；errCode: 0 成功，-1 错误，-2 用户取消
public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
