/*
 * Registration screen. The get-code button checks only that the phone is non-empty, posts it, and
 * on success starts a 60-second countdown that disables the button. The OK button runs ifNull,
 * which validates the four fields and copies them into the string fields; zhuce then sends those
 * copies. A successful registration toasts and finishes the screen.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;

// 注册：手机号、短信验证码、密码
public class ZhuCeActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_phone,et_sms,et_pw1,et_pw2;
	
	/**
	 * Filled by ifNull (all four) and by the get-code click (phone only); zhuce reads them, so
	 * ifNull must run just before it.
	 */
	private String sPhone,sms,sPw1,sPw2;
	
	private TextView tv_ok;
	private TextView tv_huoqusms;
	
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("注册");
		
		initView();
		
	}
	private void initView() {
		tv_ok  = (TextView) findViewById(R.id.tv_ok);
		tv_huoqusms = (TextView) findViewById(R.id.tv_huoqusms);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_sms = (EditText) findViewById(R.id.et_sms);
		et_pw1 = (EditText) findViewById(R.id.et_pw1);
		et_pw2 = (EditText) findViewById(R.id.et_pw2);
		tv_ok.setOnClickListener(this);
		tv_huoqusms.setOnClickListener(this);
	}
	//判空
	private boolean ifNull() {
		// Stays false unless every check passes; checks run in order and only the first failure is
		// toasted.
		boolean flag = false;
		sPhone = et_phone.getText().toString();
		sms = et_sms.getText().toString();
		sPw1 = et_pw1.getText().toString();
		sPw2 = et_pw2.getText().toString();
		
		if (sPhone.equals("")) {
			ShowToast.showToast(mContext, "请输入您的手机号");
		}else if (sms.equals("")) {
			ShowToast.showToast(mContext, "请输入验证码");
		}else if (sPw1.length() < 6 || sPw1.length() > 16 ) {
			ShowToast.showToast(mContext, "请输入6-16位数密码");
		}else if (!sPw1.equals(sPw2)) {
			ShowToast.showToast(mContext, "两次密码输入不相同，请重新输入");
		}else {
			flag = true;
		}
		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			if (ifNull()) {
				zhuce();
			}
			break;
		case R.id.tv_huoqusms:
			// Read fresh here because ifNull may not have run yet.
			sPhone = et_phone.getText().toString();
			
			if (sPhone.equals("")) {
				ShowToast.showToast(mContext, "请输入您的手机号");
			}else {
				getSMS();
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * 60000 ms total with a tick every 1000 ms; start() is only called after the server accepts
	 * the code request.
	 */
	private MyCount count=new MyCount(1000*60,1000);
	public class MyCount extends CountDownTimer {
		 public MyCount(long millisInFuture,long countDownInterval) {
			  super(millisInFuture,countDownInterval);
		 }
		 
		 @Override
		 public void onTick(long millisUntilFinished) {
			  tv_huoqusms.setEnabled(false);
			  // Shows whole seconds left, e.g. 45000 ms remaining gives "45秒".
			  tv_huoqusms.setText(millisUntilFinished/1000+"秒");
		 }
		 
		 @Override
		 public void onFinish() {
			  // The button is usable again only when the countdown ends.
			  tv_huoqusms.setEnabled(true);
			  tv_huoqusms.setText("重新获取");
		 }
	}
	private void getSMS() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("phone", sPhone);
		
		String url = "http://travel.example/index.php?s=/Home/Api/getSMSCode";
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
						Log.i("codeSMS_error", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						Log.i("codeSMS", arg0.result);
						RetBase ret = JSON.parseObject(arg0.result, RetBase.class);
						if (ret.getError() == 0) {
							count.start();
						}
						// The server message is toasted whether or not the code was sent.
						ShowToast.showToast(mContext, ret.getMsg());
					}
				});
	}
	//注册
	private void zhuce() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", sPhone);
		params.addBodyParameter("password", sPw1);
		params.addBodyParameter("smscode", sms);
		String url = "https://api.example/index.php?s=/Home/Api/register";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("zhuce", arg0.result);
				RetBase ret = JSON.parseObject(arg0.result, RetBase.class);
				if (ret.getError() == 0) {
					ShowToast.showToast(mContext, "注册成功");
					// Closing returns to the screen that opened registration.
					finish();
				}else {
					ShowToast.showToast(mContext, ret.getMsg());
				}
			}
		});
	}
}
