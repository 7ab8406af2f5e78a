/*
 * Second step of password recovery: takes the phone number and SMS code from the intent, checks
 * the new password and posts phone, new password and code to the reset endpoint. On success, it
 * opens the login screen and closes itself along with the earlier recovery and login screens. On a
 * server error, it shows the server's message.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class WangJiMiMaActivity2 extends BaseActivity{

	private TextView tv_ok;
	

	private EditText et_pw1,et_pw2;
	
	private String sPw1,sPw2;
	private String sms;
	private String phone;
	
	
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wangjimimaactivity2);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("找回密码");
		initView();
	}

	private void initView() {
		// Filled by WangJiMiMAActivity's next button; getStringExtra gives null if the screen is
		// opened without these extras.
		sms = getIntent().getStringExtra("sms");
		phone = getIntent().getStringExtra("phone");
		
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		et_pw1 = (EditText) findViewById(R.id.et_pw1);
		et_pw2 = (EditText) findViewById(R.id.et_pw2);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (ifNull()) {
					xiugai();
				}
			}
		});
	}
	//修该密码
	private void xiugai() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		// Only sPw1 is sent; ifNull has already confirmed that sPw2 matches it.
		params.addBodyParameter("new_pwd", sPw1);
		params.addBodyParameter("smscode", sms);
		String url = "https://travel.example/index.php?s=/Home/Api/findPassword";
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
				Log.i("wangjimima", arg0.result);
				RetBase ret = JSON.parseObject(arg0.result, RetBase.class);
				if (ret.getError() == 0) {
					// Opens a new login screen, then finishes this one and, through their static
					// fields, the forgot-password screen and the earlier login screen.
					Intent in = new Intent(mContext,LoginActivity.class);
					startActivity(in);
					finish();
					WangJiMiMAActivity.activity.finish();
					LoginActivity.activity.finish();
					ShowToast.showToast(mContext, "修改成功");
				}else {
					ShowToast.showToast(mContext, ret.getMsg());
				}
				
				
			}
		});
	}
	//判空
	private boolean ifNull() {
		// The length must be 6 to 16 characters inclusive: "12345" is rejected, while "123456"
		// passes if typed the same both times. The length check runs before the match check, so
		// its message shows first.
		boolean flag = false;
		sPw1 = et_pw1.getText().toString();
		sPw2 = et_pw2.getText().toString();
		
		if (sPw1.length() < 6 || sPw1.length() > 16 ) {
			ShowToast.showToast(mContext, "请输入6-16位数密码");
		}else if (!sPw1.equals(sPw2)) {
			ShowToast.showToast(mContext, "两次密码输入不相同，请重新输入");
		}else {
			flag = true;
		}
		
		return flag;
	}

}
