/*
 * Shows a hotel search screen whose results come from a POST request filtered by area, price band,
 * sort order and keyword, all kept in fields. Every filter change updates its field and then calls
 * getJiuDian, which rebuilds the request from the current field values, refills the shared list in
 * place and refreshes the adapter. The area choices are loaded once per creation by getDiQu into
 * diqu, with a first entry whose id "-1" means no area filter. The address popup reads that list
 * when it opens. The sort and price popups exclude each other: opening one dismisses the other and
 * resets that header's styling through the handler.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalranex.fanxilvyou.adapter.AddressAdpter;
import com.zalranex.fanxilvyou.adapter.ZhuSuJiuDianAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DiQu;
import com.zalranex.fanxilvyou.entity.JiuDianLieBiao;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 住宿搜索
 */
public class ZhuSuSouSuoActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_px, ll_sx, ll_address;
	private Button left_button;
	private ListView lv_zhusu;
	private ZhuSuJiuDianAdapter adapter;
	private TextView tv_px, tv_sx, tv_adr;// 排序，筛选，地址
	private ImageView iv_px, iv_sx, iv_sousuo;// 排序，筛选
	private Context mContext;
	private EditText et_guanjian;
	/**
	 * Sort choice: -1 leaves "sort" out of the request, while 1 and 2 are sent as is and are set
	 * by the second and third rows of the sort popup.
	 */
	private int zn = -1;// -1默认，1，2排序
	/**
	 * Price band: -1 leaves "price" out of the request, while 1, 2 and 3 are sent as is and match
	 * tv2, tv3 and tv4 in the price popup.
	 */
	private int sx = -1;// -1不限，1，2，3价格筛选
	/**
	 * Copied from the edit text only when the search icon is tapped, not while typing; an empty
	 * value is left out of the request.
	 */
	private String key = "";
	/**
	 * Kept as a string so it can be compared with the id of the first area entry, whose "-1" means
	 * no area filter.
	 */
	private String area_id = "-1";
	/**
	 * Both are rebuilt each time their popup opens; popupWindow stays null until the first open,
	 * which the toggle checks rely on.
	 */
	private PopupWindow popupWindow, pw1;// 排序，地址
	private AddressAdpter adpter;
	private PopupWindow popupWindow2;// 筛选
	/**
	 * The same instance is bound to the adapter and read by the item click handler, so it must be
	 * refilled in place rather than replaced.
	 */
	private List<JiuDianLieBiao> list = new ArrayList<JiuDianLieBiao>();
	/**
	 * Filled asynchronously by getDiQu; if the address popup opens before that response arrives,
	 * it shows an empty list.
	 */
	private List<DiQu> diqu = new ArrayList<DiQu>();// 地区列表
	private View v1;
	/**
	 * Holds the loading dialog from the latest request so that either request callback can dismiss
	 * it.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhususousuo);
		MyApp.addActivity(this);
		mContext = this;
		initView();
		// Only the area list is fetched here; the hotel list is fetched in onResume, which always
		// follows onCreate.
		getDiQu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every return to this screen, for example coming back from the detail page,
		// using whatever filters the fields currently hold.
		getJiuDian();
	}

	private void initView() {
		et_guanjian = (EditText) findViewById(R.id.et_guanjian);
		lv_zhusu = (ListView) findViewById(R.id.lv_zhusu);
		// The adapter gets the live list, so clearing and refilling it and then calling upData is
		// enough to show new results.
		adapter = new ZhuSuJiuDianAdapter(mContext, list);
		lv_zhusu.setAdapter(adapter);
		ll_px = (LinearLayout) findViewById(R.id.ll_px);
		ll_sx = (LinearLayout) findViewById(R.id.ll_sx);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		left_button = (Button) findViewById(R.id.left_button);
		v1 = findViewById(R.id.v1);
		tv_px = (TextView) findViewById(R.id.tv_px);
		iv_px = (ImageView) findViewById(R.id.iv_px);
		tv_sx = (TextView) findViewById(R.id.tv_sx);
		tv_adr = (TextView) findViewById(R.id.tv_adr);
		iv_sx = (ImageView) findViewById(R.id.iv_sx);
		iv_sousuo = (ImageView) findViewById(R.id.iv_sousuo);
		lv_zhusu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the id of the hotel at the tapped position; the position indexes list
				// directly, so list must match what is on screen.
				Intent intent = new Intent(mContext, ZhuSuInfoActivity.class);
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		ll_px.setOnClickListener(this);
		ll_sx.setOnClickListener(this);
		iv_sousuo.setOnClickListener(this);
		left_button.setOnClickListener(this);
		ll_address.setOnClickListener(this);
	}

	/**
	 * 住宿酒店接口
	 */
	private void getJiuDian() {
		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();

		if (!area_id.equals("-1")) {
			params.addBodyParameter("area_id", area_id + "");
		}
		if (sx != -1) {
			params.addBodyParameter("price", sx + "");
		}
		if (zn != -1) {
			params.addBodyParameter("sort", zn + "");
		}
		if (key != null && !key.equals("")) {
			params.addBodyParameter("key", key + "");
		}

		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/hotelList", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog is shown at request start and dismissed in both the
						// failure and success callbacks.
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						// 失败时不留旧的结果在新选的条件下
						list.clear();
						adapter.upData(list);
						ShowToast.showToast(mContext, "加载失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.i("jiudian", responseInfo.result);
						// An error value of 0 means success, and data then holds a JSON array
						// string of hotels; any other value shows the server message.
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Cleared before the error check, so a non-zero error also leaves the
						// screen empty instead of showing stale results.
						list.clear();
						if (base.getError() == 0) {
							list.addAll(JSON.parseArray(base.getData(),
									JiuDianLieBiao.class));
						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
						adapter.upData(list);
					}
				});
	}

	/**
	 * 住宿筛选地区的接口
	 */
	private void getDiQu() {
		HttpUtils utils = new HttpUtils();

		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/areaCate",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("open_city", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// Clearing first prevents duplicate areas if this runs more than once.
						diqu.clear();
						if (base.getError() == 0) {
							// The title "全部" and id "-1" make picking the first row clear the area
							// filter in the next request.
							DiQu dq = new DiQu();
							dq.setTitle("全部");
							dq.setId("-1");
							diqu.add(dq);
							diqu.addAll(JSON.parseArray(base.getData(),
									DiQu.class));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only the search icon reads the keyword, so text typed but not
		// submitted is ignored by other filter changes.
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.iv_sousuo:
			key = et_guanjian.getText().toString();
			getJiuDian();
			break;
		case R.id.ll_address:
			pw(ll_address, tv_adr);
			break;
		case R.id.ll_px:
			paixuDialog();
			break;
		case R.id.ll_sx:
			getSaiXuanDislog();
			break;
		default:
			break;
		}

	}

	/**
	 *  地址筛选
	 * @param loc
	 * @param locname
	 */
	private void pw(View loc, TextView locname) {
		// A new popup and a new AddressAdpter over diqu are built on each open, so the popup shows
		// the list as it stands at that moment.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.menu_list_ad, null, false);
		ListView lv_city = (ListView) view.findViewById(R.id.list_school);
		TextView ttt = (TextView) view.findViewById(R.id.ttt);

		ttt.setText("请选择目的地");
		adpter = new AddressAdpter(mContext, diqu);
		lv_city.setAdapter(adpter);

		// The popup is focusable, and it gets a background drawable along with
		// setOutsideTouchable, so a tap outside it closes it.
		pw1 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw1.setBackgroundDrawable(new BitmapDrawable());
		pw1.setOutsideTouchable(true);
		pw1.showAtLocation(loc, Gravity.CENTER, 0, 0);

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes diqu directly. Position 0 gives id "-1", so the next
				// request drops area_id; any other row sends its id and shows its title in the
				// header.
				pw1.dismiss();
				tv_adr.setText(diqu.get(position).getTitle());
				area_id = diqu.get(position).getId();
				getJiuDian();
			}
		});
	}

	/**
	 * 排序dialog
	 */
	private void paixuDialog() {
		// The price popup is closed first so the two never show together; message 2 resets the
		// price header through the handler.
		if (popupWindow2 != null) {
			popupWindow2.dismiss();
			handler.sendEmptyMessage(2);
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
			iv_px.setBackgroundResource(R.drawable.ms3);
			popupWindow.dismiss();
			return;
		} else {
			tv_px.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_px.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			/* 根据自定义布局文件布局指定popupwindow大小 */
			View pw_view = mLayoutInflater.inflate(R.layout.pw_paixu, null);

			// MATCH_PARENT in both directions lets the popup cover the area below v1, including
			// the dimmed view v.
			popupWindow = new PopupWindow(pw_view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.showAsDropDown(v1);

			View view = pw_view.findViewById(R.id.v);
			// An alpha of 150 out of 255 makes the backing view partly see-through, which dims the
			// list behind the options.
			view.getBackground().setAlpha(150);

			LinearLayout ll_px1 = (LinearLayout) pw_view
					.findViewById(R.id.ll_px1);// 默认
			LinearLayout ll_px2 = (LinearLayout) pw_view
					.findViewById(R.id.ll_px2);// 价格由低到高
			LinearLayout ll_px3 = (LinearLayout) pw_view
					.findViewById(R.id.ll_px3);// 价格由高到低
			final ImageView iv_px1 = (ImageView) pw_view
					.findViewById(R.id.iv_px1);// 默认图片
			final ImageView iv_px2 = (ImageView) pw_view
					.findViewById(R.id.iv_px2);// 价格由低到高图片
			final ImageView iv_px3 = (ImageView) pw_view
					.findViewById(R.id.iv_px3);// 价格由高到低图片
			final TextView tv_px1 = (TextView) pw_view
					.findViewById(R.id.tv_px1);// 默认
			final TextView tv_px2 = (TextView) pw_view
					.findViewById(R.id.tv_px2);// 价格由低到高
			final TextView tv_px3 = (TextView) pw_view
					.findViewById(R.id.tv_px3);// 价格由高到低
			tv_px2.setText("价格由低到高");
			tv_px3.setText("价格由高到低");

			// Marks the row that matches the current zn. A value outside -1, 1 and 2 leaves all
			// rows in their layout default.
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
				tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
				iv_px.setBackgroundResource(R.drawable.ms3);

			}

			// Each row follows the same steps: set zn, move the check mark and colour to itself,
			// reset the header, close the popup, then refetch with the new sort.
			ll_px1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					zn = -1;
					// 更改样式
					iv_px1.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					tv_px1.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources()
							.getColor(R.color.black));
					tv_px3.setTextColor(getResources()
							.getColor(R.color.black));
					tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_px.setBackgroundResource(R.drawable.ms3);
					popupWindow.dismiss();
					getJiuDian();
				}
			});
			ll_px2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					zn = 1;
					// 更改样式
					iv_px2.setVisibility(View.VISIBLE);
					iv_px1.setVisibility(View.INVISIBLE);
					iv_px3.setVisibility(View.INVISIBLE);
					tv_px2.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px1.setTextColor(getResources()
							.getColor(R.color.black));
					tv_px3.setTextColor(getResources()
							.getColor(R.color.black));
					tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_px.setBackgroundResource(R.drawable.ms3);

					popupWindow.dismiss();
					getJiuDian();
				}
			});
			ll_px3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					zn = 2;
					// 更改样式
					iv_px3.setVisibility(View.VISIBLE);
					iv_px2.setVisibility(View.INVISIBLE);
					iv_px1.setVisibility(View.INVISIBLE);
					tv_px3.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_px2.setTextColor(getResources()
							.getColor(R.color.black));
					tv_px1.setTextColor(getResources()
							.getColor(R.color.black));
					tv_px.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_px.setBackgroundResource(R.drawable.ms3);

					popupWindow.dismiss();
					getJiuDian();
				}
			});
		}
	}

	/**
	 * 筛选dialog
	 */
	private void getSaiXuanDislog() {

		// Closing the sort popup first keeps the two popups exclusive; message 1 resets the sort
		// header's colour and icon.
		if (popupWindow != null) {
			popupWindow.dismiss();
			handler.sendEmptyMessage(1);
		}
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
			iv_sx.setBackgroundResource(R.drawable.ms3);
			popupWindow2.dismiss();
			return;
		} else {
			tv_sx.setTextColor(getResources().getColor(R.color.ms_tv));
			iv_sx.setBackgroundResource(R.drawable.ms33);
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View pw_view = mLayoutInflater.inflate(R.layout.pw_sx, null);
			popupWindow2 = new PopupWindow(pw_view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = pw_view.findViewById(R.id.v);
			view.getBackground().setAlpha(150);
			popupWindow2.showAsDropDown(v1);
			final TextView tv1 = (TextView) pw_view.findViewById(R.id.tv1);
			final TextView tv2 = (TextView) pw_view.findViewById(R.id.tv2);
			final TextView tv3 = (TextView) pw_view.findViewById(R.id.tv3);
			final TextView tv4 = (TextView) pw_view.findViewById(R.id.tv4);
			final TextView tv5 = (TextView) pw_view.findViewById(R.id.tv5);

			// The labels set here pair tv2, tv3 and tv4 with sx values 1, 2 and 3; tv1 stands for
			// -1 (no price filter) and tv5 is hidden.
			tv2.setText("0-149");
			tv3.setText("150-299");
			tv4.setText("大于300");
			tv5.setVisibility(View.GONE);

			// Only the option that matches sx gets the sx1 background and the ms_tv colour; the
			// others get sxuan and ms_tv2.
			if (sx == -1) {
				tv1.setBackgroundResource(R.drawable.sx1);
				tv2.setBackgroundResource(R.drawable.sxuan);
				tv3.setBackgroundResource(R.drawable.sxuan);
				tv4.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);

				tv1.setTextColor(getResources().getColor(R.color.ms_tv));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv2));

			} else if (sx == 1) {
				tv2.setBackgroundResource(R.drawable.sx1);
				tv1.setBackgroundResource(R.drawable.sxuan);
				tv3.setBackgroundResource(R.drawable.sxuan);
				tv4.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);

				tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv2));

			} else if (sx == 2) {
				tv3.setBackgroundResource(R.drawable.sx1);
				tv1.setBackgroundResource(R.drawable.sxuan);
				tv2.setBackgroundResource(R.drawable.sxuan);
				tv4.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);

				tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv2));

			} else if (sx == 3) {
				tv4.setBackgroundResource(R.drawable.sx1);
				tv1.setBackgroundResource(R.drawable.sxuan);
				tv2.setBackgroundResource(R.drawable.sxuan);
				tv3.setBackgroundResource(R.drawable.sxuan);
				tv5.setBackgroundResource(R.drawable.sxuan);

				tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
				tv4.setTextColor(getResources().getColor(R.color.ms_tv));
			}

			// Each price option sets sx, restyles the options, resets the header, dismisses the
			// popup and refetches, in that order, so the request reads the new sx.
			tv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sx = -1;
					// 改变样式
					tv1.setBackgroundResource(R.drawable.sx1);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);

					tv1.setTextColor(getResources().getColor(R.color.ms_tv));
					tv2.setTextColor(getResources()
							.getColor(R.color.ms_tv2));
					tv3.setTextColor(getResources()
							.getColor(R.color.ms_tv2));
					tv4.setTextColor(getResources()
							.getColor(R.color.ms_tv2));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);

					popupWindow2.dismiss();
					getJiuDian();
				}
			});
			tv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sx = 1;
					// 改变样式
					tv2.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);

					tv1.setTextColor(getResources()
							.getColor(R.color.ms_tv2));
					tv2.setTextColor(getResources().getColor(R.color.ms_tv));
					tv3.setTextColor(getResources()
							.getColor(R.color.ms_tv2));
					tv4.setTextColor(getResources()
							.getColor(R.color.ms_tv2));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);

					popupWindow2.dismiss();
					getJiuDian();
				}
			});
			tv3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sx = 2;
					// 改变样式
					tv3.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);

					tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv3.setTextColor(getResources().getColor(R.color.ms_tv));
					tv4.setTextColor(getResources()
							.getColor(R.color.ms_tv2));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);

					popupWindow2.dismiss();
					getJiuDian();
				}
			});
			tv4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sx = 3;
					// 改变样式
					tv4.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv5.setBackgroundResource(R.drawable.sxuan);

					tv1.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv2.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv3.setTextColor(getResources().getColor(R.color.ms_tv2));
					tv4.setTextColor(getResources().getColor(R.color.ms_tv));
					tv_sx.setTextColor(getResources().getColor(R.color.ms_tv2));
					iv_sx.setBackgroundResource(R.drawable.ms3);

					popupWindow2.dismiss();
					getJiuDian();
				}
			});
			tv5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv5.setBackgroundResource(R.drawable.sx1);
					tv1.setBackgroundResource(R.drawable.sxuan);
					tv2.setBackgroundResource(R.drawable.sxuan);
					tv3.setBackgroundResource(R.drawable.sxuan);
					tv4.setBackgroundResource(R.drawable.sxuan);
				}
			});
		}
	}

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * Message 1 restores the sort header and message 2 the price header, each to the ms_tv2 colour
	 * and the ms3 icon.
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
			default:
				break;
			}
		}
	};

	/**
	 * 展示对话框
	 * 
	 * @param mContext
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

		// Each call creates a new dialog and overwrites mDialog; setContentView is called after
		// show, with the animated loading layout.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * 隐藏对话框
	 */
	public void dissRoundProcessDialog() {
		// The null check covers a call made before any request has shown a dialog.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
