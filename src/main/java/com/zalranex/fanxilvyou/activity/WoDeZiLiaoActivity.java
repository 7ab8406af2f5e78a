/*
 * Lets the user view and edit their profile: nickname, sex, birthday and head image, with links to
 * the address and password screens. onCreate prepares the image loader and clears IMAGE_PATH, then
 * getData fills the form from the server and keeps complete for later. The pickers write their
 * choice into fields (sexFlag, year, month, day) and post a message to handler, which updates the
 * matching label. The image path is read in onResume after the chooser returns. The save button
 * runs ifNull and then upData, which builds the request from those fields and labels and closes
 * the screen when the server reports error 0.
 */
package com.zalranex.fanxilvyou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YongHuZiLiao;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.ChooseIconDialog3;
import com.zalranex.fanxilvyou.view.CircleImageView;

import java.io.File;

/*
 * 我的资料
 * */
public class WoDeZiLiaoActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private LinearLayout ll_xiugaipw,ll_dizhi,ll_head,ll_sex,ll_bth;
	private Intent mIntent;
	private ImageLoader loader;
	private EditText et_username;
	private TextView tv_phone,tv_sex,tv_bth;
	private CircleImageView iv_head;
	private String uid,sName,complete;
	/**
	 * Set to 1 once the head row is tapped; onResume and upData use IMAGE_PATH only while it is 1.
	 */
	private int is_icon=0;
	private int year,month,day;
	/**
	 * A value of 3 means no sex was picked this session, so upData leaves the sex parameter out.
	 * The two picker choices set 0 and 1.
	 */
	private int sexFlag =3;
	/**
	 * Static and reset to null in each onCreate, so a path left by an earlier instance is not
	 * reused.
	 */
	public static String IMAGE_PATH;
	private File file; 
	ChooseIconDialog3 chooseic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodeziliao);
		mContext =this;
		setLeftButtonEnable();
		setBarTitle("我的资料");
		setRightTextViewEnable();
		setRightText("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ifNull()) {
					upData();
				}
			}
		});
		loader =ImageLoader.getInstance();
		// The loader is initialised with a default configuration before getData runs, because
		// getData's reply uses it to display the head image.
		loader.init(ImageLoaderConfiguration.createDefault(mContext));
		IMAGE_PATH =null;
		initView();
		getData();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the image chooser. When a non-empty path
		// is present, it is shown in the head view and kept as file for upData.
		if (is_icon==1 && IMAGE_PATH!=null && !IMAGE_PATH.isEmpty()) {
			iv_head.setImageURI(Uri.parse(IMAGE_PATH));
			file = new File(IMAGE_PATH);
		}
	}
	
	private void initView() {
		uid =new SP_Utils(mContext, "uid").getData();
		chooseic =new ChooseIconDialog3(mContext);
		ll_xiugaipw=(LinearLayout) findViewById(R.id.ll_xiugaipw);
		ll_dizhi=(LinearLayout) findViewById(R.id.ll_dizhi);
		ll_head=(LinearLayout) findViewById(R.id.ll_head);
		ll_sex=(LinearLayout) findViewById(R.id.ll_sex);
		ll_bth=(LinearLayout) findViewById(R.id.ll_bth);
		iv_head=(CircleImageView) findViewById(R.id.iv_head);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_sex =(TextView) findViewById(R.id.tv_sex);
		tv_bth=(TextView) findViewById(R.id.tv_bth);
		et_username =(EditText) findViewById(R.id.et_username);
		ll_xiugaipw.setOnClickListener(this);
		ll_dizhi.setOnClickListener(this);
		ll_head.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_bth.setOnClickListener(this);
	}
	
	private void getData(){
		HttpUtils utils =new HttpUtils(); 
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/index.php?s=/Home/Api/personalData", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
				Log.i("myZiLiao_error", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("myZiLiao", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError() == 0) {
					YongHuZiLiao zl =JSON.parseObject(base.getData(), YongHuZiLiao.class);
					// complete is stored only so upData can send it back unchanged.
					complete =zl.getComplete();
					et_username.setText(zl.getNickname());
					tv_phone.setText(zl.getTel());
					if (zl.getFace()!=null) {
						loader.displayImage("http://app-server.example/"+zl.getPic(), iv_head);
					}
					// A server sex of "0" shows 男 and any other value shows 女. sexFlag is not set
					// here, so this value is not resent unless the user picks again.
					if (zl.getSex().equals("0")) {
						tv_sex.setText("男");
					}else {
						tv_sex.setText("女");
					}
					
					// An empty birthday leaves the label's existing text, which upData then
					// compares against "未设置".
					if (!zl.getBirthday().equals("")) {
						tv_bth.setText(zl.getBirthday());
					}
				}
			}
		});
	}
	
	private boolean ifNull() {
		boolean flag=true;
		sName=et_username.getText().toString();
		if (sName.equals("")) {
			ShowToast.showToast(mContext, "用户名不能为空");
			flag=false;
		}
		return flag;
	}
	
	@SuppressLint("NewApi")
	private void upData() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		// Example: tapping 女 sets sexFlag to 1, so "sex"="1" is sent; with no pick, sexFlag stays
		// 3 and no sex is sent.
		if (sexFlag != 3) { 
			params.addBodyParameter("sex", sexFlag + "");
		}
		params.addBodyParameter("complete", complete);
		// Once a date is picked, the label holds the handler's year/month/day text; otherwise it
		// holds the server's string from getData, and either is sent as birthday.
		if (!tv_bth.getText().toString().equals("未设置")) {
			params.addBodyParameter("birthday", tv_bth.getText().toString());
		}
		params.addBodyParameter("nickname", sName);
		if (is_icon==1 && IMAGE_PATH!=null && !IMAGE_PATH.isEmpty()) {
			params.addBodyParameter("idcard_img", file);
		}
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/index.php?s=/Home/Api/editpersonalData", params, new RequestCallBack<String>() {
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
				if (base.getError()==0) {
					finish();
				}
				// The server's msg is shown as a toast both on success, after finish, and on
				// error, when the form stays open.
				ShowToast.showToast(mContext, base.getMsg());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head:
			is_icon = 1;
			// is_icon is set before the chooser is shown, anchored to the tapped row at offset
			// 0,0.
			chooseic.show(v, 0, 0);	
			break;
		case R.id.ll_sex:
			showPw();
			break;
		case R.id.ll_bth:
			showBth();
			break;
		case R.id.ll_dizhi:
			mIntent=new Intent(mContext, DiZhiActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ll_xiugaipw:
			mIntent=new Intent(mContext, XiuGaiMiMaActivity.class);
			startActivity(mIntent);
			break;
		}
	}
	
	private void showBth() {
		Time time = new Time();  
        time.setToNow();
		DatePickerDialog datePicker =new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				WoDeZiLiaoActivity.this.year = year;
				// DatePicker months start at 0, so January (monthOfYear 0) becomes 1 and the label
				// reads year/1/day, with no zero padding.
				month = monthOfYear+1;
				day = dayOfMonth;
				handler.sendEmptyMessage(2);
			}
		}, time.year, time.month, time.monthDay);
		datePicker.show();

	}

	private void showPw() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dailog_sex,
				null);
		final Dialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		TextView tv_nan =(TextView) view.findViewById(R.id.tv_nan);
		TextView tv_nv=(TextView) view.findViewById(R.id.tv_nv);
		tv_nan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexFlag =0;
				handler.sendEmptyMessage(1);
				dialog.dismiss();
			}
		});
		tv_nv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexFlag =1;
				handler.sendEmptyMessage(1);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * what 1 refreshes the sex label from sexFlag, and what 2 writes the chosen date into the
	 * birthday label; both are posted from the picker callbacks.
	 */
	private Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (sexFlag == 0) {
					tv_sex.setText("男");
				}else if(sexFlag==1){
					tv_sex.setText("女");
				}
				break;
			case 2:
				tv_bth.setText(year + "/" + month + "/" + day);
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are passed to chooseic, with their request code and data; other
		// results are dropped.
		switch (resultCode) {
		case Activity.RESULT_OK:
			chooseic.getStartPhotoZoom(requestCode, data);
			break;

		default:
			break;
		}
	}
}
