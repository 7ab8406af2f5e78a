/*
 * Lists travel notes and refreshes them every time the screen resumes. onResume re-reads login
 * state and posts to travelsList, replacing the contents of the shared list with parsed YouJi
 * entries and handing them to the adapter. Tapping a row opens YouJiInfoActivity with that entry's
 * id. The right button opens XieYouJiActivity for logged-in users and LoginActivity otherwise.
 * Because the class extends Activity directly, it carries its own loading-dialog pair built around
 * the mDialog field.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.YouJiAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YouJi;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class YouJiActivity extends Activity implements View.OnClickListener {
	private ListView lv_youji;
	private YouJiAdapter adapter;
	private Context mContext;
	private String isLogin;
	private Button left_button, right_button1;
	private List<YouJi> list = new ArrayList<YouJi>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_youji);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading login state here instead of in onCreate means that returning from LoginActivity
		// changes what the right button does without restarting the screen.
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		// Refetching on every resume also picks up a note just written in XieYouJiActivity.
		getYouJi();
	}

	private void initView() {
		adapter = new YouJiAdapter(mContext, list);
		left_button = (Button) findViewById(R.id.left_button);
		right_button1 = (Button) findViewById(R.id.right_button1);
		lv_youji = (ListView) findViewById(R.id.lv_youji);
		lv_youji.setAdapter(adapter);
		lv_youji.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, YouJiInfoActivity.class);
				// The adapter was built on this same list, so position indexes the entry that the
				// tapped row displays.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		left_button.setOnClickListener(this);
		right_button1.setOnClickListener(this);
	}

	/**
	 * 获取游记列表
	 */
	private void getYouJi() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://fxly.example/index.php?s=/Home/Api/travelsList",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure only the dialog closes, and the rows from the last
						// successful load stay on screen.
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.i("youji", responseInfo.result);
						RetBase retBase = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Clearing before the error check makes a failed response show an empty
						// list instead of stale rows.
						list.clear();
						if (retBase.getError() == 0) {
							list.addAll(JSON.parseArray(retBase.getData(),
									YouJi.class));
						} else {
							ShowToast.showToast(mContext, retBase.getMsg());
						}
						// upData runs in both branches, so the view always matches the list after
						// a reply.
						adapter.upData(list);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_button1:
			if (isLogin.equals("yes")) {
				Intent mIntent = new Intent(mContext, XieYouJiActivity.class);
				startActivity(mIntent);
			} else {
				Intent mIntent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(mIntent);
				ShowToast.showToast(mContext, "请登录...");
			}
			break;
		}
	}

	/**
	 * Only the most recent dialog is held here; each show call overwrites the reference, and
	 * dismiss closes only that one.
	 */
	private Dialog mDialog;

	public void showRoundProcessDialog(Context mContext) {
		// Swallow HOME and SEARCH keys while the loading dialog is shown
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					// Returning true consumes HOME and SEARCH, while returning false lets other
					// keys reach the dialog's normal handling.
					return true;
				}
				return false;
			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check covers a dismiss that arrives before any dialog has been shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
