/*
 * Receives the WeChat SDK's payment result, shows a toast for it, and sends the user on to one of
 * two list screens. The SDK API is built in onCreate with the app id. Both onCreate and
 * onNewIntent pass the incoming intent to handleIntent, which calls onResp back on this activity.
 * The static flag in ZhiFuActivity must be set before the payment starts, because its value when
 * the result arrives picks the destination screen. For error codes 0, -1 and -2 the activity
 * starts the next screen and finishes; other codes leave it open.
 */
package com.zalranex.fanxilvyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.MyDingDanActivity;
import com.zalranex.fanxilvyou.activity.MyHuoDongActivity;
import com.zalranex.fanxilvyou.activity.ZhiFuActivity;
import com.zalranex.fanxilvyou.utils.KeyLibs;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;
	private TextView tv_pay;
	private int i = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_result);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		// The api must be created here, before handleIntent, because onNewIntent reuses it without
		// checking for null.
		api = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this result intent rather
		// than the one that first launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are acted on; other response types are ignored and the screen
		// stays up.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// The value is read when the result arrives, so a change made in ZhiFuActivity after
			// the payment started changes where the user is sent.
			String flag=ZhiFuActivity.flag;
			Log.i("zhifudata", flag+"==");
			if(flag!=null){
				if(flag.equals("1")){
					// For example, flag "1" with errCode -2 sets the cancel text, shows a toast,
					// opens MyHuoDongActivity with flag "0", and closes this screen.
					if (resp.errCode == -2) {//用户取消
						tv_pay.setText("支付取消!");
						Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_LONG).show();
						Intent intent=new Intent(WXPayEntryActivity.this,MyHuoDongActivity.class);
						intent.putExtra("flag", "0");
						startActivity(intent);
						finish();
					} else if (resp.errCode == -1) {//支付错误
						tv_pay.setText("支付失败!");
						Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
						Intent intent=new Intent(WXPayEntryActivity.this,MyHuoDongActivity.class);
						intent.putExtra("flag", "0");
						startActivity(intent);
						finish();
					} else if(resp.errCode == 0){//支付成功
						Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_LONG).show();
						Intent intent=new Intent(WXPayEntryActivity.this,MyHuoDongActivity.class);
						intent.putExtra("flag", "0");
						startActivity(intent);
						finish();
					}
				}else	if (resp.errCode == -2) {//用户取消
					tv_pay.setText("支付取消!");
					Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(WXPayEntryActivity.this,MyDingDanActivity.class);
					intent.putExtra("flag2", "1");
					intent.putExtra("flag", "0");
					startActivity(intent);
					finish();
				} else if (resp.errCode == -1) {//支付错误
					tv_pay.setText("支付失败!");
					Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(WXPayEntryActivity.this,MyDingDanActivity.class);
					intent.putExtra("flag2", "1");
					intent.putExtra("flag", "0");
					startActivity(intent);
					finish();
				} else if(resp.errCode == 0){//支付成功
					Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(WXPayEntryActivity.this,MyDingDanActivity.class);
					intent.putExtra("flag2", "1");
					intent.putExtra("flag", "0");
					startActivity(intent);
					finish();
				}
			}else{
				// A null flag takes the same three paths as a flag other than "1", so a missing
				// flag still routes to MyDingDanActivity.
				if (resp.errCode == -2) {//用户取消
					Log.i("zhifudata", "==");
					tv_pay.setText("支付取消!");
					Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(WXPayEntryActivity.this,MyDingDanActivity.class);
					intent.putExtra("flag2", "1");
					intent.putExtra("flag", "0");
					startActivity(intent);
					finish();
				} else if (resp.errCode == -1) {//支付错误
					tv_pay.setText("支付失败!");
					Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(WXPayEntryActivity.this,MyDingDanActivity.class);
					intent.putExtra("flag2", "1");
					intent.putExtra("flag", "0");
					startActivity(intent);
					finish();
				} else if(resp.errCode == 0){//支付成功
					Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_LONG).show();
					Intent intent=new Intent(WXPayEntryActivity.this,MyDingDanActivity.class);
					intent.putExtra("flag2", "1");
					intent.putExtra("flag", "0");
					startActivity(intent);
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
