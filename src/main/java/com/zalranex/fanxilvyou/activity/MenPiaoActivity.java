/*
 * Shows a searchable list of ticket entries loaded by HTTP POST, and lets the user filter it by
 * area and reorder it. onCreate runs initView, which binds views and listeners, then getData,
 * which posts the current filter fields (sort, jiageSX, key, area_id) plus location and refills
 * lieBiaos in place for the list adapter. Two popups hang below v1: popupWindow for ordering and
 * popupWindow2 for areas, and opening one closes the other. Opening the area popup also runs
 * getDiQu, which fills diqu for its grid. Both requests show a loading dialog when they start and
 * dismiss it when they finish, through the shared mDialog field.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalranex.fanxilvyou.adapter.DiQuAdapter;
import com.zalranex.fanxilvyou.adapter.MenPiaoAdapter2;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DiQu;
import com.zalranex.fanxilvyou.entity.MenPiao;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MenPiaoActivity extends Activity implements View.OnClickListener {
	private PopupWindow popupWindow;
	private Context mContext;
	private LinearLayout ll_px, ll_sx, ll_address;
	/**
	 * Only decides which check mark the ordering popup shows when it is rebuilt; the request
	 * itself reads sort, not zn.
	 */
	private int zn = -1; // -1 默认，1 价格升序，2 价格降序
	private int sx = -1;
	private ListView lv_menpiao;
	private MenPiaoAdapter2 menPiaoAdapter;
	private ImageView iv_px, iv_sx, iv_sousuo;
	private EditText et_guanjian;
	/**
	 * Search text, read from the field only when the search icon is tapped; the empty string means
	 * no key parameter is sent.
	 */
	private String key = "";
	private TextView tv_px, tv_sx, tv_adr;
	/**
	 * Id of the chosen area as a string; "-1" matches the id given to the synthetic 全部 entry in
	 * getDiQu.
	 */
	private String area_id = "-1";
	private PopupWindow popupWindow2;
	private DiQuAdapter diQuAdapter;

	/**
	 * Filled by getDiQu and shared with diQuAdapter, so grid positions index straight into this
	 * list.
	 */
	private List<DiQu> diqu = new ArrayList<DiQu>();
	/**
	 * Backs MenPiaoAdapter2 and is cleared and refilled in place, never replaced, so the list item
	 * click can read entries by position.
	 */
	private List<MenPiao> lieBiaos = new ArrayList<MenPiao>();
	private Button left_button;
	private int paixu = -1;
	private int jiageSX = -1;

	/**
	 * Created on the main thread during construction, so messages run there after the current
	 * click finishes. Message 1 resets the ordering tab (tv_sx, iv_sx) to its unselected look;
	 * message 2 resets the area tab (tv_px, iv_px). They are sent when one popup closes the other.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_sx.setBackgroundResource(R.drawable.ms3);
				break;
			case 2:
				tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_px.setBackgroundResource(R.drawable.ms3);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menpiao);
		MyApp.addActivity(this);
		mContext = this;
		// initView must run before getData, because the response handler uses menPiaoAdapter.
		initView();
		getData();

	}

	/**
	 * Anchor view: both popups are shown as drop-downs under it.
	 */
	private View v1;
	private TextView tv1, tv2;

	private void initView() {
		et_guanjian = (EditText) findViewById(R.id.et_guanjian);
		menPiaoAdapter = new MenPiaoAdapter2(mContext, lieBiaos);
		lv_menpiao = (ListView) findViewById(R.id.lv_menpiao);
		lv_menpiao.setAdapter(menPiaoAdapter);
		ll_px = (LinearLayout) findViewById(R.id.ll_px);
		ll_sx = (LinearLayout) findViewById(R.id.ll_sx);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);

		left_button = (Button) findViewById(R.id.left_button);

		v1 = findViewById(R.id.v1);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv_px = (TextView) findViewById(R.id.tv_px);
		iv_px = (ImageView) findViewById(R.id.iv_px);

		tv_sx = (TextView) findViewById(R.id.tv_sx);
		tv_adr = (TextView) findViewById(R.id.tv_adr);
		iv_sx = (ImageView) findViewById(R.id.iv_sx);
		iv_sousuo = (ImageView) findViewById(R.id.iv_sousuo);
		// arg2 is the row position in lieBiaos; that entry's id goes to the detail screen under
		// the "id" extra.
		lv_menpiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, MenPiaoInfoActivity.class);
				intent.putExtra("id", lieBiaos.get(arg2).getId());
				startActivity(intent);
			}
		});
		ll_px.setOnClickListener(this);
		ll_sx.setOnClickListener(this);
		iv_sousuo.setOnClickListener(this);
		left_button.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}

	private void getData() {
		// Each call builds a fresh request from the fields as they are now, so every filter change
		// calls this again rather than patching a previous query.
		HttpUtils util = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cate_id", "181");

		// Longitude and latitude come from MyApp and are sent on every load.
		params.addBodyParameter("long", MyApp.getJingdu());
		params.addBodyParameter("lat", MyApp.getWeidu());
		// A value of -1 means no choice, and the parameter is left out of the request. The tv1 and
		// tv2 tabs set 3 and 4, the ordering dropdown 2 or 0.
		if (sort != -1) {
			Log.i("menpiao_paixu", "sort=" + sort);
			params.addBodyParameter("sort", sort + "");
		}
		if (jiageSX != -1) {
			params.addBodyParameter("price", jiageSX + "");
		}
		if (!key.equals("")) {
			params.addBodyParameter("key", key);
		}
		// "-1" (全部) sends no area.
		if (!area_id.equals("-1")) {
			params.addBodyParameter("area_id", area_id);
		}
		// onStart shows the loading dialog. A failure only dismisses it and leaves the old list on
		// screen.
		util.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/tuanlist", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();

				Log.i("menpiao", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error check, so a nonzero error empties the
				// screen and shows the server's msg. For example, error=1 gives an empty list and
				// a toast.
				lieBiaos.clear();
				if (base.getError() == 0) {
					lieBiaos.addAll(JSON.parseArray(base.getData(), MenPiao.class));
				} else {
					ShowToast.showToast(mContext, base.getMsg());
				}
				menPiaoAdapter.upData(lieBiaos);
			}
		});
	}

	/**
	 * Posts with no parameters and rebuilds diqu on each call. diQuAdapter has to exist first,
	 * which DiQuSaiXuan ensures by creating it before calling here.
	 */
	private void getDiQu() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/areaCate", new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("open_city", arg0.result);
				dissRoundProcessDialog();

				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				diqu.clear();
				// On an error, diqu stays empty, so the grid shows no entries, not even 全部.
				if (base.getError() == 0) {
					// The synthetic first entry carries id "-1". Picking grid position 0 sets
					// area_id to "-1", so getData sends no area_id.
					DiQu dq = new DiQu();
					dq.setTitle("全部");
					dq.setId("-1");
					diqu.add(dq);
					diqu.addAll(JSON.parseArray(base.getData(), DiQu.class));

				} else {
					ShowToast.showToast(mContext, base.getMsg());
				}
				diQuAdapter.upData(diqu);
			}
		});

	}

	/**
	 * tv1 and tv2 overwrite sort but leave zn unchanged, so the ordering popup's check mark
	 * follows zn alone.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1:
			 sort = 3;
			tv1.setTextColor(getResources().getColor(R.color.ms_tv));
			// Only the tapped tab gets the highlight colour; the other is set back to black.
			tv2.setTextColor(getResources().getColor(R.color.black));
			
			getData();
			break;
		case R.id.tv2:
			sort = 4;
			tv2.setTextColor(getResources().getColor(R.color.ms_tv));
			tv1.setTextColor(getResources().getColor(R.color.black));
			getData();
			break;

		case R.id.left_button:
			finish();

			break;
		case R.id.ll_px:
			// ll_px opens the area popup and ll_sx the ordering popup, which is why the area label
			// is tv_px.
			DiQuSaiXuan();
			break;
		case R.id.ll_sx:
			ZhiNengSaiXuan();
			break;
		case R.id.iv_sousuo:
			// The key is read only here, so text typed without tapping the icon is not sent.
			key = et_guanjian.getText().toString();
			getData();
			break;

		default:
			break;
		}

	}

	/**
	 * Toggles the ordering popup. A tap while it is showing closes it; otherwise a new popup is
	 * inflated each time and its check state is restored from zn.
	 */
	private void ZhiNengSaiXuan() {
		// Closing the area popup here bypasses its own reset, so message 2 restores the area tab's
		// look.
		if (popupWindow2 != null) {
			popupWindow2.dismiss();
			handler.sendEmptyMessage(2);
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
			iv_sx.setBackgroundResource(R.drawable.ms3);
			popupWindow.dismiss();
		} else {
			tv_sx.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_sx.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pw_view = mLayoutInflater.inflate(R.layout.pw_paixu, null);
			// With MATCH_PARENT height, the popup fills the screen below v1, and the dimmed view v
			// covers the rest of the list.
			popupWindow = new PopupWindow(pw_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.showAsDropDown(v1);

			View view = pw_view.findViewById(R.id.v);
			// An alpha of 150 out of 255 makes the backdrop half-transparent.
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

			tv_px2.setText("价格由低到高");
			tv_px3.setText("价格由高到低");
			// Only -1, 1 and 2 are handled; any other zn leaves the marks as the layout sets them.
			if (zn == -1) {
				iv_px1.setVisibility(View.VISIBLE);
				iv_px2.setVisibility(View.INVISIBLE);
				iv_px3.setVisibility(View.INVISIBLE);
				tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
				tv_px2.setTextColor(getResources().getColor(R.color.black));
				tv_px3.setTextColor(getResources().getColor(R.color.black));
			} else if (zn == 1) {
				iv_px2.setVisibility(View.VISIBLE);
				iv_px1.setVisibility(View.INVISIBLE);
				iv_px3.setVisibility(View.INVISIBLE);
				tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
				tv_px1.setTextColor(getResources().getColor(R.color.black));
				tv_px3.setTextColor(getResources().getColor(R.color.black));
			} else if (zn == 2) {
				iv_px3.setVisibility(View.VISIBLE);
				iv_px2.setVisibility(View.INVISIBLE);
				iv_px1.setVisibility(View.INVISIBLE);
				tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
				tv_px2.setTextColor(getResources().getColor(R.color.black));
				tv_px1.setTextColor(getResources().getColor(R.color.black));
				tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_sx.setBackgroundResource(R.drawable.ms3);
			}
			ll_px1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each option records zn, moves the check mark, closes the popup and reloads the
					// list in its order: sort 2 is price ascending, 0 descending, -1 none.
					zn = -1;
					iv_px1.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px3.setTextColor(getResources().getColor(R.color.black));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);
					popupWindow.dismiss();
					sort = -1;
					getData();
				}
			});
			ll_px2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					zn = 1;
					iv_px2.setVisibility(View.VISIBLE);
					iv_px1.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px1.setTextColor(getResources().getColor(R.color.black));
					tv_px3.setTextColor(getResources().getColor(R.color.black));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);
					popupWindow.dismiss();
					sort = 2;
					getData();
				}
			});
			ll_px3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					zn = 2;
					iv_px3.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px1.setVisibility(View.INVISIBLE);
					tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources().getColor(R.color.black));
					tv_px1.setTextColor(getResources().getColor(R.color.black));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);

					popupWindow.dismiss();
					sort = 0;
					getData();
				}
			});
		}
	}

	/**
	 * Mirror of ZhiNengSaiXuan for areas. A tap while the popup is showing closes it; otherwise it
	 * is rebuilt and the area list is fetched again.
	 */
	private void DiQuSaiXuan() {
		// Closing the ordering popup here bypasses its reset, so message 1 restores the ordering
		// tab's look.
		if (popupWindow != null) {
			popupWindow.dismiss();
			handler.sendEmptyMessage(1);
		}
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
			iv_px.setBackgroundResource(R.drawable.ms3);
			popupWindow2.dismiss();
		} else {
			tv_px.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_px.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pw_view = mLayoutInflater.inflate(R.layout.pw_diqu, null);
			// WRAP_CONTENT height, so this popup is only as tall as its grid.
			popupWindow2 = new PopupWindow(pw_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			View view = pw_view.findViewById(R.id.v);
			view.getBackground().setAlpha(150);
			popupWindow2.showAsDropDown(v1);
			// A new adapter wraps the same diqu list, so until getDiQu answers, the grid shows the
			// areas from the last fetch.
			diQuAdapter = new DiQuAdapter(mContext, diqu);
			MyGridView gv_diqu = (MyGridView) pw_view.findViewById(R.id.gv_diqu);
			gv_diqu.setAdapter(diQuAdapter);
			getDiQu();

			gv_diqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 indexes diqu, including the leading "全部" entry. The list reloads for
					// that area.
					tv_px.setText(diqu.get(arg2).getTitle());
					area_id = diqu.get(arg2).getId();
					getData();
					// Choosing an area closes the popup directly rather than through the toggle,
					// so the tab's unselected look is set here.
					tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_px.setBackgroundResource(R.drawable.ms3);
					popupWindow2.dismiss();
				}
			});
		}
	}
	/**
	 * Holds the dialog most recently shown; dissRoundProcessDialog dismisses only that one.
	 */
	private Dialog mDialog;
	/**
	 * Starts at -1, so the first load sends no sort parameter.
	 */
	private int sort = -1;

	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes HOME and SEARCH presses. Other keys, BACK included, fall
				// through to the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		};

		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}


	public void dissRoundProcessDialog() {
		// Guards against a dismiss before any dialog has been shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
