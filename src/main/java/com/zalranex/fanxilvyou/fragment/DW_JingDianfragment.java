/*
 * Lists nearby MenPiao entries around the position held in MyApp, fetched again each time the page
 * becomes visible; a tap opens MenPiaoInfoActivity with that row's id. initView binds a
 * MenPiaoAdapter2 to the shared lieBiaos list, getData posts the coordinates with type "5", and
 * the callback refills lieBiaos and passes it to the adapter. A loading dialog spans the request.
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
import com.zalranex.fanxilvyou.activity.MenPiaoInfoActivity;
import com.zalranex.fanxilvyou.adapter.MenPiaoAdapter2;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MenPiao;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DW_JingDianfragment extends Fragment {
	private View view;

	private Activity activity;

	private MyListView lv_gl;
	private ListView lv_wenhua;
	private MenPiaoAdapter2 adapter;

	/**
	 * The adapter is built over this list, and the response handler clears and refills the same
	 * object rather than replacing it.
	 */
	private List<MenPiao> lieBiaos = new ArrayList<MenPiao>();

	private Dialog mDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used as the adapter's context, the Intent's origin and the dialog's context. It is set
		// before onCreateView and before any request starts.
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
	 * Each time the page turns visible, a new request is sent, so the list is refreshed on every
	 * visit. getData touches adapter and activity, so onAttach and onCreateView need to have run
	 * first.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getData();
		}
	}

	private void initView() {
		adapter = new MenPiaoAdapter2(activity, lieBiaos);
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		lv_wenhua.setAdapter(adapter);
		lv_wenhua.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, MenPiaoInfoActivity.class);
				// The position maps straight into lieBiaos, the list the adapter displays, so the
				// id passed on belongs to the tapped row.
				intent.putExtra("id", lieBiaos.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Longitude and latitude are read from MyApp at the moment of the request, so each visit
		// sends the latest stored values.
		params.addBodyParameter("lng", MyApp.getJingdu());
		params.addBodyParameter("lat", MyApp.getWeidu());
		// The DW_Meishifragment page posts to the same endpoint with type "1". Only this parameter
		// differs between the two requests.
		params.addBodyParameter("type", "5");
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
						// The list is cleared before the error check. An error reply therefore
						// leaves it empty and toasts the server message, while error 0 parses the
						// data string as a JSON array of MenPiao.
						lieBiaos.clear();
						if (retBase.getError() == 0) {
							lieBiaos.addAll(JSON.parseArray(retBase.getData(),
									MenPiao.class));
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
		// Returning true consumes HOME and SEARCH. Every other key returns false and falls through
		// to the dialog's normal handling.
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

		// mDialog is overwritten on every call, and the dismiss method acts on the one stored
		// here.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * 关闭dialog
	 */
	public void dissRoundProcessDialog() {
		// Guards the case where no dialog was ever created, so the callbacks can call this without
		// a check.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
