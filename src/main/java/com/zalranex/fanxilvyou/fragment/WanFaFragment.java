/*
 * Lists ZhuTiLieBiao entries fetched by a POST each time the page becomes visible to the user, and
 * opens HuoDongActivity for a tapped row. The request takes cate_id from the host WanFaActivity
 * and an area id from the fragment arguments, which onAttach must have read before the first
 * fetch. The response is parsed as RetBase: with error 0 its data string fills the shared list,
 * otherwise its message is toasted, and either way the adapter is refreshed from that list. A
 * loading dialog is shown when the request starts and dismissed on success or failure.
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
import com.zalranex.fanxilvyou.activity.HuoDongActivity;
import com.zalranex.fanxilvyou.activity.WanFaActivity;
import com.zalranex.fanxilvyou.adapter.ZhuTiLieBiaoAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.ZhuTiLieBiao;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩法攻略
 * 
 */
public class WanFaFragment extends Fragment {
	private View view;
	private ListView lv_wenhua;
	private WanFaActivity wanFaActivity;
	private Activity activity;
	/**
	 * The same instance is handed to the adapter and read by the click handler, so onSuccess
	 * refills it in place rather than replacing it, keeping adapter rows and click positions
	 * aligned.
	 */
	private List<ZhuTiLieBiao> list = new ArrayList<ZhuTiLieBiao>();
	private ZhuTiLieBiaoAdapter adapter;
	/**
	 * Only the most recent dialog is kept; each request start overwrites it, so
	 * dissRoundProcessDialog closes only the latest one.
	 */
	private Dialog mDialog;
	private String area_id;
	
	public WanFaFragment() {
	}

	/**
	 * The id travels in the arguments Bundle under "area_id", and the value "-1" makes getData
	 * leave the area filter out; onAttach reads getArguments() with no null check, so arguments
	 * must be set before attaching.
	 */
	public WanFaFragment(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("area_id", id);
		setArguments(bundle);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// 系统重建时地区 id 随参数回来
		this.area_id = getArguments().getString("area_id");
		// The host must be a WanFaActivity, since getData reads its cate_id field.
		wanFaActivity = (WanFaActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quanbu2, null);

		initView();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fires on every switch to this page, so the list is refetched on each visit; it relies on
		// onAttach having set area_id and wanFaActivity.
		if (isVisibleToUser) {
			getData();
		} 
	}

	private void initView() {
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		
		// 给lv设置适配器
		adapter = new ZhuTiLieBiaoAdapter(list, activity);
		lv_wenhua.setAdapter(adapter);
		// 为ListView设置点击事件
		lv_wenhua.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 当点击某一条item的时候
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到活动详情页面
				Intent intent = new Intent(activity, HuoDongActivity.class);
				// Positions map straight into list because the adapter was given the same list and
				// is refreshed from it.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cate_id", wanFaActivity.cate_id);
		// With "-1" only cate_id is sent; with, for example, "3" the body carries cate_id and
		// area_id=3.
		if (!area_id.equals("-1")) {
			params.addBodyParameter("area_id", area_id);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php?s=/Home/Api/activity", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(activity);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.i("wenhualiebiao", responseInfo.result);
						RetBase retBase = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Cleared before the error check, so an error response leaves an empty
						// list instead of stale rows, and the upData call below shows that.
						list.clear();
						if (retBase.getError() == 0) {

							list.addAll(JSON.parseArray(retBase.getData(),
									ZhuTiLieBiao.class));

						} else {
							ShowToast.showToast(activity, retBase.getMsg());
						}
						adapter.upData(list);
					}
				});
	}
	// 自定义加载框
		public void showRoundProcessDialog(Context mContext) {

			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Home and Search are consumed by returning true; any other key, Back
					// included, returns false and gets the dialog's default handling.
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
			mDialog.setContentView(R.layout.loading_process_dialog_anim);

		}
		// 自定义dialog取消
		public void dissRoundProcessDialog() {

			// Guards a dismiss that comes before any request has created a dialog.
			if (mDialog != null) {
				mDialog.dismiss();
			}

		}
}
