/*
 * Full-screen login screen that checks the phone and password fields and posts them to the server.
 * On error code 0 it stores uid, phone, nickname, user_type and isLogin "yes", each under its own
 * preference key, then closes. Otherwise it shows the server's message. Other taps close the
 * screen or open the forgot-password or registration screens. It extends Activity directly, so it
 * keeps its own loading dialog in mDialog, shown and dismissed around each request.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.Login;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Static reference set to the newest instance in onCreate, so other code can reach this
	 * screen.
	 */
	public static LoginActivity activity;
	private ImageView iv_left;
	private EditText et_phone;
	private EditText et_pw;
	private TextView tv_denglu;
	private TextView tv_wjpw;
	private TextView tv_zhuce;
	private Context mContext;

	private Intent intent;
	private long firstTime;
	private String sPhone;
	private String sPw;
	/**
	 * Holds only the most recently created loading dialog; dissRoundProcessDialog dismisses that
	 * one.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		setContentView(R.layout.activity_login);
		activity = this;
		mContext = this;
		MyApp.addActivity(this);
		initView();
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pw = (EditText) findViewById(R.id.et_pw);
		tv_denglu = (TextView) findViewById(R.id.tv_denglu);
		tv_wjpw = (TextView) findViewById(R.id.tv_wjpw);
		tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_denglu.setOnClickListener(this);
		tv_wjpw.setOnClickListener(this);
		tv_zhuce.setOnClickListener(this);
		iv_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_denglu:
			// login runs only when ifNull returns true, that is, when both fields are non-empty.
			if (ifNull()) {
				login();
			}
			break;
		case R.id.tv_wjpw:
			intent = new Intent(mContext, WangJiMiMAActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_zhuce:
			intent = new Intent(mContext, ZhuCeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Copies both fields into sPhone and sPw, which login() sends. Phone is checked first, so with
	 * both fields empty only the phone toast appears and the result is false.
	 */
	private boolean ifNull() {
		boolean flag = false;
		sPhone = et_phone.getText().toString();
		sPw = et_pw.getText().toString();
		if (sPhone.equals("")) {
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (sPw.equals("")) {
			Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	private void login() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", sPhone);
		params.addBodyParameter("password", sPw);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/index.php?s=/Home/Api/login",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
						Log.i("login_error", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						Log.i("login", arg0.result);
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						if (base.getError() == 0) {
							Login login = JSON.parseObject(base.getData(),
									Login.class);
							// Each value goes to a separate SP_Utils key. Screens read these keys
							// to know who is signed in, for example uid in the complaint and
							// message screens.
							SP_Utils sp1 = new SP_Utils(mContext, "uid");
							sp1.setData(login.getUid());
							SP_Utils sp2 = new SP_Utils(mContext, "phone");
							sp2.setData(login.getPhone());
							SP_Utils sp3 = new SP_Utils(mContext, "nickname");
							sp3.setData(login.getNickname());
							SP_Utils sp4 = new SP_Utils(mContext, "user_type");
							sp4.setData(login.getUser_type());
							SP_Utils sp5 = new SP_Utils(mContext,"isLogin");
							// The literal "yes" must match what other screens compare, such as
							// LiuYanActivity's check before it sends uid.
							sp5.setData("yes");
							ShowToast.showToast(mContext, "登录成功");
							finish();
						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
					}
				});
	}

	/**
	 * 显示加载对话框，屏蔽Home键和搜索键
	 * 
	 * @param context
	 */
	public void showRoundProcessDialog(Context context) {
		// Returning true consumes Home and Search. Any other key, including Back, returns false
		// and gets the dialog's default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};

		// A new dialog is created on every call and replaces the previous mDialog reference.
		mDialog = new Dialog(context, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The layout is set after show(), so the loading view replaces the dialog's content once
		// its window exists.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check covers a dismiss request made before any dialog has been shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
