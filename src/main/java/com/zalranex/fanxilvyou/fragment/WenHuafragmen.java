/*
 * Lists WenHuaLieBiao entries fetched by a POST whenever the page becomes visible, and opens
 * WenHuaYiZhiActivity with the tapped entry's id. The request sends cate_id from the host
 * WenhuaActivity plus the id from the fragment arguments unless that id is "-1". The reply is
 * parsed as RetBase: with error 0 the shared wenHuas list is cleared, refilled from the data
 * string and pushed to the adapter; any other code only toasts the server message, leaving the
 * previous rows on screen. A loading dialog covers each request from its start until success or
 * failure.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.WenHuaYiZhiActivity;
import com.zalranex.fanxilvyou.activity.WenhuaActivity;
import com.zalranex.fanxilvyou.adapter.WenHuaLieBiaoAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.WenHuaLieBiao;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表fragment
 * 
 */
public class WenHuafragmen extends Fragment {
	private View view;
	private ListView lv_wenhua;
	private WenhuaActivity wenhuaActivity;
	private Activity activity;
	private List<Integer> list = new ArrayList<Integer>();
	private WenHuaLieBiaoAdapter adapter;
	/**
	 * Backs both the adapter and the click handler; it is refilled in place so both always see the
	 * same entries.
	 */
	private List<WenHuaLieBiao> wenHuas = new ArrayList<WenHuaLieBiao>();
	private Dialog mDialog;
	/**
	 * Read from the "id" argument in onAttach; the value "-1" means no area_id parameter is sent.
	 */
	private String id;
	
	public WenHuafragmen() {
	}

	/**
	 * onAttach reads getArguments() without a null check, so the fragment needs arguments set, as
	 * this constructor does, before it attaches.
	 */
	public WenHuafragmen(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		setArguments(bundle);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// 系统重建时地区 id 随参数回来
		this.id = getArguments().getString("id");
		// Requires a WenhuaActivity host, since both the log line and getData read its cate_id.
		wenhuaActivity = (WenhuaActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quanbu, null);
		
		initView();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on each switch to this page, so every visit refetches; it relies on onAttach having
		// already set wenhuaActivity and id.
		if (isVisibleToUser) {
			Log.i("wenhuaData", wenhuaActivity.cate_id+"=="+id);
			getData();
		}
	}

	private void initView() {
		adapter = new WenHuaLieBiaoAdapter(wenHuas, activity);
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		lv_wenhua.setAdapter(adapter);
		// 为ListView设置点击事件
		lv_wenhua.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 当点击某一条item的时候
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到文化一指详情页面
				Intent intent = new Intent(activity,
						WenHuaYiZhiActivity.class);
				// position indexes wenHuas directly, matching the adapter's rows because both
				// share that list.
				intent.putExtra("id", wenHuas.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		
		// 文化列表网络请求
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cate_id", wenhuaActivity.cate_id);
		// For example, id "5" adds area_id=5 to the body, while "-1" sends cate_id alone.
		if (!id.equals("-1")) {
			params.addBodyParameter("area_id", id);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php?s=/Home/Api/culture", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(activity);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 加载失败
						dissRoundProcessDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.i("wenhualiebiao", responseInfo.result);
						RetBase retBase = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Clearing only inside the success branch keeps the previous rows visible
						// when the server reports an error code.
						if (retBase.getError() == 0) {
							wenHuas.clear();
							wenHuas.addAll(JSON.parseArray(retBase.getData(),
									WenHuaLieBiao.class));
							adapter.upData(wenHuas);
						} else {
							ShowToast.showToast(activity, retBase.getMsg());
						}
					}
				});
	}

	// 自定义加载框
	public void showRoundProcessDialog(Context mContext) {

		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Home and Search are swallowed by returning true; other keys return false and
				// reach the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		// Replaces any earlier dialog reference, so only the latest dialog can be dismissed later.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);

	}

	// 自定义dialog取消
	public void dissRoundProcessDialog() {

		// Skips the dismiss when no request has created a dialog yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}

}
