/*
 * Form for one tourist's name, certificate type, certificate number and phone. The intent extra
 * "flag" selects the mode: "1" edits an existing record passed as "xinxi" and sends it to
 * editTourist by its id. Any other value adds a tourist to order "dingdanhao" via addTourist.
 * Tapping the right-hand "完成" text runs ifNull, which both validates the fields and copies them
 * into the fields the requests read. On error 0 the screen finishes, and the server message is
 * toasted either way.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YouKeXinXi;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

public class YouKeXinXiActivity extends BaseActivity {

	private EditText et_username, et_zhengjian, et_zjhaoma, et_phone;
	private Context mContext;
	/**
	 * name, zj, zjhaoma and phone hold values only after ifNull has copied them from the
	 * EditTexts; uid comes from SP_Utils.
	 */
	private String dingdanhao, name, zj, zjhaoma, phone, uid;
	private String flag;
	private YouKeXinXi xinXi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_ke_xin_xi);
		mContext = this;
		MyApp.addActivity(this);

		setBarTitle("游客信息");
		setLeftButtonEnable();
		setRightTextViewEnable();
		// ifNull must run first because it loads the values that xiuGai and upData send.
		setRightText("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ifNull()) {
					if (flag.equals("1")) {
						xiuGai();
					} else {
						upData();
					}
				}
			}
		});

		initView();
	}

	private void initView() {
		dingdanhao = getIntent().getStringExtra("dingdanhao");
		SP_Utils sp_Utils = new SP_Utils(mContext, "uid");
		uid = sp_Utils.getData();

		flag = getIntent().getStringExtra("flag");

		et_username = (EditText) findViewById(R.id.et_username);
		et_zhengjian = (EditText) findViewById(R.id.et_zhengjian);
		et_zjhaoma = (EditText) findViewById(R.id.et_zjhaoma);
		et_phone = (EditText) findViewById(R.id.et_phone);

		// Only edit mode sets xinXi, which xiuGai needs for getId; add mode leaves it null and
		// only reaches upData.
		if (flag.equals("1")) {
			xinXi = (YouKeXinXi) getIntent().getSerializableExtra("xinxi");
			setData();
		}

	}

	private void setData() {
		et_username.setText(xinXi.getName());
		et_zhengjian.setText(xinXi.getCertificates_type());
		et_zjhaoma.setText(xinXi.getCertificates_no());
		et_phone.setText(xinXi.getTel());
	}

	private void xiuGai() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		// The record id picks which tourist to update; no order number is sent on edit.
		params.addBodyParameter("id", xinXi.getId());
		params.addBodyParameter("name", name);
		params.addBodyParameter("certificates_type", zj);
		params.addBodyParameter("certificates_no", zjhaoma);
		params.addBodyParameter("tel", phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/editTourist", params,
				new RequestCallBack<String>() {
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
						Log.i("updata", arg0.result);
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						if (retBase.getError() == 0) {
							// finish closes the form, and the toast after it still shows the
							// server's message.
							finish();
						}
						ShowToast.showToast(mContext, retBase.getMsg());
					}
				});
	}

	private void upData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		// order_no ties the new tourist to the order, sent with type "1".
		params.addBodyParameter("order_no", dingdanhao);
		params.addBodyParameter("name", name);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("certificates_type", zj);
		params.addBodyParameter("certificates_no", zjhaoma);
		params.addBodyParameter("tel", phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/addTourist", params,
				new RequestCallBack<String>() {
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
						Log.i("updata", arg0.result);
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						if (retBase.getError() == 0) {
							finish();
						}
						ShowToast.showToast(mContext, retBase.getMsg());
					}
				});
	}

	/**
	 * Returns true only when all four fields are non-empty, checking name, type, number and phone
	 * in that order and toasting the first empty one; text is not trimmed, so a lone space passes.
	 */
	private boolean ifNull() {
		name = et_username.getText().toString();
		zj = et_zhengjian.getText().toString();
		zjhaoma = et_zjhaoma.getText().toString();
		phone = et_phone.getText().toString();
		if (name.equals("")) {
			ShowToast.showToast(mContext, "游客姓名不能为空");
			return false;
		} else if (zj.equals("")) {
			ShowToast.showToast(mContext, "请输入您的证件类型");
			return false;
		} else if (zjhaoma.equals("")) {
			ShowToast.showToast(mContext, "请输入您的证件号码");
			return false;
		} else if (phone.equals("")) {
			ShowToast.showToast(mContext, "请输入您的电话号码");
			return false;
		}
		return true;
	}
}
