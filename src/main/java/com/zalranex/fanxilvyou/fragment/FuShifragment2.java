/*
 * Loads the goods of one category from a POST endpoint and shows them in a grid, and tapping a
 * cell opens the detail screen with that item's id. The request runs each time the page becomes
 * visible. It also runs when tv1 or tv2 is tapped, which first sets sort to 1 or 2. Two header
 * bars, ll_px and ll_sx, each toggle a popup anchored below v1, and opening one popup closes the
 * other. A message on handler then restores the closed bar's idle look. A loading dialog covers
 * the screen from request start until success or failure.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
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
import com.zalranex.fanxilvyou.activity.ShangPinInfoActivity;
import com.zalranex.fanxilvyou.adapter.ShangChengAdapter;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.ShangChengShangpin;

import java.util.ArrayList;
import java.util.List;

public class FuShifragment2 extends Fragment implements OnClickListener {
	private View view;
	private GridView gv_tm;
	private TextView tv1, tv2;
	private Activity activity;
	private LinearLayout ll_px, ll_sx;
	private ImageView iv_px, iv_sx;
	private TextView tv_px, tv_sx;
	private View v1;
	private PopupWindow popupWindow;
	private PopupWindow popupWindow2;
	private ShangChengAdapter adapter;
	/**
	 * Value sent as the "sort" body parameter; the initial -1 means no sort parameter is sent, and
	 * only the tv1/tv2 clicks change it, to 1 or 2.
	 */
	private int sort = -1;
	/**
	 * Category id read back from the arguments in onAttach and posted as "cate_id" on every
	 * request.
	 */
	private String id;
	
	public FuShifragment2() {
	}

	/**
	 * Stores the id under the key "id", the same key onAttach reads, rather than only in a field.
	 */
	public FuShifragment2(String id) {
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
		view = inflater.inflate(R.layout.fragment_fushi, null);
		initView();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs only on the switch to visible, so each return to this page reloads the list with
		// whatever sort is current.
		if (isVisibleToUser) {
			getLieBiao();
		}
	}
	/**
	 * The one list instance given to the adapter and used by the item click to map a position to
	 * an id; requests clear and refill it in place rather than replacing it.
	 */
	private List<ShangChengShangpin> list = new ArrayList<ShangChengShangpin>();

	private void initView() {
		v1 = view.findViewById(R.id.v1);
		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv_px = (TextView) view.findViewById(R.id.tv_px);
		iv_px = (ImageView) view.findViewById(R.id.iv_px);
		tv_sx = (TextView) view.findViewById(R.id.tv_sx);
		iv_sx = (ImageView) view.findViewById(R.id.iv_sx);
		ll_px = (LinearLayout) view.findViewById(R.id.ll_px);
		ll_sx = (LinearLayout) view.findViewById(R.id.ll_sx);

		adapter = new ShangChengAdapter(list, activity);
		gv_tm = (GridView) view.findViewById(R.id.gv_tm);
		gv_tm.setAdapter(adapter);
		gv_tm.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, ShangPinInfoActivity.class);
				// The position indexes list directly, which matches the grid because the adapter
				// was built on this same list.
				intent.putExtra("id",list.get(position).getId());
				startActivity(intent);
			}
		});
		ll_px.setOnClickListener(this);
		ll_sx.setOnClickListener(this);

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}

	/**
	 * 获取列表接口
	 */
	private void getLieBiao() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// String concatenation turns a null id into the text "null" instead of failing.
		params.addBodyParameter("cate_id",id+"");
		Log.i("sort", sort+"");
		// For example, the first load sends only cate_id; after tv2 is tapped every request also
		// sends sort=2.
		if (sort!=-1) {
			params.addBodyParameter("sort", sort+"");
		}
		utils.send(HttpRequest.HttpMethod.POST,
				"http://shop.example/index.php?s=/Home/Api/goodsList", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is closed in both onFailure and onSuccess, so
						// every finished request removes it.
						showRoundProcessDialog(activity);
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the list and grid keep whatever they showed before.
						dissRoundProcessDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("fushidata", arg0.result);
						dissRoundProcessDialog();
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// Clearing comes before the error check, so a response with a nonzero
						// error empties the grid; only error 0 refills it from the data field
						// parsed as an array.
						list.clear();
						if (retBase.getError() == 0) {
							list.addAll(JSON.parseArray(retBase.getData(),
									ShangChengShangpin.class));
						}
						adapter.upData(list);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each sort label highlights itself, resets the other to black, and re-requests with the
		// new sort value.
		case R.id.tv1:
			sort=1;
			tv1.setTextColor(getResources().getColor(R.color.ms_tv));
			tv2.setTextColor(getResources().getColor(R.color.black));
			getLieBiao();
			break;
		case R.id.tv2:
			sort=2;
			tv2.setTextColor(getResources().getColor(R.color.ms_tv));
			tv1.setTextColor(getResources().getColor(R.color.black));
			getLieBiao();
			break;
		case R.id.ll_px:
			showPw1();
			break;
		case R.id.ll_sx:
			showPw2();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showPw1() {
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
			// Drawable alpha runs from 0 to 255, so 150 leaves the backdrop about 59% opaque.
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
			// Each of the three option rows shows its own check icon and highlight color and hides
			// the other two; these listeners change only views inside the popup.
			ll_px1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					iv_px1.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					tv_px1.setTextColor(getResources()
							.getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px3.setTextColor(getResources().getColor(R.color.black));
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
					tv_px1.setTextColor(getResources().getColor(R.color.black));
					tv_px3.setTextColor(getResources().getColor(R.color.black));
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
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px1.setTextColor(getResources().getColor(R.color.black));
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private void showPw2() {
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
					LinearLayout.LayoutParams.FILL_PARENT);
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

	private Dialog mDialog;

	public void showRoundProcessDialog(Context mContext) {
		// Returning true consumes HOME and SEARCH so the dialog ignores them; all other keys
		// return false and get the dialog's default handling.
		OnKeyListener keyListener = new OnKeyListener() {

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

		// Each call replaces mDialog, so dissRoundProcessDialog can only dismiss the dialog from
		// the latest call.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The content view is set after show.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the fragment. What 1 restores the sort bar's idle color and icon, and what 2
	 * restores the filter bar's.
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
