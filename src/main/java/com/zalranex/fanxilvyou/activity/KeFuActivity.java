/*
 * Lets a signed-in user see a support phone number, call it, and send a complaint. onCreate reads
 * the stored uid, wires the phone label and submit button, then calls getPhone, which posts a
 * request and, on error code 0, stores the returned tel in sPhone and shows it. Tapping the phone
 * label opens a dialog built from sPhone with call and cancel actions. Tapping submit copies the
 * text field into sContent and, if it is non-empty, upData posts it with uid and closes the screen
 * on success.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.Phone;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

public class KeFuActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_phone;
	private EditText et_tousu;
	private Button btn_tousu;
	private Context mContext;
	/**
	 * Read once in initView from the "uid" preference and sent unchanged with every complaint.
	 */
	private String uid;
	/**
	 * Written only by getPhone's success branch and read by the dial dialog, so it stays null
	 * until that request succeeds with error 0.
	 */
	private String sPhone;
	/**
	 * Set in onClick just before upData runs, which reads it when building the request body.
	 */
	private String sContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);
		mContext=this;
		setLeftButtonEnable();// 激活左侧导航按钮
		setBarTitle("客服投诉");	
		MyApp.addActivity(this);
		initView();
		// Must run after initView, because its success callback writes to tv_phone, which initView
		// looks up.
		getPhone();
	}

	private void initView() {
		uid=new SP_Utils(mContext,"uid").getData();
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		et_tousu=(EditText) findViewById(R.id.et_tousu);
		btn_tousu=(Button) findViewById(R.id.btn_tousu);
		tv_phone.setOnClickListener(this);
		btn_tousu.setOnClickListener(this);
	}

	private void getPhone() {
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/serviceTel", new RequestCallBack<String>() {

			
			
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
				Log.i("phone", arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// Only error 0 updates the label and sPhone; any other code leaves both unchanged
				// and shows nothing.
				if(base.getError()==0){
					Phone p=JSON.parseObject(base.getData(), Phone.class);
					sPhone=p.getTel();
					tv_phone.setText(p.getTel());
				} 
			}
		});
	}

	private void upData() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("content", sContent);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/customService", params, new RequestCallBack<String>() {

			
			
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
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// On error 0 the screen closes and a success toast is shown; otherwise the
				// server's message is shown and the typed text stays for another try.
				if(base.getError()==0){
					// The toast after finish() still works, since mContext keeps the same object.
					finish();
					ShowToast.showToast(mContext, "投诉成功");
				} else {
					ShowToast.showToast(mContext, base.getMsg());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			final Dialog dia = new AlertDialog.Builder(mContext).create();
			View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null);
			dia.show();
			dia.getWindow().setContentView(view);
			TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
			TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
			// This local shadows the tv_phone field; it is the label inside the dialog, not the
			// one on the screen.
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText("客服电话："+sPhone);
			tv_boda.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the call starts. ACTION_CALL places the call
					// directly rather than opening the dialer, which needs the CALL_PHONE
					// permission.
					dia.dismiss();
					Intent intent = new Intent();  
				     
				    //设置intent的动作为拨打电话  
				    intent.setAction(Intent.ACTION_CALL);  
				     
				    //设置intent的data,就是节点为tel的URI Data  
				    intent.setData(Uri.parse("tel:"+sPhone));  
				     
				    //开启Activity  
				    startActivity(intent);  
				}
			});

			tv_quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
			break;
			
		case R.id.btn_tousu:
			sContent=et_tousu.getText().toString();
			// Only an empty string blocks the request, so text of spaces alone is still sent.
			if(sContent.equals("")){
				ShowToast.showToast(mContext, "请输入投诉内容");
			} else {
				upData();
			}
			
			break;
		default:
			break;
		}
	}

}
