/*
 * Runs a live product search: each edit that leaves text in the box posts that text to the
 * full-text search API. Results are shown in a list through SouSuoAdapter. Responses can arrive
 * out of order, so each reply is checked against the current box text before it replaces the shown
 * results. Tapping a result opens a detail screen chosen by its numeric type, passing the result's
 * id.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.SouSuoAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.SouSuo;

import java.util.ArrayList;
import java.util.List;

public class SoushuoActivity extends BaseActivity {
	private Context mContext;
	private ListView gv_1;
	private SouSuoAdapter adapter;
	/**
	 * Shared with the adapter, which is built on this same list and refreshed with it after each
	 * accepted response.
	 */
	private List<SouSuo> list = new ArrayList<SouSuo>();
	private EditText et_sou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soushuo);
		setBarTitle("商品搜索");
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		initview();
	}

	private void initview() {
		adapter = new SouSuoAdapter(mContext, list);
		gv_1 = (ListView) findViewById(R.id.gv_1);
		gv_1.setAdapter(adapter);
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Types 1 to 10 each open a fixed detail screen. Types 9 and 10 share one screen
				// and differ only in the "title" extra. Any other type does nothing on tap.
				int type = list.get(position).getType();
				if (type == 1) {
					Intent intent = new Intent(mContext, ShangPinInfoActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 2) {
					Intent intent = new Intent(mContext, WenHuaYiZhiActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 3) {
					Intent intent = new Intent(mContext, MeishiInfoActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 4) {
					Intent intent = new Intent(mContext, ZhuSuInfoActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 5) {
					Intent intent = new Intent(mContext, HuoDongActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 6) {
					Intent intent = new Intent(mContext, ZiJiaYingDiActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 7) {
					Intent intent = new Intent(mContext, MenPiaoInfoActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 8) {
					Intent intent = new Intent(mContext, ChuXingGongLueActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				} else if (type == 9) {
					Intent intent = new Intent(mContext, BangZhuInfoActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("title", "帮助中心");
					startActivity(intent);
				} else if (type == 10) {
					Intent intent = new Intent(mContext, BangZhuInfoActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("title", "关于我们");
					startActivity(intent);
				}
			}
		});
		et_sou = (EditText) findViewById(R.id.et_sou);
		et_sou.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box sends nothing and leaves the last results. Requests overlap; only
				// the response for the text now in the box fills the list.
				if (et_sou.getText().toString().length() >= 1) {
					// Fires on every keystroke, so typing "abc" sends three requests, for "a",
					// "ab" and "abc".
					getshangping(et_sou.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getshangping(String search) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		http.send(HttpRequest.HttpMethod.POST,
				"http://travel.example/index.php?s=/Home/Api/fulltextSearch",
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("sousuo", responseInfo.result);
						// Example: with "ab" in the box, a late reply for "a" is dropped here, so
						// it cannot overwrite the "ab" results.
						if (!search.equals(et_sou.getText().toString())) {
							return;
						}
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// The list is cleared before the error check, so an accepted reply with a
						// nonzero error empties the results instead of keeping the old ones.
						list.clear();
						if (base.getError() == 0) {
							list.addAll(JSON.parseArray(base.getData(),
									SouSuo.class));
						}
						adapter.upData(list);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only logs; the list keeps whatever it showed before.
						Log.i("sousuo_error", msg);
					}
				});
	}

}
