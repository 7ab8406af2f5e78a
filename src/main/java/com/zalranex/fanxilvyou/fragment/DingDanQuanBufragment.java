/*
 * Fetches all of the current user's orders from the orderList API, with no status parameter, page
 * by page into a list inside a scroll view. onCreateView inflates the layout, sets the
 * bottom-of-scroll listener and then attaches the adapter. Each onResume resets p to 1 and reloads
 * with refresh "yes", which replaces the list. A bottom scroll fetches the next page with refresh
 * "no", which appends to the list. A failed next-page fetch puts p back so that the same page is
 * asked for again.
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

public class DingDanQuanBufragment extends Fragment {
	private MyScrollView sv_dingdan;
	/*	接口参数为（身份->uid, 页码->p）*/
		private Activity activity;
		private View view;
		private DingdanAdapter2 adapter;
		private MyListView lv_quanbu;
		private List<Integer> list = new ArrayList<Integer>();
		/**
		 * Latest page requested; it is raised before a next-page fetch and lowered if that fetch
		 * fails.
		 */
		private int p = 1;
		/**
		 * The same instance is handed to DingdanAdapter2 and is filled in place by getData's
		 * success callback.
		 */
		private List<DingDan> dingDans = new ArrayList<DingDan>();
		/**
		 * Read in initView and posted as uid on every request.
		 */
		private String uid;
		/**
		 * The most recent loading dialog; every request replaces it.
		 */
		private Dialog mDialog;
		/**
		 * Bottom hits counted since the last next-page request.
		 */
		int i = 0 ;
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Kept as the Context needed by SP_Utils, the adapter, toasts and the dialog.
			this.activity = activity;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.fragment_quanbu, container,false);
			// initView relies on view, so it has to be assigned before the call.
			initView();
			return view;
		}
		@Override
		public void onResume() {
			super.onResume();
			// Restarting at page 1 on each resume means the following bottom scroll asks for page
			// 2.
			p = 1;
			getData("yes", 1);
		}
		private void initView() {
			uid = new SP_Utils(activity, "uid").getData();
			Log.i("dingdan_quanbu1", "2222");
			sv_dingdan = (MyScrollView) view.findViewById(R.id.sv_dingdan);
			sv_dingdan.setScrollViewListener(new ScrollViewListener(){

				@Override
				public void onScrollChanged(MyScrollView scrollView, int x,
						int y, int oldx, int oldy) {
					int scrollY = scrollView.getScrollY();
					// At the bottom, scrollY plus the padded inner height equals the child's
					// height; with height 700, no padding and a 1700 px child, that is scrollY
					// 1000.
					if (scrollView.getScrollY() == 0) {
						Log.i("ScrollViewListener", "1111111");
					} else if (scrollView.getScrollY()
							+ scrollView.getHeight()
							- scrollView.getPaddingTop()
							- scrollView.getPaddingBottom() == scrollView
							.getChildAt(0).getHeight()) {
						// reached the bottom: load the next page on the second hit
						i++;
						// Loading waits for the second bottom hit: i goes 1 then 2, a page is
						// fetched and i returns to 0.
						if (i == 2) {
							// With under 5 orders loaded no page is fetched and i is not reset.
							if (dingDans.size()<5) {
								
							}else{
							Log.i("ScrollViewListener", "222222222");
							// Raised before the call so the new page is posted.
							p++;
							getData("no", p);
							i = 0;
							}
						}
					}

				
					
				}
				
			});
			adapter = new DingdanAdapter2(activity, dingDans);
			lv_quanbu = (MyListView)view.findViewById(R.id.lv_wenhua);
			lv_quanbu.setAdapter(adapter);
		}
		/**
		 * The parameter p hides the field; inside the callback, p refers to this parameter, and
		 * the field is changed through DingDanQuanBufragment.this.p.
		 */
		private void getData(final String refresh,int p) {
			Log.i("dingdan_quanbu1", p+"===");
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("p", p+"");
			Log.i("dingdan_quanbu2", p+"===");
			utils.send(HttpRequest.HttpMethod.POST, "http://shop.example/index.php?s=/Home/Api/orderList", params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					// Each request opens its own dialog, which its onFailure or onSuccess closes.
					showRoundProcessDialog(activity);
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dissRoundProcessDialog();
					Log.i("dingdan_quanbu_error", arg1);
					// 下一页没取到时页码退回，下次到底再取这一页
					if (refresh.equals("no")) {
						// Example: p moved from 3 to 4 for the failed fetch and goes back to 3, so
						// page 4 is asked for again on the next trigger.
						DingDanQuanBufragment.this.p--;
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					dissRoundProcessDialog();
					Log.i("dingdan_quanbu", uid);
					Log.i("dingdan_quanbu"+p, arg0.result);
					// The order array arrives as a JSON string in RetBase's data field and is
					// parsed into DingDan objects below.
					RetBase retBase = JSON.parseObject(arg0.result, RetBase.class);
					if (refresh.equals("yes")) {
						// Cleared before the error check, so an error on a refresh leaves the list
						// empty.
						dingDans.clear();
					}
					if (retBase.getError() == 0) {
						dingDans.addAll(JSON.parseArray(retBase.getData(),DingDan.class));
					} else {
						ShowToast.showToast(activity, retBase.getMsg());
					}
					// Runs whether or not the server reported an error.
					adapter.upData(dingDans);
				}
			});
		}
		/**
		 * Builds a new NobackDialog-styled dialog with the loading animation layout and shows it.
		 */
		public void showRoundProcessDialog(Context mContext) {

			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					// Consumes Home and Search key events; any other key, including Back, goes on
					// to the dialog's default handling.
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

		public void dissRoundProcessDialog() {

			// mDialog is null before the first request.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}


}
