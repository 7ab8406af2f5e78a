/*
 * 替身：微信 SDK (com.tencent.mm.sdk) 是一个支付服务，这里无法获得，也没有微信 app。这是应用所调用成员的简单替身。
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

	// 微信支付的请求/回应类型
	int COMMAND_PAY_BY_WX = 5;
}
