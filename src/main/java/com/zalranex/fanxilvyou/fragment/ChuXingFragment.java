/*
 * Loads ChuXing entries from a POST endpoint each time the page becomes visible and lists them; a
 * tap opens ChuXingGongLueActivity with that row's id. onAttach keeps the activity and the id,
 * initView binds the adapter to the shared list, and the request callback refills that list and
 * hands it back to the adapter. A loading dialog is shown from the request's start until it
 * succeeds or fails.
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
import com.zalranex.fanxilvyou.activity.ChuXingGongLueActivity;
import com.zalranex.fanxilvyou.activity.ZhuTiActivity;
import com.zalranex.fanxilvyou.adapter.ChuXingAdapter;
import com.zalranex.fanxilvyou.entity.ChuXing;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class ChuXingFragment extends Fragment {
	private View view;
	private ListView lv_wenhua;
	private List<ChuXing> list = new ArrayList<ChuXing>();
	private ChuXingAdapter adapter;
	private ZhuTiActivity zhuTiActivity;
	private Activity activity;
	private String id;
	private Dialog mDialog;

	public ChuXingFragment() {
	}

	/**
	 * Puts the id in the arguments Bundle, and onAttach copies it back into the id field.
	 */
	public ChuXingFragment(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		setArguments(bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// 系统重建时 id 随参数回来
		this.id = getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quanbu2, null);
		initView();
		return view;
	}

	/**
	 * Every switch to visible sends a new request, so the list reloads on each visit. getData uses
	 * the adapter and activity, so it expects onAttach and initView to have run already.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getData();
		}
	}

	private void initView() {
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		adapter = new ChuXingAdapter(list, activity);
		lv_wenhua.setAdapter(adapter);
		lv_wenhua.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,
						ChuXingGongLueActivity.class);
				// position indexes the same list the adapter shows, so the id passed on belongs to
				// the tapped row.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// "-1" means no filter: request all entries
		if (!id.equals("-1")) {
			params.addBodyParameter("preparation", id);
		}
		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/preparation",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(activity);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
						Log.i("chuxing_error", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						Log.i("chuxing", arg0.result);
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// The list is cleared before the error check. An error reply therefore
						// leaves it empty and shows the server's message, while error 0 refills it
						// from the data string parsed as a JSON array.
						list.clear();
						if (retBase.getError() == 0) {
							list.addAll(JSON.parseArray(retBase.getData(),
									ChuXing.class));
						} else {
							ShowToast.showToast(activity, retBase.getMsg());
						}
						// The adapter was created over this same list object, and this call hands
						// it the refilled contents.
						adapter.uoData(list);
					}
				});
	}

	/**
	 * 显示加载中的对话框，屏蔽Home键和搜索键
	 * 
	 * @param mContext
	 *            上下文
	 */
	public void showRoundProcessDialog(Context mContext) {
		// HOME and SEARCH are consumed by returning true. Every other key returns false and gets
		// the dialog's default handling.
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

		// Each call replaces mDialog, and dissRoundProcessDialog dismisses whichever dialog is
		// held here.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * 关闭dialog
	 */
	public void dissRoundProcessDialog() {
		// If no dialog has been shown yet, mDialog is null and nothing is dismissed.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
