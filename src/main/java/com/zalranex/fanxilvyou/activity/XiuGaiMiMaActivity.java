/*
 * Lets the signed-in user change their password. Tapping the confirm text runs ifNull, which reads
 * the three fields into sOldPw, sNewPw1 and sNewPw2. Only if that passes does xiuGaiMiMa post the
 * user id with the old and new passwords, so the check must run first. A zero error code closes
 * the screen, and the server's message is toasted either way.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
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
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

public class XiuGaiMiMaActivity extends BaseActivity {

	private Context mContext;

	private EditText et_oldPw, et_newPw1, et_newPw2;
	private TextView tv_ok;

	private String sOldPw, sNewPw1, sNewPw2;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiu_gai_mi_ma);
		setLeftButtonEnable();
		setBarTitle("修改密码");
		mContext = this;
		initView();
	}

	private void initView() {
		// The user id is read once through SP_Utils under "uid" and sent with the request.
		uid = new SP_Utils(mContext, "uid").getData();

		tv_ok = (TextView) findViewById(R.id.tv_ok);
		et_oldPw = (EditText) findViewById(R.id.et_oldPw);
		et_newPw1 = (EditText) findViewById(R.id.et_newPw1);
		et_newPw2 = (EditText) findViewById(R.id.et_newPw2);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ifNull()) {
					xiuGaiMiMa();
				}
			}
		});
	}

	private void xiuGaiMiMa() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("old_pwd", sOldPw);
		params.addBodyParameter("new_pwd", sNewPw1);
		http.send(HttpRequest.HttpMethod.POST, "https://travel-api.example/index.php?s=/Home/Api/editPassword", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("xiugai", arg0.result);
				RetBase retBase = JSON.parseObject(arg0.result, RetBase.class);
				if(retBase.getError()==0){
					XiuGaiMiMaActivity.this.finish();
				}
				ShowToast.showToast(mContext, retBase.getMsg());
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure only dismisses the dialog; no message is shown and the screen
				// stays open.
				dissRoundProcessDialog();
			}

		});
	}

	/**
	 * Stops at the first failing check and toasts its message. The checks are: old password
	 * non-empty, new password 6 to 16 characters, confirmation equal to the new one. For example,
	 * a 5-character new password fails even when both copies match.
	 */
	private boolean ifNull() {
		boolean b = false;
		sOldPw = et_oldPw.getText().toString();
		sNewPw1 = et_newPw1.getText().toString();
		sNewPw2 = et_newPw2.getText().toString();

		if (sOldPw.equals("")) {
			ShowToast.showToast(mContext, "请输入您的原密码");
		} else if (sNewPw1.length() < 6 || sNewPw1.length() > 16) {
			ShowToast.showToast(mContext, "请输入您的6-16位新密码");
		} else if (!sNewPw2.equals(sNewPw1)) {
			ShowToast.showToast(mContext, "两次密码不相同请重新输入");
		} else {
			b = true;
		}

		return b;
	}

}
