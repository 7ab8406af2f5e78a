/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and types
 * the code in. Requesting the code posts the phone number and, on success, starts a 60-second
 * countdown that disables the request button. The next button checks both fields and hands phone
 * and code to WangJiMiMaActivity2. This screen stores itself in a static field so that the next
 * step can close it.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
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

public class WangJiMiMAActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_phone,et_sms;
	
	private String sPhone,sms;
	
	private TextView tv_next;
	private TextView tv_huoqusms;
	
	
	/**
	 * Set in onCreate; WangJiMiMaActivity2 finishes this screen through it after a successful
	 * reset.
	 */
	public static WangJiMiMAActivity activity;
	
	
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wangjimima);
		mContext = this;
		activity = this;
		setLeftButtonEnable();
		setBarTitle("忘记密码");
		
		initView();
		
	}
	private void initView() {
		tv_next  = (TextView) findViewById(R.id.tv_next);
		tv_huoqusms = (TextView) findViewById(R.id.tv_huoqusms);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_sms = (EditText) findViewById(R.id.et_sms);
		tv_next.setOnClickListener(this);
		tv_huoqusms.setOnClickListener(this);
		
		
	}
	/**
	 * Reads both fields into sPhone and sms, which onClick then uses. Returns true only when both
	 * are non-empty, and toasts the first missing one.
	 */
	private boolean ifNull() {
		boolean flag = false;
		sPhone = et_phone.getText().toString();
		sms = et_sms.getText().toString();
		
		if (sPhone.equals("")) {
			ShowToast.showToast(mContext, "请输入您的手机号");
		}else if (sms.equals("")) {
			ShowToast.showToast(mContext, "请输入验证码");
		}else {
			flag = true;
		}
		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			if (ifNull()) {
				
				// The code is not verified on this screen; it travels with the phone number to the
				// next step, which sends both to the server.
				Intent in = new Intent(mContext,WangJiMiMaActivity2.class);
				
				in.putExtra("sms", sms);
				in.putExtra("phone", sPhone);
				
				startActivity(in);
			}
			break;
		case R.id.tv_huoqusms:
			// Only the phone number is needed to request a code, so only it is read and checked.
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
	 * One timer serves the whole screen: 60 000 ms in 1 000 ms ticks. Calling start again restarts
	 * the countdown.
	 */
	private MyCount count=new MyCount(1000*60,1000);
	public class MyCount extends CountDownTimer {
		 public MyCount(long millisInFuture,long countDownInterval) {
			  super(millisInFuture,countDownInterval);
		 }
		 
		 @Override
		 public void onTick(long millisUntilFinished) {
			  // Keeps the button disabled on each tick; for example, 59 000 ms left shows "59秒".
			  tv_huoqusms.setEnabled(false);
			  tv_huoqusms.setText(millisUntilFinished/1000+"秒");
		 }
		 
		 @Override
		 public void onFinish() {
			  // Re-enables the button once the minute is up.
			  tv_huoqusms.setEnabled(true);
			  tv_huoqusms.setText("重新获取");
		 }
	}
	private void getSMS() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("phone", sPhone);
		
		String url = "http://travel.example/index.php?s=/Home/Api/getSMSCodePwd";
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
						// The countdown starts only on error 0; the server's message is toasted in
						// either case.
						if (ret.getError() == 0) {
							count.start();
						}
						ShowToast.showToast(mContext, ret.getMsg());
					}
				});
	}
	
}
