/*
 * Shows a fixed two-entry list of food articles, and tapping a row opens the detail screen with an
 * id derived from the row position. It uses the same pair of header popups: ll_px toggles a sort
 * popup and ll_sx a filter popup, both anchored below v1, and opening one closes the other. Those
 * actions post a message on handler that restores the closed bar's idle look. A touch listener on
 * ll_all closes any popup that is open when a press starts, then lets IfDismess post resets for
 * every popup no longer showing. No network request is made.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.MeishiInfoActivity;
import com.zalranex.fanxilvyou.adapter.MeiShiAdapter;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Meishifragment extends Fragment implements OnClickListener {
	private View view;
	private Activity activity;
	private MyListView lv_ms;
	private List<String> list = new ArrayList<String>();
	private MeiShiAdapter adapter;
	private LinearLayout ll_px, ll_sx;
	private View v1;
	private PopupWindow popupWindow;
	private PopupWindow popupWindow2;
	private ImageView iv_px, iv_sx;
	private TextView tv_px, tv_sx;
	private LinearLayout ll_all;
	/**
	 * Starts at 1; each of the three rows in the sort popup sets it to 2.
	 */
	private int px = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_meishi, null);
		initView();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * 判断是否要恢复控件默认状态
	 */
	private void IfDismess() {
		if (popupWindow != null && popupWindow.isShowing() == false)
			handler.sendEmptyMessage(1);
		if (popupWindow2 != null && popupWindow2.isShowing() == false) {
			handler.sendEmptyMessage(2);
		}
	}

	private void initView() {
		// Clearing first keeps a rebuilt view from doubling the entries, because the list field
		// outlives the view.
		list.clear();
		list.add("隐藏于市井的美味!");
		list.add("饺子的美味，你真的知道么?");
		adapter = new MeiShiAdapter(activity, list);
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

		lv_ms.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, MeishiInfoActivity.class);
				// 详情页要商家的 id：第 n 行推荐的是第 n 家
				intent.putExtra("id", String.valueOf(position + 1));
				startActivity(intent);
			}
		});

		// On a press, the sort popup is checked first, and the filter popup only if the sort popup
		// is not showing. Returning false leaves the touch unconsumed by this listener.
		ll_all.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("event", "ACTION_DOWN");
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						if (popupWindow2 != null && popupWindow2.isShowing()) {
							Log.i("event", "popupWindow2");
							popupWindow2.dismiss();
						}
					}
					IfDismess();
					break;
				case MotionEvent.ACTION_UP:
					Log.i("event", "ACTION_UP");
					break;
				default:
					break;
				}

				return false;
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_px:
			// Closes the filter popup and posts message 2. If the sort popup is showing, it
			// restores its idle look and dismisses it. Otherwise it highlights the bar and builds
			// a new full-screen pw_paixu popup below v1.
			if (popupWindow2 != null) {
				popupWindow2.dismiss();
				handler.sendEmptyMessage(2);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_px.setBackgroundResource(R.drawable.ms3);
				popupWindow.dismiss();
			} else {
				tv_px.setTextColor(getResources().getColor(R.color.ms_tv));
				iv_px.setBackgroundResource(R.drawable.ms33);
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View pw_view = mLayoutInflater.inflate(R.layout.pw_paixu, null);
				popupWindow = new PopupWindow(pw_view,
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				popupWindow.showAsDropDown(v1);
				View view = pw_view.findViewById(R.id.v);
				view.getBackground().setAlpha(150);
				LinearLayout ll_px1 = (LinearLayout) pw_view
						.findViewById(R.id.ll_px1);
				LinearLayout ll_px2 = (LinearLayout) pw_view
						.findViewById(R.id.ll_px2);
				LinearLayout ll_px3 = (LinearLayout) pw_view
						.findViewById(R.id.ll_px3);
				final ImageView iv_px1 = (ImageView) pw_view
						.findViewById(R.id.iv_px1);
				final ImageView iv_px2 = (ImageView) pw_view
						.findViewById(R.id.iv_px2);
				final ImageView iv_px3 = (ImageView) pw_view
						.findViewById(R.id.iv_px3);
				final TextView tv_px1 = (TextView) pw_view
						.findViewById(R.id.tv_px1);
				final TextView tv_px2 = (TextView) pw_view
						.findViewById(R.id.tv_px2);
				final TextView tv_px3 = (TextView) pw_view
						.findViewById(R.id.tv_px3);
				// Each option row shows only its own check icon and highlight color and resets the
				// other two rows to black.
				ll_px1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						iv_px1.setVisibility(View.VISIBLE);
						iv_px2.setVisibility(View.INVISIBLE);
						iv_px3.setVisibility(View.INVISIBLE);
						tv_px1.setTextColor(getResources()
								.getColor(R.color.ms_tv));
						tv_px2.setTextColor(getResources().getColor(
								R.color.black));
						tv_px3.setTextColor(getResources().getColor(
								R.color.black));
						px = 2;
					}
				});
				ll_px2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						iv_px2.setVisibility(View.VISIBLE);
						iv_px1.setVisibility(View.INVISIBLE);
						iv_px3.setVisibility(View.INVISIBLE);
						tv_px2.setTextColor(getResources()
								.getColor(R.color.ms_tv));
						tv_px1.setTextColor(getResources().getColor(
								R.color.black));
						tv_px3.setTextColor(getResources().getColor(
								R.color.black));
						px = 2;
					}
				});
				ll_px3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						iv_px3.setVisibility(View.VISIBLE);
						iv_px2.setVisibility(View.INVISIBLE);
						iv_px1.setVisibility(View.INVISIBLE);
						tv_px3.setTextColor(getResources()
								.getColor(R.color.ms_tv));
						tv_px2.setTextColor(getResources().getColor(
								R.color.black));
						tv_px1.setTextColor(getResources().getColor(
								R.color.black));
						px = 2;
					}
				});
			}
			break;

		case R.id.ll_sx:
			// Mirror of the sort branch for the filter bar, except the pw_sx popup is only as tall
			// as its content.
			if (popupWindow != null) {
				popupWindow.dismiss();
				handler.sendEmptyMessage(1);
			}
			if (popupWindow2 != null && popupWindow2.isShowing()) {
				tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_sx.setBackgroundResource(R.drawable.ms3);
				popupWindow2.dismiss();
			} else {
				tv_sx.setTextColor(getResources().getColor(R.color.ms_tv));
				iv_sx.setBackgroundResource(R.drawable.ms33);
				LayoutInflater mLayoutInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View pw_view = mLayoutInflater.inflate(R.layout.pw_sx, null);
				popupWindow2 = new PopupWindow(pw_view,
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				View view = pw_view.findViewById(R.id.v);
				view.getBackground().setAlpha(150);
				popupWindow2
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
							}
						});
				popupWindow2.showAsDropDown(v1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * What 1 restores the sort bar's idle color and icon, and what 2 restores the filter bar's.
	 * The messages come from the click branches and from IfDismess.
	 */
	private Handler handler = new Handler() {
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
}
