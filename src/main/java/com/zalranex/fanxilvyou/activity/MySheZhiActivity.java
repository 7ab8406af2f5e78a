/*
 * Settings screen that shows the app's cache size and handles four clickable rows: help centre, an
 * about page, cache clearing and logout. onCreate wires every row to the single onClick dispatcher
 * before filling the cache label. Cache clearing goes through a confirm dialog whose confirm
 * button clears the cache, shows a toast and re-reads the size. Logout resets the stored login
 * values and opens the login screen.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.utils.DataCleanManager2;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

/**
 * 我的设置界面
 */
public class MySheZhiActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private Intent mIntent;
	private LinearLayout ll_guanyu;
	private LinearLayout ll_bangzhu;
	private LinearLayout ll_qingli;
	private TextView tv_tuichu;
	private TextView tv_huancun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshezhi);
		this.mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("我的设置");
		initView();
		// Runs after initView because it writes into tv_huancun, which is only assigned there.
		getHuanCun();
	}

	private void initView() {
		ll_guanyu = (LinearLayout) findViewById(R.id.ll_guanyu);
		ll_bangzhu = (LinearLayout) findViewById(R.id.ll_bangzhu);
		ll_qingli = (LinearLayout) findViewById(R.id.ll_qingli);
		tv_tuichu = (TextView) findViewById(R.id.tv_tuichu);
		tv_huancun = (TextView) findViewById(R.id.tv_huancun);
		ll_guanyu.setOnClickListener(this);
		ll_bangzhu.setOnClickListener(this);
		ll_qingli.setOnClickListener(this);
		tv_tuichu.setOnClickListener(this);
	}

	/**
	 * Reads the total cache size as display text and shows it; an exception is only logged,
	 * leaving the label with its previous text.
	 */
	private void getHuanCun() {
		try {
			String cache = DataCleanManager2.getTotalCacheSize(mContext);
			Log.i("huancun", cache + "==");
			tv_huancun.setText(cache);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("huancun_e", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bangzhu:
			mIntent = new Intent(mContext, BangZhuZhongXinActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ll_guanyu:
			Intent intent = new Intent(mContext, BangZhuInfoActivity.class);
			intent.putExtra("title", "关于我们");
			// The about page reuses the help-detail screen, chosen by the fixed id "502" and
			// titled through the "title" extra.
			intent.putExtra("id", "502");
			startActivity(intent);
			break;
		case R.id.ll_qingli:
			showDialog();
			break;
		case R.id.tv_tuichu:
			// 退出登录
			new SP_Utils(mContext, "uid").setData("");
			new SP_Utils(mContext, "phone").setData("");
			new SP_Utils(mContext, "nickname").setData("");
			new SP_Utils(mContext, "user_type").setData("");
			new SP_Utils(mContext, "isLogin").setData("no");

			this.finish();
			// finish() only schedules closing, so the remaining steps still run: the tuichu flag
			// is stored and the login screen is started.
			new SP_Utils(mContext, "tuichu").setData("yes");
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			startActivity(loginIntent);
			break;
		}
	}

	private void showDialog() {
		final Dialog dia = new AlertDialog.Builder(mContext).create();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_quxiaodingdan, null);
		dia.show();
		// Set after show() so the dialog's window already exists and this layout replaces the
		// default AlertDialog content.
		dia.getWindow().setContentView(view);
		TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("是否清理缓存?");
		tv_boda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCleanManager2.clearAllCache(mContext);
					ShowToast.showToast(mContext, "清理成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Re-read whether or not clearing threw, so the label shows what is actually left
				// before the dialog closes.
				getHuanCun();
				dia.dismiss();
			}
		});

		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});

	}

}
