/*
 * Shows the signed-in user's points balance. onCreate sets up the title bar, whose right-hand text
 * opens the points detail screen. initView then reads the stored uid and wires up the rules row,
 * and getJiFen posts that uid and writes the returned score into tv_jifen. initView must run
 * before getJiFen because the request body uses the uid it loads.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.JiFen;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

/*
 * 我的积分
 * */
public class WoDeJiFenActivity extends BaseActivity{

	private LinearLayout ll_guize;
	private TextView tv_jifen;
	private Context mContext;
	private String uid;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodejifen);
		mContext =this;
		setLeftButtonEnable();
		setBarTitle("我的积分");
		setRightTextViewEnable();
		setRightText("积分明细", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, JiFenMingXiActivity.class);
				startActivity(intent);
			}
		});
		initView();
		getJiFen();
	}

	private void initView() {
		// uid comes from the stored preference under the key "uid"; it is the only parameter
		// getJiFen sends.
		uid = new SP_Utils(mContext, "uid").getData();
		tv_jifen=(TextView) findViewById(R.id.tv_jifen);
		ll_guize=(LinearLayout) findViewById(R.id.ll_guize);
		ll_guize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Intent intent =new Intent(mContext, BangZhuInfoActivity.class);
				intent.putExtra("title", "积分规则");
				// The rules screen receives its title and the id "520" as extras.
				intent.putExtra("id", "520");						
				startActivity(intent);
			}
		});
	}
	
	private void getJiFen() {
		HttpUtils utils =new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/index.php?s=/Home/Api/myIntegral", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure only closes the spinner, so the balance label keeps whatever
				// the layout already shows.
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("jifen", arg0.result);
				RetBase base =JSON.parseObject(arg0.result, RetBase.class);
				// An error of 0 means success: data is parsed again as JiFen and its score is
				// shown. Any other value shows the server's msg as a toast instead.
				if (base.getError()==0) {
					JiFen jf=JSON.parseObject(base.getData(), JiFen.class);
					tv_jifen.setText(jf.getScore());
				}else {
					ShowToast.showToast(mContext, base.getMsg());
				}
			}
		});
	}
}
