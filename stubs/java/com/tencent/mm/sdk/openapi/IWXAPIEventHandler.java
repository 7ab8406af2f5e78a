/*
 * 替身：微信 SDK (com.tencent.mm.sdk) 是一个支付服务，这里无法获得，也没有微信 app。这是应用所调用成员的简单替身。
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

// 接收微信交回的请求和回应
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
