/*
 * Lists nearby MeiShiYuLeLieBiao entries for the position stored in MyApp and reloads them each
 * time the page becomes visible; tapping a row starts MeishiInfoActivity with its id. initView
 * binds a MeiShiAdapter2 to lieBiaos, getData posts the coordinates with type "1", and the
 * callback refills lieBiaos and passes it to the adapter. A loading dialog is shown while the
 * request runs.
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
import com.zalranex.fanxilvyou.activity.MeishiInfoActivity;
import com.zalranex.fanxilvyou.adapter.MeiShiAdapter2;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MeiShiYuLeLieBiao;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DW_Meishifragment extends Fragment {
	private View view;
	private List<String> list = new ArrayList<String>();

	private Activity activity;

	private MeiShiAdapter2 adapter;
	private MyListView lv_gl;
	private ListView lv_wenhua;

	/**
	 * The adapter is created over this list, and the response handler clears and refills the same
	 * object, so the rows and the click lookups stay in step.
	 */
	private List<MeiShiYuLeLieBiao> lieBiaos = new ArrayList<MeiShiYuLeLieBiao>();

	private Dialog mDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Serves as the context for the adapter, the click Intent and the loading dialog. onAttach
		// runs before the view is built or any request is sent.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quanbu2, null);
		initView();
		return view;
	}

	/**
	 * Each switch to visible fires getData again, so every visit reloads the list. getData relies
	 * on the adapter from initView and the stored activity, so both must exist by then.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getData();
		}
	}

	private void initView() {
		adapter = new MeiShiAdapter2(activity, lieBiaos);
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		lv_wenhua.setAdapter(adapter);
		lv_wenhua.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, MeishiInfoActivity.class);
				// position indexes lieBiaos, the list the adapter shows, which ties the id passed
				// on to the tapped row.
				intent.putExtra("id", lieBiaos.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The coordinates are taken from MyApp when the request is built, so a later visit sends
		// whatever values are stored then.
		params.addBodyParameter("lng", MyApp.getJingdu());
		params.addBodyParameter("lat", MyApp.getWeidu());
		// DW_JingDianfragment calls the same endpoint with type "5". This value is the only
		// parameter that differs.
		params.addBodyParameter("type", "1");
		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/nearby", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(activity);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("dingwei_meishi", arg0.result);
						dissRoundProcessDialog();
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// The list is emptied before the error check. A non-zero error shows the
						// server message and leaves no rows, while error 0 parses the data string
						// as a JSON array of MeiShiYuLeLieBiao.
						lieBiaos.clear();
						if (retBase.getError() == 0) {
							lieBiaos.addAll(JSON.parseArray(retBase.getData(),
									MeiShiYuLeLieBiao.class));
						} else {
							ShowToast.showToast(activity, retBase.getMsg());
						}
						adapter.upData(lieBiaos);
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
		// HOME and SEARCH are swallowed by returning true. All other keys return false and keep
		// the dialog's default behaviour.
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

		// Every call replaces mDialog, and dissRoundProcessDialog dismisses the dialog held here
		// at that time.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * 关闭dialog
	 */
	public void dissRoundProcessDialog() {
		// Skips the dismiss when no dialog has been created yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
