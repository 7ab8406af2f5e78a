/*
 * Payment screen. It shows the order title and amount from the intent, and on tap posts uid and
 * order tag to fetch payment parameters. Those parameters are copied into a PayReq and sent
 * through the IWXAPI created and registered with KeyLibs.weixin_appId in onCreate. The displayed
 * amount is not sent; the request carries only uid and tag. The flag extra goes into a static
 * field so it outlives this instance.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.KeyLibs;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

/**
 * 支付：显示订单名称和金额，微信支付
 */
public class ZhiFuActivity extends BaseActivity {

	/** "1" 活动报名订单，其他为商品/团购/酒店订单；支付结果页 WXPayEntryActivity 读取 */
	public static String flag;

	private Context mContext;
	private TextView tv_title, tv_jiage, tv_zhifu;
	private String uid, title, jiage, num;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifu);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("支付");
		// Static, so each new ZhiFuActivity overwrites it and readers always see the value of the
		// last one opened.
		flag = getIntent().getStringExtra("flag");
		// The API is registered here, before any tap can reach zhiFu and call sendReq.
		api = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
		api.registerApp(KeyLibs.weixin_appId);
		initView();
	}

	private void initView() {
		uid = new SP_Utils(mContext, "uid").getData();
		title = getIntent().getStringExtra("title");
		// Arrives as already formatted text, e.g. "100.00" from TianXieZiLiaoActivity, and is only
		// displayed.
		jiage = getIntent().getStringExtra("jiage");
		num = getIntent().getStringExtra("num");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);

		tv_title.setText(title);
		tv_jiage.setText("¥" + jiage);
		tv_zhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zhiFu();
			}
		});
	}

	// 获取微信支付参数，然后调起微信支付
	private void zhiFu() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("tag", num);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/wxPay", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dissRoundProcessDialog();
						Log.i("zhifu", info.result);
						RetBase base = JSON.parseObject(info.result, RetBase.class);
						if (base.getError() == 0) {
							// data is a JSON object string; each lowercase key maps onto one
							// PayReq field, and a missing key leaves that field null.
							JSONObject json = JSON.parseObject(base.getData());
							PayReq req = new PayReq();
							req.appId = json.getString("appid");
							req.partnerId = json.getString("partnerid");
							req.prepayId = json.getString("prepayid");
							req.packageValue = json.getString("package");
							req.nonceStr = json.getString("noncestr");
							req.timeStamp = json.getString("timestamp");
							req.sign = json.getString("sign");
							// Hands the request to the WeChat app; the payment result is not
							// delivered to this callback.
							api.sendReq(req);
						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
					}
				});
	}
}
