/*
 * Shows one user's orders that the server returns for status 3 in a scrolling list, loaded page by
 * page from a POST endpoint. The user id is read from stored preferences when the view is built,
 * and every request sends it with the status and a page number. onResume reloads page 1 and
 * replaces the list. Reaching the bottom of the scroll view asks for the next page and appends it.
 * Both paths share dingDans, which the adapter shows, and the page field p, and each request shows
 * a loading dialog until it ends.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.DingdanAdapter2;
import com.zalranex.fanxilvyou.entity.DingDan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;
import com.zalranex.fanxilvyou.view.MyScrollView;
import com.zalranex.fanxilvyou.view.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

public class DingDanTuiHuofragment extends Fragment{
	private Activity activity;
	private String uid;
	private View view;
	private MyScrollView sv_dingdan;
	private List<Integer> list = new ArrayList<Integer>();
	private DingdanAdapter2 adapter;
	private MyListView lv_quanbu;
	private int p=1;//列表页码
	/**
	 * The adapter is built with this same list object. Requests clear or extend it in place and
	 * then hand it back to the adapter.
	 */
	private List<DingDan> dingDans = new ArrayList<DingDan>();
	private Dialog mDialog;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quanbu2, container,false);
		initView();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume fetches page 1 with "yes", so the whole list is replaced rather than
		// appended, and paging goes on from page 1.
		p=1;
		getData("yes", 1);
	}
	private void initView() {
		// Read once per view creation, before any request, because onResume runs after
		// onCreateView and getData sends this value.
		uid = new SP_Utils(activity, "uid").getData();
		Log.i("dingdan_quanbu1", "2222");
		sv_dingdan = (MyScrollView)view.findViewById(R.id.sv_dingdan);
		sv_dingdan.setScrollViewListener(new ScrollViewListener() {
			
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				int scrollY = scrollView.getScrollY();
				if(scrollView.getScrollY()==0){
					Log.i("ScrollViewListener", "1111111");
				}else if (scrollView.getScrollY() + scrollView.getHeight() -scrollView.getPaddingTop()-scrollView.getPaddingBottom()==scrollView.getChildAt(0).getHeight()){
					Log.i("ScrollViewListener", "222222222");
					// Counts bottom events. A page loads only when the count equals 2 and at least
					// 5 orders are shown, and then the counter restarts at 0.
					i=i+1;
					if(i==2&&dingDans.size()>=5){
						Log.i("ScrollViewListener", "222222222");
						p=p+1;
						getData("no", p);
						i=0;
					}
					
				}
			}
		});
		adapter = new DingdanAdapter2(activity,dingDans);
		lv_quanbu = (MyListView)view.findViewById(R.id.lv_wenhua);
		lv_quanbu.setAdapter(adapter);
	}
	/**
	 * Bottom-hit counter for the scroll listener. onResume does not reset it.
	 */
	int i=0;
	/**
	 * With refresh "yes" the list is cleared before the result is added, and with "no" the result
	 * is appended. The parameter p shadows the page field, so onFailure reaches the field through
	 * the outer instance.
	 */
	private void getData(final String refresh, final int p) {
		Log.i("dingdan_quanbu1", "1111");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("status", "3");
		params.addBodyParameter("p", p+"");
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/orderList", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(activity);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				Log.i("dingdan_quanbu_error", msg);
				// A failed next page rolls the page field back, so the next bottom hit asks for it
				// again.
				if(refresh.equals("no")){
					// For example, the scroll listener raises the field to 3, that request fails,
					// and the field goes back to 2.
					DingDanTuiHuofragment.this.p=p-1;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.i("dingdan_quanbu", uid);
				Log.i("dingdan_quanbu"+p, responseInfo.result);
				RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
				// The clear happens before the error check, so a refresh that the server answers
				// with a nonzero error leaves the list empty and only shows a toast.
				if(refresh.equals("yes")){
					dingDans.clear();
				}
				if(base.getError()==0){
					// When error is 0, the data field is parsed as a JSON array of orders and
					// appended.
					dingDans.addAll(JSON.parseArray(base.getData(),DingDan.class));
				}else{
					ShowToast.showToast(activity, base.getMsg());
				}
				// Runs for every successful response, including those carrying an error, so the
				// shown list always matches dingDans.
				adapter.upData(dingDans);
			}
		});
		
	}
	
	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Home and Search presses are consumed while loading. All other keys, Back
				// included, keep their default dialog handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		// Each call builds a new dialog and keeps only that one in mDialog, so
		// dissRoundProcessDialog dismisses the most recent dialog.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// mDialog is null only until the first request has started.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
