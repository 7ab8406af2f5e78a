/*
 * Shows a grid of four fixed images under two header tabs, sort and filter, each of which opens a
 * full-screen popup anchored below the view v1. Tapping any grid cell opens the product detail
 * screen without passing which cell was chosen. The tabs work as a pair: opening one popup
 * dismisses the other and posts a handler message that returns the other tab's text and arrow to
 * their idle look. Tapping a tab whose popup is showing closes it. In the sort popup, the three
 * rows act as a single choice that only changes which row's image is visible and highlighted.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.ShangPinInfoActivity;
import com.zalranex.fanxilvyou.adapter.SC_likeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FuShifragment extends Fragment implements View.OnClickListener{
	private View view;
	private Activity activity;
	private GridView gv_tm;
	/**
	 * Holds drawable resource ids, one per grid cell, which the adapter receives.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	private SC_likeAdapter adapter;
	private View v1;
	private LinearLayout ll_px,ll_sx;
	private TextView tv_px,tv_sx;
	private ImageView iv_px,iv_sx;
	private PopupWindow popupWindow,popupWindow2;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root is not attached to the container here. The fragment
		// manager adds the returned view.
		view = inflater.inflate(R.layout.fragment_fushi, null);
		
		initView();
		return view;
	}
	private void initView() {
		// Cleared first so that building the view again does not add the four ids a second time.
		list.clear();
		list.add(R.drawable.test1);
		list.add(R.drawable.like2);
		list.add(R.drawable.like3);
		list.add(R.drawable.like4);
		
		v1 = view.findViewById(R.id.v1);
		tv_px = (TextView)view.findViewById(R.id.tv_px);
		iv_px = (ImageView)view.findViewById(R.id.iv_px);
		tv_sx = (TextView)view.findViewById(R.id.tv_sx);
		iv_sx = (ImageView)view.findViewById(R.id.iv_sx);
		ll_px = (LinearLayout) view.findViewById(R.id.ll_px);
		ll_sx = (LinearLayout) view.findViewById(R.id.ll_sx);
		
		adapter = new SC_likeAdapter(list, activity);
		gv_tm = (GridView) view.findViewById(R.id.gv_tm);
		gv_tm.setAdapter(adapter);
		gv_tm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position and id are ignored, so every cell opens the same screen.
				Intent intent = new Intent(activity, ShangPinInfoActivity.class);
				startActivity(intent);
			}
		});
		
		ll_px.setOnClickListener(this);
		ll_sx.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_px:
			showPw1();
			break;
		case R.id.ll_sx:
			showPw2();
			break;
		}
	}
	//排序
	private void showPw1() {
		// Runs whenever the filter popup has ever been created, whether or not it is showing.
		// Message 2 restores the filter tab's idle color and arrow.
		if(popupWindow2!=null){
			popupWindow2.dismiss();
			handler.sendEmptyMessage(2);
		}
		// Toggle: a showing sort popup is closed and its tab reset. Otherwise a new popup is built
		// from scratch, so row choices from an earlier opening are not kept.
		if(popupWindow!=null&&popupWindow.isShowing()){
			tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
			iv_px.setBackgroundResource(R.drawable.ms3);
			popupWindow.dismiss();
		}else{
			tv_px.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_px.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pw_view = mLayoutInflater.inflate(R.layout.pw_paixu, null);
			 // FILL_PARENT in both directions makes the popup cover the area below v1.
			 popupWindow = new PopupWindow(pw_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			popupWindow.showAsDropDown(v1);
			
			View view = pw_view.findViewById(R.id.v);
			// Alpha 150 out of 255 turns the popup's background view into a translucent dim layer
			// over the content beneath.
			view.getBackground().setAlpha(150);
			
			final LinearLayout  ll_px1,ll_px2,ll_px3;
			final ImageView iv_px1,iv_px2,iv_px3;
			final TextView tv_px1,tv_px2,tv_px3;
			 ll_px1 = (LinearLayout)pw_view.findViewById(R.id.ll_px1);
			 ll_px2 = (LinearLayout)pw_view.findViewById(R.id.ll_px2);
			 ll_px3 = (LinearLayout)pw_view.findViewById(R.id.ll_px3);
			 iv_px1 = (ImageView)pw_view.findViewById(R.id.iv_px1);
			 iv_px2 = (ImageView)pw_view.findViewById(R.id.iv_px2);
			 iv_px3 = (ImageView)pw_view.findViewById(R.id.iv_px3);
			 tv_px1 = (TextView)pw_view.findViewById(R.id.tv_px1);
			 tv_px2 = (TextView)pw_view.findViewById(R.id.tv_px2);
			 tv_px3 = (TextView)pw_view.findViewById(R.id.tv_px3);
			 
			 // Each row handler shows its own image in the ms_tv color and sets the other two rows
			 // to invisible and black, so exactly one row looks selected. Nothing else changes.
			 ll_px1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iv_px1.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					
					tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px3.setTextColor(getResources().getColor(R.color.black));
				}
			});
			 ll_px2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iv_px2.setVisibility(View.VISIBLE);
					iv_px1.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					
					tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px1.setTextColor(getResources().getColor(R.color.black));
					tv_px3.setTextColor(getResources().getColor(R.color.black));
				}
			});
			 ll_px3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iv_px3.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px1.setVisibility(View.INVISIBLE);
					
					tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px1.setTextColor(getResources().getColor(R.color.black));
				}
			});
		}
				
	}
	//筛选
	private void showPw2() {
		// Mirrors showPw1 with the roles swapped: message 1 resets the sort tab. The filter
		// popup's background is dimmed the same way before it is shown.
		if(popupWindow!=null){
			popupWindow.dismiss();
			handler.sendEmptyMessage(1);
		}
		if(popupWindow2!=null&&popupWindow2.isShowing()){
			tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
			iv_sx.setBackgroundResource(R.drawable.ms3);
			popupWindow2.dismiss();
		}else{
			tv_sx.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_sx.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pw_view = mLayoutInflater.inflate(R.layout.pw_sx, null);
			 popupWindow2 = new PopupWindow(pw_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			View view = pw_view.findViewById(R.id.v);
			view.getBackground().setAlpha(150);
			popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
				}
			});
			popupWindow2.showAsDropDown(v1);
			
		}
				
	}
	
	/**
	 * Handles the reset messages posted by the tab methods. Message 1 returns the sort tab and
	 * message 2 the filter tab to color ms_tv2 and arrow ms3, the same look a tab gets when its
	 * own popup is closed.
	 */
	private Handler handler = new Handler(){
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
		}
	};
}
