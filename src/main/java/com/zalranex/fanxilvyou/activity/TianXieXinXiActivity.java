/*
 * Collects the contact details for an existing activity order, shows one traveller row per adult
 * and submits the order before going on to payment. The user id comes from SP_Utils, and the order
 * object, adult count and total price come from the starting intent. Each time the screen resumes,
 * the traveller records for the order are fetched and setData rebuilds the rows from them. A blank
 * row opens YouKeXinXiActivity to add a traveller, and a filled row opens it to edit one. The next
 * button runs ifNull first and calls upData only if it passes; on a successful reply upData opens
 * ZhiFuActivity.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalranex.fanxilvyou.entity.ChuangJianHuoDong;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YouKeXinXi;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class TianXieXinXiActivity extends BaseActivity {
	private Context mContext;
	private ChuangJianHuoDong huoDong;
	/**
	 * chengren holds the "cr" extra and is parsed as an int in setData to give the number of rows.
	 * zongjia is shown on screen and passed unchanged to the payment screen.
	 */
	private String uid,chengren,zongjia;
	private TextView tv_title,tv_stime,tv_renshu,tv_zongjia,tv_next;
	private EditText et_username,et_phone,et_email,et_beizhu;
	/**
	 * ifNull fills these from the inputs just before upData sends them, so upData must not run
	 * without ifNull having run first.
	 */
	private String sUsername,sPhone,sEmail,sBeiZhu;
	private LinearLayout ll_xinxi;
	
	/**
	 * Traveller records in server order; record i fills row i.
	 */
	private List<YouKeXinXi> xinxi = new ArrayList<YouKeXinXi>();
	private int j = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tian_xie_xin_xi);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("填写信息");
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fetch sits in onResume, not onCreate, so after returning from YouKeXinXiActivity the
		// rows are redrawn with the latest records.
		getYouKeXinXi();
	}

	private void initView() {
		SP_Utils sp = new SP_Utils(mContext, "uid");
		uid = sp.getData();
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The intent must carry a bundle under "bundle" holding "huoDong"; its title, count, start
		// date and order number are used throughout the screen.
		huoDong = (ChuangJianHuoDong) bundle.getSerializable("huoDong");
		
		chengren = getIntent().getStringExtra("cr");
		zongjia = getIntent().getStringExtra("zongjia");
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
		tv_renshu = (TextView) findViewById(R.id.tv_renshu);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		tv_next = (TextView) findViewById(R.id.tv_next);
		et_username = (EditText) findViewById(R.id.et_username);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		
		ll_xinxi = (LinearLayout) findViewById(R.id.ll_xinxi);
		
		tv_title.setText(huoDong.getTitle());
		tv_renshu.setText("出游人数："+huoDong.getNum()+"人");
		// Appending "000" to the string multiplies the value by 1000 before parsing; for example,
		// "1500000000" becomes 1500000000000L.
		tv_stime.setText("出发日期：" + Contacts.getFormatedDateTime(Long.parseLong(huoDong.getStart_date()+"000")));
		tv_zongjia.setText("¥" + zongjia);
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// upData runs only when ifNull returns true.
				if (ifNull()) {
					upData();
				}
			}
		});
	}
	
	/**
	 * 获取游客信息
	 */
	private void getYouKeXinXi() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("order_no", huoDong.getOrder_no());
		
		utils.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/actYouk", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			// On failure setData is not called, so the rows already on screen stay as they are.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("youkexinxi", arg0.result);
				RetBase retBase = JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error check, so an error reply still leads
				// setData to draw one blank row per adult.
				xinxi.clear();
				if (retBase.getError() == 0) 
					xinxi.addAll(JSON.parseArray(retBase.getData(), YouKeXinXi.class));
				
				setData();
			}
		});
	}
	
	/**
	 * 设置数据
	 */
	private void setData() {
		// Without this, each onResume would add a second set of rows on top of the old ones.
		ll_xinxi.removeAllViews();//移除所有布局控件
		
		// For example, with "cr" = "3" and two records, rows 0 and 1 are filled and row 2 stays
		// blank.
		for (int i = 0; i < Integer.parseInt(chengren); i++) {
			final View view = LayoutInflater.from(mContext).inflate(R.layout.item_youke, null);
			
			TextView tv_uName = (TextView) view.findViewById(R.id.tv_uName);
			TextView tv_zhengjian = (TextView) view.findViewById(R.id.tv_zhengjian);
			
			if (xinxi.size() > i) {
				final YouKeXinXi xx = xinxi.get(i);
				tv_uName.setText(xx.getName());
				tv_zhengjian.setText(xx.getCertificates_type()+":"+xx.getCertificates_no());
			}
			
			final RelativeLayout ll_all = (RelativeLayout) view.findViewById(R.id.ll_all);
			ll_xinxi.addView(view);
			// The row's index is stored as a tag so the click handler can read its own position.
			ll_all.setTag(i);
			ll_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int j = (Integer) ll_all.getTag();
					Intent intent = new Intent(mContext,YouKeXinXiActivity.class);
					Log.i("xinxi", j+"=="+xinxi.size());
					// The index is checked against the size of xinxi at click time. An existing
					// record is sent with flag "1" to edit it; otherwise flag "0" opens an empty
					// form. The order number is always sent.
					if (xinxi.size()> j) {
						intent.putExtra("xinxi", xinxi.get(j));
						intent.putExtra("flag", "1");
					}else {
						intent.putExtra("flag", "0");
					}
					intent.putExtra("dingdanhao", huoDong.getOrder_no());
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 上传完善订单信息
	 */
	private void upData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("order_no", huoDong.getOrder_no());
		params.addBodyParameter("intended_person", sUsername);
		params.addBodyParameter("intended_tel", sPhone);
		params.addBodyParameter("intended_email", sEmail);
		params.addBodyParameter("remark", sBeiZhu);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/perfectActorder", params, new RequestCallBack<String>() {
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
				Log.i("wanshandingdan", arg0.result);
				RetBase retBase = JSON.parseObject(arg0.result, RetBase.class);
				
				// The order number goes to the payment screen under "num". The server message is
				// shown as a toast whether or not the call succeeded.
				if (retBase.getError() == 0) {
					Intent intent = new Intent(mContext,ZhiFuActivity.class);
					intent.putExtra("title", huoDong.getTitle());
					intent.putExtra("jiage", zongjia);
					intent.putExtra("num", huoDong.getOrder_no());
					intent.putExtra("flag", "1");
					startActivity(intent);
				}
				ShowToast.showToast(mContext, retBase.getMsg());
			}
		});
	}
	
	/**
	 * 检测不为null
	 */
	private boolean ifNull() {//false:有空noll
		// Returns true only when name, phone and email are all non-empty; the remark is optional.
		// Fields are checked in the order name, phone, email, and the toast names only the first
		// empty one.
		boolean flag = false;
		
		sUsername = et_username.getText().toString();
		sPhone = et_phone.getText().toString();
		sEmail = et_email.getText().toString();
		sBeiZhu = et_beizhu.getText().toString();
		
		// Only an empty string fails this check, so a field holding spaces counts as filled.
		if (sUsername.equals("")) {
			ShowToast.showToast(mContext, "请输入您的姓名");
		}else if (sPhone.equals("")) {
			ShowToast.showToast(mContext, "请输入您的手机号");
		}else if (sEmail.equals("")) {
			ShowToast.showToast(mContext, "请输入您的邮箱");
		}else{
			flag = true;
		}
		return flag;
	}
}
