/*
 * Shows a list of items for one category and lets the user re-sort it or filter it by price
 * through two drop-down popups. Each time the fragment is reported visible, getData POSTs the
 * category id and location, plus the current sort and price codes when set. The reply replaces the
 * contents of lieBiaos, which the adapter shares, and a tap on a row opens MeishiInfoActivity with
 * that item's id. The popups, the tab indicators and the Handler all act on shared fields:
 * popupWindow, popupWindow2, paixu and jiageSX. getData needs id and activity from onAttach, and
 * its success path needs the adapter built in initView.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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

public class Meishifragment2 extends Fragment implements View.OnClickListener {

	private Activity activity;
	private View view;
	private LinearLayout ll_px, ll_sx, ll_all;
	private TextView tv_px, tv_sx;
	private ImageView iv_px, iv_sx;
	private PopupWindow popupWindow, popupWindow2;
	private MyListView lv_ms;
	private MeiShiAdapter2 adapter;
	private int px = 1;
	/**
	 * The same list object is handed to the adapter and is refilled in place, so the row click can
	 * index it by position and get the item shown at that row.
	 */
	private List<MeiShiYuLeLieBiao> lieBiaos = new ArrayList<MeiShiYuLeLieBiao>();
	/**
	 * -1 means "not set", and then no sort or price field is sent. The sort rows set paixu to -1,
	 * 2 or 0, and the price cells tv1 to tv5 set jiageSX to -1, 1, 2, 3 or 4. For example, tapping
	 * the third sort row sends sort=0.
	 */
	private int paixu = -1, jiageSX = -1;
	private String id;
	/**
	 * Holds the loading dialog created by the latest request's onStart, so that the failure and
	 * success callbacks can dismiss it.
	 */
	private Dialog mDialog;
	/**
	 * Anchor view below which both popups drop down.
	 */
	private View v1;
	/**
	 * onAttach reads "id" from the arguments, so a fragment built this way needs a Bundle holding
	 * "id" set before it is attached.
	 */
	public Meishifragment2() {
		super();
	}

	/**
	 * The id is sent as cate_id on every request. It is kept in the arguments, so a fragment that
	 * the system re-creates keeps it.
	 */
	public Meishifragment2(String id) {
		super();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		setArguments(bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// id is read here rather than in the constructor so that it also comes back from saved
		// arguments when the fragment is re-created.
		this.id = getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout parameters on the layout's root element are
		// not applied.
		view = inflater.inflate(R.layout.fragment_meishi, null);
		initView();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * getData runs on every switch to visible, so returning to this tab refetches with the current
	 * sort and price choices. A fragment that is never reported visible never loads.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			getData();
		}
	}
	// Resets the tab indicators of popups that are no longer showing
	private void IfDismess() {
		Log.i("===2", "===");
		if (popupWindow != null && !popupWindow.isShowing()) {
			Log.i("===3", "===");
			// Messages 1 and 2 go through the Handler, so each reset runs as a later message on
			// its looper instead of inside the current touch callback.
			handler.sendEmptyMessage(1);
		}
		if (popupWindow2 != null && !popupWindow2.isShowing()) {
			handler.sendEmptyMessage(2);
		}
	}
	/**
	 * Message 1 restores the sort tab and message 2 restores the price tab to the unselected
	 * colour and arrow. Because it calls getResources, it needs the fragment to still be attached
	 * when the message runs.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_px.setBackgroundResource(R.drawable.ms3);
				break;
			case 2:
				tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_sx.setBackgroundResource(R.drawable.ms3);
				break;
			}
		};
	};

	/**
	 * Binds the adapter to the shared list, looks up the tab views, and wires the tab clicks to
	 * onClick and the row clicks to the detail screen.
	 */
	private void initView() {
		adapter = new MeiShiAdapter2(activity, lieBiaos);
		lv_ms = (MyListView) view.findViewById(R.id.lv_ms);
		lv_ms.setAdapter(adapter);
		v1 = view.findViewById(R.id.v1);
		ll_px = (LinearLayout) view.findViewById(R.id.ll_px);
		ll_sx = (LinearLayout) view.findViewById(R.id.ll_sx);
		ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		tv_px = (TextView) view.findViewById(R.id.tv_px);
		iv_px = (ImageView) view.findViewById(R.id.iv_px);
		tv_sx = (TextView) view.findViewById(R.id.tv_sx);
		iv_sx = (ImageView) view.findViewById(R.id.iv_sx);

		ll_px.setOnClickListener(this);
		ll_sx.setOnClickListener(this);

		lv_ms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, MeishiInfoActivity.class);
				// Passes the id of the tapped item, taken from the list at the row's position, as
				// the "id" extra.
				intent.putExtra("id", lieBiaos.get(position).getId());
				startActivity(intent);
			}
		});
