/*
 * A hotel-room booking form screen. The user sets a room count and a guest count, enters a name
 * and phone, picks a hold time in a dialog, and can lower the price either with points (100 points
 * per yuan) or with a coupon chosen in another screen. The shared field zongjia holds the running
 * total. Each path recomputes it as room count times the unit price of the FangJianInfo passed in
 * the intent, then applies any discount, and that value is shown and submitted. The coupon choice
 * travels through the SP_Utils entries "youhui_id" and "youhui_pic", which onResume reads back and
 * which are cleared when the mode or room count changes and on destroy. On confirm, ifNull
 * validates the form and converts the hold time, then upData posts the order and opens
 * ZhiFuActivity.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.FangJianInfo;
import com.zalranex.fanxilvyou.entity.JiFen;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JiuDianYuDingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Minus/plus icons: the plain pair changes the room count in tv_num, the "2" pair changes the
	 * guest count in tv_num2.
	 */
	private ImageView iv_jian, iv_jia, iv_jian2, iv_jia2;
	/**
	 * tv_num and tv_num2 are the only store of the two counts; handlers parse them with
	 * Integer.parseInt, so their text must stay a plain integer.
	 */
	private TextView tv_num, tv_num2, tv_time, tv_heji, tv_titel, tv_miaoshu,
			tv_jifen;
	private LinearLayout ll_time;
	private Context mContext;
	private Button bt_queren_buy;
	private EditText et_name, et_phone, et_jifen;
	/**
	 * sName and sPhone are filled by ifNull. time is the hold time as a seconds string, also set
	 * by ifNull. uid comes from SP_Utils, and id from the intent extra "id".
	 */
	private String sName, sPhone, uid, time, id;
	private FangJianInfo info;
	/**
	 * Points balance as text; it stays "0" until getJiFen succeeds, so until then the watcher caps
	 * entered points at 0.
	 */
	private String sJiFen = "0";
	private int iJifen;
	private ImageView img1, img2;
	private LinearLayout ll_youhui;
	private TextView tv_yh_jiage;
	private DecimalFormat df;
	/**
	 * Running total in yuan; it is the value sent as pricetotal and passed on to the payment
	 * screen.
	 */
	private double zongjia;
	private String youhui_id, youhui_pic;
	/**
	 * Discount mode: -1 none, 1 points (img1), 2 coupon (img2); any room-count change resets it to
	 * -1.
	 */
	private int yhFlag = -1;
	/**
	 * Date and time parts of the hold time; they stay null until the time dialog is first opened,
	 * and ifNull refuses to submit while either is null.
	 */
	private String SYear = null, SHour = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiu_dian_yu_ding);
		mContext = this;
		setLeftButtonEnable();
		setBarTitle("填写信息");
		MyApp.addActivity(this);
		initView();
		// Must follow initView, because the request body uses the uid that initView reads.
		getJiFen();
	}

	/**
	 * Picks up a coupon chosen in DingDanYouHuiquanActivity via SP. With 2 rooms at 150 and a
	 * coupon worth 30, the total becomes 2*150-30 = 270. Without a coupon, zongjia keeps its
	 * current value, and setData redisplays it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SP_Utils sp = new SP_Utils(mContext, "youhui_id");
		SP_Utils sp2 = new SP_Utils(mContext, "youhui_pic");
		youhui_id = sp.getData();
		if (!youhui_id.equals("")) {
			youhui_pic = sp2.getData();
			tv_yh_jiage.setText(youhui_pic);
			zongjia = Integer.parseInt(tv_num.getText().toString())
					* Double.parseDouble(info.getPrice()) - Double.parseDouble(youhui_pic);
		}

		setData();
	}

	/**
	 * Requires the intent extra "info" to be non-null with a numeric price; the total starts at
	 * one room's price.
	 */
	private void initView() {
		uid = new SP_Utils(mContext, "uid").getData();
		info = (FangJianInfo) getIntent().getSerializableExtra("info");
		id = getIntent().getStringExtra("id");
		df = new DecimalFormat("#0.00");
		zongjia = Double.parseDouble(info.getPrice());
		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		iv_jian2 = (ImageView) findViewById(R.id.iv_jian2);
		iv_jia2 = (ImageView) findViewById(R.id.iv_jia2);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_num2 = (TextView) findViewById(R.id.tv_num2);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_heji = (TextView) findViewById(R.id.tv_heji);
		tv_titel = (TextView) findViewById(R.id.tv_titel);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		bt_queren_buy = (Button) findViewById(R.id.bt_queren_buy);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_jifen = (EditText) findViewById(R.id.et_jifen);
		ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
		tv_yh_jiage = (TextView) findViewById(R.id.tv_yh_jiage);
		ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		// 积分
		et_jifen.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String sNum = tv_num.getText().toString(); // 获取房间数量
				int iNum = Integer.parseInt(sNum);
				double dDanjia = Double.parseDouble(info.getPrice()); // 当前的房间单价
				zongjia = iNum * dDanjia; // 房间总价

				if (et_jifen.getText().toString().length() >= 1) {
					String str = et_jifen.getText().toString().trim(); // 输入的积分
					int maxJifen = Integer.parseInt(sJiFen); // 最多可使用的积分
					int shuru_jifen = Integer.parseInt(str); // 输入的积分数量
					double half = zongjia / 2 * 100; // 总价一半折合的积分 (100积分抵1元)

					if (half > maxJifen) { // 总价一半大于可用积分
						Log.i("==edittext31", "3333");
						if (shuru_jifen > maxJifen) { // 已选积分大于最多可使用积分
							Log.i("==edittext32", "3333");
							double discount = maxJifen / 100.0; // 积分折扣金额
							zongjia -= discount; // 使用积分折扣后的总价
							tv_heji.setText("总计：¥" + df.format(zongjia));
							// Rewriting the field fires this watcher again; the capped value then
							// takes the non-capping branch and yields the same total.
							et_jifen.setText(maxJifen + "");
							ShowToast.showToast(mContext, "最多可使用" + maxJifen);
						} else { // 已选积分小于最多可使用积分
							Log.i("==edittext33", "3333");
							double discount = shuru_jifen / 100.0; // 积分折扣金额
							zongjia -= discount; // 使用积分折扣后的总价
							tv_heji.setText("总计：¥" + df.format(zongjia));
						}
					} else { // 可用积分不少于总价一半
						Log.i("==edittext41", "4444");
						if (shuru_jifen > half) { // 已选积分大于最多可使用积分
							int halfPoints = (int) half;
							double discount = halfPoints / 100.0; // 积分折扣金额
							zongjia -= discount; // 使用积分折扣后的总价
							Log.i("==edittext42", "zongjia=" + zongjia);
							tv_heji.setText("总计：¥" + df.format(zongjia));
							// (int) truncates a fractional half, for example 100.5 yuan gives 5025
							// points, so the written-back cap never exceeds half the total.
							et_jifen.setText(halfPoints + "");
							ShowToast.showToast(mContext, "最多可使用"
									+ halfPoints);
						} else { // 已选积分小于最多可使用积分
							double discount = shuru_jifen / 100.0; // 积分折扣金额
							zongjia -= discount; // 使用积分折扣后的总价
							Log.i("==edittext43", "zongjia=" + zongjia);
							tv_heji.setText("总计：¥" + df.format(zongjia));
						}
					}
				} else {
					// Empty field: no points applied, so the undiscounted total is shown.
					tv_heji.setText("总计：¥" + df.format(zongjia));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		iv_jian.setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		iv_jian2.setOnClickListener(this);
		iv_jia2.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		bt_queren_buy.setOnClickListener(this);
		ll_youhui.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);

	}

	/**
	 * Prints zongjia without the DecimalFormat used elsewhere, so 270 appears as 270.0.
	 */
	private void setData() {
		tv_heji.setText("总计：¥" + zongjia);
		tv_miaoshu.setText(info.getDescription());
		tv_titel.setText(info.getTitle());
	}

	/**
	 * Posts uid to the myIntegral endpoint. When error is 0, the data string is parsed as JiFen,
	 * and its score becomes the cap used by the watcher and by ifNull. On a network failure, only
	 * the progress dialog is closed and the balance stays as it was.
	 */
	private void getJiFen() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/myIntegral", params,
				new RequestCallBack<String>() {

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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.i("jifen", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						if (base.getError() == 0) {
							JiFen jf = JSON.parseObject(base.getData(),
									JiFen.class);
							sJiFen = jf.getScore();
							tv_jifen.setText("您的总积分为" + jf.getScore());
						} else
							ShowToast.showToast(mContext, base.getMsg());
					}
				});
	}

	/**
	 * Posts the order with the current total, contact, both counts, the hold-time seconds and both
	 * ids. Points mode adds type 1 and the entered points only when the field is non-empty. Coupon
	 * mode re-reads the coupon id from SP and adds type 2 only when it is non-empty. Mode -1 sends
	 * no discount fields.
	 */
	private void upData() {
		Log.i("==id", id + "==" + info.getId());
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("pricetotal", zongjia + "");
		params.addBodyParameter("person", sName);
		params.addBodyParameter("tuan_num", tv_num.getText().toString());
		params.addBodyParameter("num", tv_num2.getText().toString());
		params.addBodyParameter("retains_time", time);
		params.addBodyParameter("phone", sPhone);
		params.addBodyParameter("tuan_uid", id);
		params.addBodyParameter("tuan_pid", info.getId());
		if (yhFlag != -1) {
			if (yhFlag == 1) {
				String s = et_jifen.getText().toString();
				if (!s.equals("")) {
					params.addBodyParameter("type", "1");
					params.addBodyParameter("store", s);
				}
			} else {
				SP_Utils sp = new SP_Utils(mContext, "youhui_id");
				youhui_id = sp.getData();
				if (!youhui_id.equals("")) {
					params.addBodyParameter("type", "2");
					params.addBodyParameter("coupon_id", youhui_id);
				}
			}
		}
		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/reserveRoom", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext); // 显示进度条
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog(); // 关闭进度条
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog(); // 关闭进度条
						Log.i("ZhuSuYuDing", responseInfo.result);
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// The server's data string is forwarded as "num", with flag "2", to the
						// payment screen.
						if (base.getError() == 0) {
							Intent intent = new Intent(mContext,
									ZhiFuActivity.class);

							intent.putExtra("title", info.getTitle());
							intent.putExtra("jiage", zongjia + "");
							intent.putExtra("num", base.getData());
							intent.putExtra("flag", "2");
							startActivity(intent);
						}
						// The server message is shown whether or not the order succeeded.
						ShowToast.showToast(mContext, base.getMsg());

					}
				});

	}

	/**
	 * Returns true only when the name, phone and hold time are set and the entered points do not
	 * exceed the balance; the first missing item is reported by a toast.
	 */
	private boolean ifNull() {
		boolean flag = false;
		sPhone = et_phone.getText().toString();
		sName = et_name.getText().toString();
		if (sName.equals("")) {
			ShowToast.showToast(mContext, "请输入您的姓名");
		} else if (sPhone.equals("")) {
			ShowToast.showToast(mContext, "请输入您的电话号码");
		} else if (SYear == null || SHour == null) {
			ShowToast.showToast(mContext, "请选择房间保留时间");
		} else {

			// The pattern matches the strings built in the time dialog. Although it uses
			// two-letter fields, it still parses unpadded values like 5月 or 9时5分, because the
			// Chinese characters separate the fields.
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
			try {
				long millis = df.parse(SYear + SHour).getTime();
				// getTime gives milliseconds (13 digits for current dates), so keeping the first
				// 10 digits yields seconds. If parsing fails, time keeps its earlier value.
				time = String.valueOf(millis).substring(0, 10);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			String jifen = et_jifen.getText().toString();
			if (jifen.equals("")) {
				iJifen = 0;
			} else
				iJifen = Integer.parseInt(jifen);
			int zJiFen = Integer.parseInt(sJiFen);
			if (iJifen > zJiFen) {
				ShowToast.showToast(mContext, "您积分总数不足");
			} else {
				flag = true;
			}

		}
		return flag;
	}

	/**
	 * Dispatches every click registered in initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Points mode: it restores the undiscounted total, drops any coupon from the fields and
		// SP, clears the points field and enables it.
		case R.id.img1:
			String sNum = tv_num.getText().toString(); // 获取房间数量
			int iNum = Integer.parseInt(sNum);
			double dDanjia = Double.parseDouble(info.getPrice()); // 当前的房间单价
			zongjia = iNum * dDanjia; // 房间总价
			tv_heji.setText("¥" + df.format(zongjia));
			tv_yh_jiage.setText("");
			youhui_pic = "0";
			youhui_id = "";
			et_jifen.setText("");
			SP_Utils sp1 = new SP_Utils(mContext, "youhui_id");
			sp1.setData("");
			SP_Utils sp2 = new SP_Utils(mContext, "youhui_pic");
			sp2.setData("");
			yhFlag = 1;
			img1.setBackgroundResource(R.drawable.tab11);
			img2.setBackgroundResource(R.drawable.tab22);
			et_jifen.setEnabled(true);
			break;
		case R.id.img2:
			// Coupon mode: the total is reset only when no coupon is held yet, so an applied
			// coupon discount survives re-selecting this tab. The points field is disabled either
			// way.
			if (youhui_id.equals("")) {
				SP_Utils sp_2 = new SP_Utils(mContext, "youhui_id");
				sp_2.setData("");
				SP_Utils sp_3 = new SP_Utils(mContext, "youhui_pic");
				sp_3.setData("");
				int iNum2 = Integer.parseInt(tv_num.getText().toString()); // 获取房间数量
				double dDanjia2 = Double.parseDouble(info.getPrice()); // 当前的房间单价
				zongjia = iNum2 * dDanjia2; // 房间总价

				tv_heji.setText("¥" + df.format(zongjia));
				tv_yh_jiage.setText("");
				youhui_pic = "0";
				youhui_id = "";

				et_jifen.setText("");
			}
			yhFlag = 2;
			img1.setBackgroundResource(R.drawable.tab22);
			img2.setBackgroundResource(R.drawable.tab11);
			et_jifen.setEnabled(false);
			break;
		case R.id.ll_youhui:
			// Opens the coupon list only in coupon mode, passing order type "3" and the current
			// total; the chosen coupon returns through SP and onResume.
			if (yhFlag == 2) {
				Intent intent = new Intent(mContext,
						DingDanYouHuiquanActivity.class);
				intent.putExtra("order_type", "3");
				intent.putExtra("order_price", zongjia + "");
				startActivity(intent);
			} else
				ShowToast.showToast(mContext, "请勾选使用优惠券");
			break;
		case R.id.iv_jian:
			jian();
			break;

		case R.id.iv_jia:
			jia();
			break;

		case R.id.iv_jian2:
			jian2();
			break;

		case R.id.iv_jia2:
			jia2();
			break;

		case R.id.ll_time:
			
				final Dialog dia = new AlertDialog.Builder(mContext).create();
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_time, null);
				dia.show();
				dia.setCanceledOnTouchOutside(false);
				dia.getWindow().setContentView(view);
				DatePicker dp_time = (DatePicker) view.findViewById(R.id.dp_time);
				TimePicker tp_time = (TimePicker) view.findViewById(R.id.tp_time);
				Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int monthOfYear = calendar.get(Calendar.MONTH);
				int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				// Seeded with the current date and time, so opening the dialog already satisfies
				// ifNull's null check even if the pickers are untouched. One is added to the month
				// because Calendar months start at 0.
				SYear = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
				SHour = hourOfDay + "时" + minute + "分";
				btn_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The strings are already kept current by the picker listeners; OK only
						// closes the dialog and shows them.
						dia.dismiss();
						tv_time.setText(SYear + SHour);
					}
				});
				
				dp_time.init(year, monthOfYear, dayOfMonth,
						new DatePicker.OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								// DatePicker months also start at 0, so the month is shifted
								// before it is stored.
								monthOfYear = monthOfYear + 1;
								SYear = year + "年" + monthOfYear
										+ "月" + dayOfMonth + "日";
								Log.i("dataTime",
										year + "年" + monthOfYear + "月" + dayOfMonth
												+ "日");
							}
						});

				tp_time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						SHour = hourOfDay + "时" + minute + "分";
						Log.i("dataTime",
								hourOfDay + "时" + minute + "分");
					}
				});
			
			
			break;

		case R.id.bt_queren_buy:
			// Submission happens only after validation has filled sName, sPhone and time.
			if (ifNull()) {
				upData();
			}
			break;

		}

	}

	/**
	 * Changing the room count invalidates any discount: the mode becomes -1, a held coupon is
	 * cleared from SP and the label, and the points field is emptied. Going below 1 only shows a
	 * toast and leaves the count and total unchanged. With 3 rooms at 150, one tap gives 2 rooms
	 * and a total of 300.
	 */
	private void jian() { // 房间数量减少
		yhFlag = -1;
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if (!youhui_id.equals("")) {
			tv_yh_jiage.setText("");
			youhui_pic = "0";
			SP_Utils spp1 = new SP_Utils(mContext, "youhui_id");
			spp1.setData("");
			SP_Utils spp2 = new SP_Utils(mContext, "youhui_pic");
			spp2.setData("");
		}

		et_jifen.setText("");

		String sNum = tv_num.getText().toString(); // 获取房间数量
		int iNum = Integer.parseInt(sNum);
		iNum--;
		if (iNum < 1) {
			ShowToast.showToast(mContext, "至少一间房间");
		} else {
			double dDanjia = Double.parseDouble(info.getPrice()); // 当前的房间单价
			zongjia = iNum * dDanjia; // 房间总价
			DecimalFormat df = new DecimalFormat("#0.00");
			tv_heji.setText("总计：¥" + df.format(zongjia));
			tv_num.setText(iNum + "");
		}
	}

	/**
	 * Same discount reset as jian; there is no upper bound, so for example 2 rooms at 150 become 3
	 * rooms and 450.
	 */
	private void jia() { // 房间数量增加
		yhFlag = -1;
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if (!youhui_id.equals("")) {
			tv_yh_jiage.setText("");
			youhui_pic = "0";
			SP_Utils sp1 = new SP_Utils(mContext, "youhui_id");
			sp1.setData("");
			SP_Utils sp2 = new SP_Utils(mContext, "youhui_pic");
			sp2.setData("");
		}

		et_jifen.setText("");

		String sNum = tv_num.getText().toString(); // 获取房间数量
		int iNum = Integer.parseInt(sNum);
		iNum++;
		double dDanjia = Double.parseDouble(info.getPrice()); // 当前的房间单价
		zongjia = iNum * dDanjia; // 房间总价
		DecimalFormat df = new DecimalFormat("#0.00");
		tv_heji.setText("总计：¥" + df.format(zongjia));
		tv_num.setText(iNum + "");
	}

	/**
	 * The guest count has a minimum of 1 and does not affect the price.
	 */
	private void jian2() { // 入住人数减少
		String sNum = tv_num2.getText().toString(); // 获取入住人数
		int iNum = Integer.parseInt(sNum);
		iNum--;
		if (iNum < 1) {
			ShowToast.showToast(mContext, "至少一人入住");
		} else
			tv_num2.setText(iNum + "");
	}

	private void jia2() { // 入住人数增加
		String sNum = tv_num2.getText().toString(); // 获取入住人数
		int iNum = Integer.parseInt(sNum);
		iNum++;
		tv_num2.setText(iNum + "");
	}

	/**
	 * Clears the coupon entries so a later booking does not start with this screen's coupon.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		new SP_Utils(mContext, "youhui_id").setData("");
		new SP_Utils(mContext, "youhui_pic").setData("");
	}
}
