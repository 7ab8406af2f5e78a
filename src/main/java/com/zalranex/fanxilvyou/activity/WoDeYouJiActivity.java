/*
 * Lists the user's travel notes and lets them open one or start writing a new one. initView binds
 * the adapter to the list field it shares with getYouJi. getYouJi runs in every onResume, so
 * coming back from writing or viewing a note reloads the list. Each request posts the stored uid,
 * clears the list, refills it from the reply's data array when error is 0, and hands the list back
 * to the adapter. Because the class extends Activity directly, it carries its own loading dialog
 * helpers, which the request callbacks open and close.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.WoDeYouJiAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YouJi;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的游记
 * */
public class WoDeYouJiActivity extends Activity implements View.OnClickListener {
	private TextView tv_right;
	private Button left_button;
	private Context mContext;
	private ListView lv_youji;
	private WoDeYouJiAdapter adapter;
	/**
	 * Owned by this activity and shared with the adapter and the item click handler, so ListView
	 * positions index straight into it.
	 */
	private List<YouJi> list=new ArrayList<>();
	private String uid;
	/**
	 * Holds only the most recently shown loading dialog, and dissRoundProcessDialog closes only
	 * that one.
	 */
	private Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wodeyouji);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getYouJi();
	}

	private void initView() {
		uid = new SP_Utils(mContext, "uid").getData();
		adapter=new WoDeYouJiAdapter(mContext, list);
		tv_right = (TextView) findViewById(R.id.tv_right);
		left_button = (Button) findViewById(R.id.left_button);
		lv_youji = (ListView) findViewById(R.id.lv_youji);
		lv_youji.setAdapter(adapter);
		lv_youji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(mContext,YouJiInfoActivity.class);
				// The clicked note's id is passed to the detail screen as the "id" extra.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		tv_right.setOnClickListener(this);
		left_button.setOnClickListener(this);
	}

	private void getYouJi() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/index.php?s=/Home/Api/myTravels", params, new RequestCallBack<String>() {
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
				Log.i("wodeyouji", arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before error is checked, so a reply with a non-zero error
				// leaves an empty list and a toast rather than stale notes.
				list.clear();
				if (base.getError()==0) {
					list.addAll(JSON.parseArray(base.getData(), YouJi.class));
				}else {
					ShowToast.showToast(mContext, base.getMsg());
				}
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
		case R.id.tv_right:
			Intent intent = new Intent(mContext,XieYouJiActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 等待框
	 * 
	 * @param mContext 
	 */
	public void showRoundProcessDialog(final Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Home and search key presses are consumed so they do nothing while loading. Any
				// other key, back included, falls through to the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The content view is set only after show(), on a dialog built with the NobackDialog
		// style.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}
	
	/**
	 * 销毁等待框
	 */
	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
