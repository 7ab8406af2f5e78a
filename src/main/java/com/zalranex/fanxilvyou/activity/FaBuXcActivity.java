/*
 * Lets the signed-in user publish a new trip text or edit an existing one, using the "flag" intent
 * extra: "1" means publish and "0" means edit, which also reads the entry "id". The radio group
 * keeps releaser_type at 1 or 2. onClick checks that the text is not empty and that a type is
 * chosen, then Fabu posts uid, type, content and, when editing, id to releaseMe. A reply with
 * error 0 opens FaBuChengGongActivity and closes this screen; the server message is shown as a
 * toast either way.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

public class FaBuXcActivity extends BaseActivity implements View.OnClickListener {

	private String flag;
	private EditText et_mesg;
	private String uid;
	private Context mContext;
	private Button btn_fabu;
	private RadioGroup rg;
	// 0 means no type has been chosen yet
	private int releaser_type=0;
	/**
	 * Set in onClick just before Fabu runs, so Fabu always sends the text as it was when the
	 * button was tapped.
	 */
	private String sMesg;
	/**
	 * Only set when flag is "0", and Fabu only sends it in that same case.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabuxc);
		mContext=this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("发布行程");
		
		initView();
	}

	private void initView() {
		// Read from preferences once per screen creation and sent as the poster's uid.
		uid = new SP_Utils(mContext, "uid").getData();
		btn_fabu = (Button) findViewById(R.id.btn_fabu);
		flag = getIntent().getStringExtra("flag");
		rg = (RadioGroup) findViewById(R.id.rg);
		et_mesg = (EditText) findViewById(R.id.et_mesg);
		// A flag other than "1" or "0" keeps the layout's own button text and reads no id, so the
		// request is sent as a new post.
		if (flag.equals("1")) {
			btn_fabu.setText("发布行程");
		} else if (flag.equals("0")) {
			btn_fabu.setText("编辑行程");
			id = getIntent().getStringExtra("id");
		}
		btn_fabu.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the first two children are read. If neither is checked, for example after
				// the group is cleared, releaser_type keeps its last value.
				RadioButton rb1 = (RadioButton) group.getChildAt(0);
				RadioButton rb2 = (RadioButton) group.getChildAt(1);
				if (rb1.isChecked()) {
					releaser_type=1;
				} else if (rb2.isChecked()) {
					releaser_type=2;
				}
			}
		});
		
	}
	private void Fabu(){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("releaser_type", releaser_type+"");
		params.addBodyParameter("content",sMesg);
		// Must match the check in initView, because id is null unless flag is "0".
		if (flag.equals("0")) {
			params.addBodyParameter("id", id);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/releaseMe", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only closes the loading dialog, so the user gets no message and the
				// screen stays open.
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// With error 0 the success screen is started and this one finishes. Any other code
				// keeps the user here so they can retry.
				if(base.getError()==0){
					Intent intent=new Intent(mContext, FaBuChengGongActivity.class);
					startActivity(intent);
					finish();
				}
				// Runs on both branches, so the server message is shown after a successful post as
				// well.
				ShowToast.showToast(mContext, base.getMsg());
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fabu:
			sMesg = et_mesg.getText().toString();
			// Only an empty string is rejected. Text made only of spaces passes and is posted.
			if (sMesg.equals("")) {
				ShowToast.showToast(mContext, "请输入行程内容");
			} else{
				if(releaser_type==0){
					ShowToast.showToast(mContext, "请选择您的类型");
				}else{
					Fabu();
				}
			}
			break;
		}
	}	
}
