/*
 * 替身：微信 SDK (com.tencent.mm.sdk) 是一个支付服务，这里无法获得，也没有微信 app。这是应用所调用成员的简单替身：
 * 它自己充当微信，对支付总是回答“没有付款”(用户取消，errCode -2)。sendReq(PayReq) 像微信那样把结果交回应用：
 * 启动应用的 <包名>.wxapi.WXPayEntryActivity，结果放在 Intent 里；handleIntent 从 Intent 读出结果，
 * 调用 handler.onResp(PayResp)。
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXApiImpl implements IWXAPI {

	// 支付回答的 errCode，默认 -2 (用户取消)。只有测试设置它 (例如设为 0 表示已付款)；应用代码不设置它。
	public static int payErrCode = -2;

	private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
	private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;

	WXApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	// 替身本身充当微信 app
	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.putExtra(KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
		intent.putExtra(KEY_ERR_CODE, payErrCode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent.getIntExtra(KEY_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(KEY_ERR_CODE, -2);
		handler.onResp(resp);
		return true;
	}
}
