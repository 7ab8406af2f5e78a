/*
 * 替身：微信 SDK (com.tencent.mm.sdk) 是一个支付服务，这里无法获得，也没有微信 app。这是应用所调用成员的简单替身。
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

// 支付请求，参数来自服务器的预支付订单
public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