// A press anywhere on ll_all closes whichever popup is open and then resets the indicators. The
// else-if closes only the sort popup when both are open. Returning false leaves the event
// unconsumed, so the children still get it and list taps keep working.
ll_all.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	Log.i("event", "ACTION_DOWN");
	            	if (popupWindow != null
	        				&& popupWindow.isShowing()) {
	        			popupWindow.dismiss();
	        		} else if (popupWindow2 != null
	        				&& popupWindow2.isShowing()) {
	        			Log.i("event", "popupWindow2");
	        			popupWindow2.dismiss();
	        		}
	        		IfDismess();
	                break;

	            case MotionEvent.ACTION_UP:
	            	Log.i("event", "ACTION_UP");
	                break;
	            
				}
				return false;
			}
		});
	}

	/**
	 * Builds a fresh HttpUtils and request for each call. The body always carries cate_id, long
	 * and lat, and adds sort and price only when they are not -1. For example, with paixu=2 and
	 * jiageSX=-1 the body is cate_id, long, lat and sort=2, with no price.
	 */
	private void getData() {
		HttpUtils util=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("cate_id", id);
		params.addBodyParameter("long", MyApp.getJingdu());
		params.addBodyParameter("lat", MyApp.getWeidu());
		if (paixu!=-1) {
			params.addBodyParameter("sort", paixu+"");
		}
		if (jiageSX!=-1) {
			params.addBodyParameter("price", jiageSX+"");
		}
		util.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/tuanlist", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Shows the loading dialog when the request starts. The failure and success
				// callbacks both dismiss it.
				showRoundProcessDialog(activity);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the dialog is closed but the list keeps its old contents.
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				Log.i("msliebiao", arg0.result);
				RetBase retBase=JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error code is checked. A reply with a non-zero
				// error therefore leaves the list empty and shows the server's msg as a toast.
				lieBiaos.clear();
				if (retBase.getError()==0) {
					lieBiaos.addAll(JSON.parseArray(retBase.getData(), MeiShiYuLeLieBiao.class));
				}else {
					ShowToast.showToast(activity, retBase.getMsg());
				}
				// The adapter is given the same list it already wraps, after it has been refilled.
				adapter.upData(lieBiaos);
			}

			
		});
	}

	/**
	 * The two tabs behave as toggles with one popup open at a time. Opening one first closes the
	 * other and resets that tab. Tapping a tab whose popup is showing closes it and stops there.
	 * Otherwise a new popup is built and shown each time, with its current choice marked from
	 * paixu or jiageSX.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_px:
			if (popupWindow2 != null) {
				popupWindow2.dismiss();
				handler.sendEmptyMessage(2);
			}
			if (popupWindow != null
					&& popupWindow.isShowing()) {
				tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_px.setBackgroundResource(R.drawable.ms3);
				popupWindow.dismiss();
				break;
			}
			tv_px.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_px.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pw_view = mLayoutInflater.inflate(R.layout.pw_paixu, null);
			
			// The full height fills the screen below the anchor, so a tap outside the rows lands
			// on the popup's own view rather than on the list.
			popupWindow = new PopupWindow(pw_view,ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.showAsDropDown(v1);
			 View view=pw_view.findViewById(R.id.v);
			 // Drawable alpha runs from 0 to 255, so 150 leaves the dimming background about 59
			 // percent opaque (150/255 ≈ 0.59).
			 view.getBackground().setAlpha(150);
			LinearLayout ll_px1 = (LinearLayout) pw_view.findViewById(R.id.ll_px1);
			LinearLayout ll_px2 = (LinearLayout) pw_view.findViewById(R.id.ll_px2);
			LinearLayout ll_px3 = (LinearLayout) pw_view.findViewById(R.id.ll_px3);
			final ImageView iv_px1 = (ImageView) pw_view.findViewById(R.id.iv_px1);
			final ImageView iv_px2 = (ImageView) pw_view.findViewById(R.id.iv_px2);
			final ImageView iv_px3 = (ImageView) pw_view.findViewById(R.id.iv_px3);
			final TextView tv_px1 = (TextView) pw_view.findViewById(R.id.tv_px1);
			final TextView tv_px2 = (TextView) pw_view.findViewById(R.id.tv_px2);
			final TextView tv_px3 = (TextView) pw_view.findViewById(R.id.tv_px3);
			// Marks the saved choice: paixu -1 marks row 1, 2 marks row 2, and 0 marks row 3. Any
			// other value leaves the rows as inflated.
			if (paixu==-1) {
				iv_px1.setVisibility(View.VISIBLE);
				iv_px2.setVisibility(View.INVISIBLE);
				iv_px3.setVisibility(View.INVISIBLE);
				tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
				tv_px2.setTextColor(getResources().getColor(R.color.black));
				tv_px3.setTextColor(getResources().getColor(R.color.black));
			}else if (paixu==2) {
				iv_px2.setVisibility(View.VISIBLE );
				iv_px1.setVisibility(View.INVISIBLE);
				iv_px3.setVisibility(View.INVISIBLE);
				tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
				tv_px1.setTextColor(getResources().getColor(R.color.black));
				tv_px3.setTextColor(getResources().getColor(R.color.black));
			}else if (paixu==0) {
				iv_px3.setVisibility(View.VISIBLE);
				iv_px2.setVisibility(View.INVISIBLE);
				iv_px1.setVisibility(View.INVISIBLE );
				tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
				tv_px2.setTextColor(getResources().getColor(R.color.black));
				tv_px1.setTextColor(getResources().getColor(R.color.black));
				
			}
			
			// Each sort row marks itself, restores the sort tab, closes the popup, stores its code
			// in paixu (row 1 gives -1, so no sort is sent) and reloads.
			ll_px1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iv_px1.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px3.setTextColor(getResources().getColor(R.color.black));
					tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_px.setBackgroundResource(R.drawable.ms3);
					popupWindow.dismiss();
					// px is written here but is not read anywhere in this class.
					px = 2;
					paixu=-1;
					getData();
				}

				
			});
			ll_px2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							iv_px2.setVisibility(View.VISIBLE );
							iv_px1.setVisibility(View.INVISIBLE);
							iv_px3.setVisibility(View.INVISIBLE);
							tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
							tv_px1.setTextColor(getResources().getColor(R.color.black));
							tv_px3.setTextColor(getResources().getColor(R.color.black));
							tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
							iv_px.setBackgroundResource(R.drawable.ms3);
							popupWindow.dismiss();
							px = 2;
							paixu=2;
							getData();
						}

						
					});
			// The third row stores 0, which is sent as sort=0 because only -1 is left out.
			ll_px3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iv_px3.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px1.setVisibility(View.INVISIBLE );
					tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px1.setTextColor(getResources().getColor(R.color.black));
					tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_px.setBackgroundResource(R.drawable.ms3);
					popupWindow.dismiss();
					px = 2;
					paixu=0;
					getData();
				}

				
			});
			break;
		// Mirrors the sort tab for the price popup. This popup wraps its content height instead of
		// filling the screen.
		case R.id.ll_sx:
			if (popupWindow != null) {
				popupWindow.dismiss();
				handler.sendEmptyMessage(1);
			}
			if (popupWindow2 != null
					&& popupWindow2.isShowing()) {
				tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_sx.setBackgroundResource(R.drawable.ms3);
				popupWindow2.dismiss();
				break;
			}
			tv_sx.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_sx.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater2 = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pw_view2 = mLayoutInflater2.inflate(R.layout.pw_sx, null);
			popupWindow2 = new PopupWindow(pw_view2,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			View view2=pw_view2.findViewById(R.id.v);
			 view2.getBackground().setAlpha(150);
			popupWindow2.showAsDropDown(v1);
			final TextView tv1 = (TextView) pw_view2.findViewById(R.id.tv1);
			final TextView tv2 = (TextView) pw_view2.findViewById(R.id.tv2);
			final TextView tv3 = (TextView) pw_view2.findViewById(R.id.tv3);
			final TextView tv4 = (TextView) pw_view2.findViewById(R.id.tv4);
			final TextView tv5 = (TextView) pw_view2.findViewById(R.id.tv5);
			// Marks the saved price choice: jiageSX -1, 1, 2, 3 and 4 highlight tv1 to tv5 with
			// the sx1 background and the ms_tv colour, and the other cells get sxuan and ms_tv2.
			if (jiageSX==-1) {
				tv1.setBackgroundResource(R.drawable.sx1);
				tv2.setBackgroundResource(R.drawable.sxuan);
				tv3.setBackgroundResource(R.drawable.sxuan);
				tv4.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);
				
				tv1.setTextColor(getResources().getColor(R.color.ms_tv));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
			}else if (jiageSX==1) {
				tv2.setBackgroundResource(R.drawable.sx1);
				tv1.setBackgroundResource(R.drawable.sxuan);
				tv3.setBackgroundResource(R.drawable.sxuan);
				tv4.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);
				tv2.setTextColor(getResources().getColor(R.color.ms_tv));
				tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
			}else if (jiageSX==2) {
				tv3.setBackgroundResource(R.drawable.sx1);
				tv1.setBackgroundResource(R.drawable.sxuan);
				tv2.setBackgroundResource(R.drawable.sxuan);
				tv4.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);
				tv3.setTextColor(getResources().getColor(R.color.ms_tv));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
			}else if (jiageSX==3) {
				tv4.setBackgroundResource(R.drawable.sx1);
				tv1.setBackgroundResource(R.drawable.sxuan);
				tv2.setBackgroundResource(R.drawable.sxuan);
				tv3.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);
				tv4.setTextColor(getResources().getColor(R.color.ms_tv));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
			}else if (jiageSX==4) {
				tv5.setBackgroundResource(R.drawable.sx1);
				tv1.setBackgroundResource(R.drawable.sxuan);
				tv2.setBackgroundResource(R.drawable.sxuan);
				tv3.setBackgroundResource(R.drawable.sxuan);
				tv4.setBackgroundResource(R.drawable.sxuan);
				tv5.setTextColor(getResources().getColor(R.color.ms_tv));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
			}
			// tv1 clears the price filter (-1), so the next request carries no price field.
			tv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jiageSX=-1;
					tv1.setBackgroundResource(R.drawable.sx1);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);
					
					tv1.setTextColor(getResources().getColor(R.color.ms_tv));
					tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);
						// The popup is closed before getData, so the loading dialog is not shown
						// over it.
						popupWindow2.dismiss();
						getData();
				}

				
			});
			// tv2 to tv5 store 1 to 4 in jiageSX. Each one repaints the five cells, restores the
			// price tab, closes the popup and reloads.
			tv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jiageSX=1;
					tv2.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);
					tv2.setTextColor(getResources().getColor(R.color.ms_tv));
					tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
						tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
						iv_sx.setBackgroundResource(R.drawable.ms3);
						popupWindow2.dismiss();
						getData();
				}

				
			});
			tv3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jiageSX=2;
					tv3.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);
					tv3.setTextColor(getResources().getColor(R.color.ms_tv));
					tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
						tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
						iv_sx.setBackgroundResource(R.drawable.ms3);
						popupWindow2.dismiss();
						getData();
				}

				
			});
			tv4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jiageSX=3;
					tv4.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);
					tv4.setTextColor(getResources().getColor(R.color.ms_tv));
					tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv5.setTextColor(getResources().getColor(R.color.ms_tv2));
						tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
						iv_sx.setBackgroundResource(R.drawable.ms3);
						popupWindow2.dismiss();
						getData();
				}

				
			});
			tv5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jiageSX=4;
					tv5.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
					tv5.setTextColor(getResources().getColor(R.color.ms_tv));
					tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv4.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
						tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
						iv_sx.setBackgroundResource(R.drawable.ms3);
						popupWindow2.dismiss();
						getData();
				}

				
			});
			
			break;
		}
	}
	/**
	 * 显示圆形进度条对话框
	 */
	public void showRoundProcessDialog(Context mContext) {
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
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * 隐藏圆形进度条对话框
	 */
	public void dissRoundProcessDialog() {
		// The null check covers calls made before any request has created a dialog.
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}
}
