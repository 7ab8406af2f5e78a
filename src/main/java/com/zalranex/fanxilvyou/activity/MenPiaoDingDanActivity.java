/*
 * Shows the ticket order confirmation screen: a ticket deal passed in the launching Intent, a
 * quantity stepper, and a choice between paying partly with points or applying a coupon. The
 * running total lives in zongjia and is recomputed from quantity times unit price whenever the
 * count, the points field or the discount choice changes. The chosen coupon is read from SP_Utils
 * keys in onResume, and those keys are cleared by the stepper, the points toggle and onDestroy.
 * The point balance is fetched once on create; booking posts the order and opens the payment
 * screen.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.JiFen;
import com.zalranex.fanxilvyou.entity.MenPiaoTuanGou;
import com.zalranex.fanxilvyou.entity.OrderNum;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.text.DecimalFormat;

public class MenPiaoDingDanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate before initView, because every SP_Utils and toast call below uses it.
	 */
	private Context mContext;

	private TextView tv_num;
	private ImageView iv_jian;
	private ImageView iv_jia;
	private TextView tv_danjia;
	private TextView tv_phone;
	private TextView tv_miaoshu;
	private TextView tv_yuding;
	private TextView tv_jifen;
	private EditText et_jifen;
	private TextView tv_jiage1;
	private TextView tv_jiage2;
	private TextView tv_yh_jiage;
	private LinearLayout ll_youhui;

	/**
	 * uid and phone are read from SP_Utils in initView, before getJiFen sends uid, so the order of
	 * calls in onCreate matters.
	 */
	private String uid;
	private String phone;
	private int iJifen;
	/**
	 * Point balance as text; stays "0" until getJiFen succeeds, so before then the points field
	 * clamps any entry to 0.
	 */
	private String sJiFen = "0";
	/**
	 * Ticket deal from the Intent extra "info"; its price string is parsed on every recalculation.
	 */
	private MenPiaoTuanGou info;

	private DecimalFormat df;

	/** 优惠券抵扣金额 */
	private String youhui_pic;
	private String youhui_id;
	/** 票据总计价格 */
	private double zongjia;

	private ImageView img1;
	private ImageView img2;
	/** 表示当前选中的是 优惠还是积分 */
	private int yhFlag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_men_piao_ding_dan);

		setLeftButtonEnable();
		setBarTitle("确认订单");

		mContext = this;
		MyApp.addActivity(this);

		initView();
		getJiFen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coupon id and amount are read under the keys youhui_id and youhui_pic; an empty id means
		// no coupon is applied.
		SP_Utils sp1 = new SP_Utils(mContext, "youhui_id");
		SP_Utils sp2 = new SP_Utils(mContext, "youhui_pic");

		youhui_id = sp1.getData();
		if (!youhui_id.equals("")) {
			youhui_pic = sp2.getData();
			tv_yh_jiage.setText(youhui_pic);
			// Total less coupon, e.g. 2 tickets at 50 with a 10 coupon gives 2*50-10 = 90.
			zongjia = Integer.parseInt(tv_num.getText().toString())
					* Double.parseDouble(info.getPrice()) - Double.parseDouble(youhui_pic);

			Log.i("==zongjia2", zongjia + "");
		}

		// Runs on every resume, so the price labels get the raw zongjia here, not the df-formatted
		// text the other paths show.
		setData();
	}

	private void initView() {
		SP_Utils sp1 = new SP_Utils(mContext, "phone");
		phone = sp1.getData();
		SP_Utils sp2 = new SP_Utils(mContext, "uid");
		uid = sp2.getData();

		Intent intent = getIntent();
		info = (MenPiaoTuanGou) intent.getSerializableExtra("info");
		// Starts at one unit price, matching a quantity of 1 in the layout's tv_num.
		zongjia = Double.parseDouble(info.getPrice());

		// Two fixed decimals, e.g. 90 becomes "90.00"; used for labels and for pricetotal sent to
		// the server.
		df = new DecimalFormat("#0.00");

		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_jiage1 = (TextView) findViewById(R.id.tv_jiage1);
		tv_jiage2 = (TextView) findViewById(R.id.tv_jiage2);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_yuding = (TextView) findViewById(R.id.tv_yuding);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		et_jifen = (EditText) findViewById(R.id.et_jifen);
		tv_yh_jiage = (TextView) findViewById(R.id.tv_yh_jiage);
		ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

		et_jifen.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change first resets zongjia to quantity times price, so deductions never
				// stack across edits.
				String sNum = tv_num.getText().toString();
				int iNum = Integer.parseInt(sNum);
				double dDanjia = Double.parseDouble(info.getPrice());
				zongjia = iNum * dDanjia;

				if (et_jifen.getText().toString().length() >= 1) {
					String str = et_jifen.getText().toString().trim();

					int maxJifen = Integer.parseInt(sJiFen);
					int shuru_jifen = Integer.parseInt(str);
					// At most half the total may be paid in points, at 100 points per yuan; e.g. a
					// total of 100 gives half = 5000 points.
					double half = zongjia / 2 * 100; // 总价一半折合的积分 (100积分抵1元)

					// The cap is the lower of the balance and half the total: if the balance is
					// the lower, it limits the entry.
					if (half > maxJifen) {
						Log.i("==edittext31", "3333");
						if (shuru_jifen > maxJifen) {
							Log.i("==edittext32", "3333");
							double jifen_zongjia = (double) maxJifen / 100;

							zongjia -= jifen_zongjia;
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
							// Writing the field runs this watcher again with the clamped value,
							// which then falls into the else branch and repeats the same
							// deduction. E.g. total 100, balance 3000, entry 4000 gives 3000
							// points off and 70.00.
							et_jifen.setText(maxJifen+"");

							ShowToast.showToast(mContext, "最多可使用" + maxJifen);
						} else {
							Log.i("==edittext33", "3333");
							double jifen_zongjia = (double) shuru_jifen / 100;

							zongjia -= jifen_zongjia;
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
						}
					} else {
						Log.i("==edittext41", "4444");
						// Here half the total is the lower limit; e.g. total 100, balance 8000,
						// entry 6000 is cut to 5000 points and shows 50.00.
						if (shuru_jifen > half) {
							int halfPoints = (int) half;
							double jifen_zongjia = (double) halfPoints / 100;

							zongjia -= jifen_zongjia;
							Log.i("==edittext42", "zongjia=" + zongjia);
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
							et_jifen.setText(halfPoints+"");

							ShowToast.showToast(mContext, "最多可使用" + halfPoints);
						} else {
							double jifen_zongjia = (double) shuru_jifen / 100;

							zongjia -= jifen_zongjia;
							Log.i("==edittext43", "zongjia=" + zongjia);
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
						}
					}
				} else {
					// An empty field, including the clears done by jian, jia, img1 and img2, shows
					// the undiscounted total.
					tv_jiage1.setText("¥" + df.format(zongjia));
					tv_jiage2.setText("¥" + df.format(zongjia));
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
		tv_yuding.setOnClickListener(this);
		ll_youhui.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
	}

	private void setData() {
		tv_miaoshu.setText(info.getDescription());
		tv_danjia.setText("¥" + info.getPrice());
		tv_jiage1.setText("¥" + zongjia);
		tv_jiage2.setText("¥" + zongjia);
		tv_phone.setText(phone);
	}

	// 获取积分数据
	private void getJiFen() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);

		utils.send(HttpRequest.HttpMethod.POST, "http://fxly.example/index.php?s=/Home/Api/myIntegral", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						dissRoundProcessDialog();

						Log.i("jifen", info.result);

						RetBase base = JSON.parseObject(info.result,
								RetBase.class);
						// An error value of 0 means success; the data field is itself JSON and is
						// parsed a second time into JiFen.
						if (base.getError() == 0) {
							JiFen jf = JSON.parseObject(base.getData(),
									JiFen.class);

							sJiFen = jf.getScore();
							tv_jifen.setText("您可使用积分为" + jf.getScore());
						} else
							ShowToast.showToast(mContext, base.getMsg());
					}
				});
	}

	// 提交预定订单,成功后跳转到支付页
	private void yuDing() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("num", tv_num.getText().toString());
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("tuan_uid", info.getUid());
		params.addBodyParameter("tuan_pid", info.getId());
		params.addBodyParameter("pricetotal", df.format(zongjia));

		// A discount is sent only when one is selected and non-empty: points as type 1 with the
		// entered amount, coupon as type 2 with the stored id.
		if (yhFlag != -1) {
			if (yhFlag == 1) {
				String s = et_jifen.getText().toString();
				if (!s.equals("")) {
					params.addBodyParameter("type", "1");// 积分
					params.addBodyParameter("store", s);
				}
			} else {
				// The coupon id is re-read from storage instead of using the field.
				SP_Utils utils1 = new SP_Utils(mContext, "youhui_id");
				youhui_id = utils1.getData();
				if (!youhui_id.equals("")) {
					params.addBodyParameter("type", "2");// 优惠
					params.addBodyParameter("coupon_id", youhui_id);
				}
			}
		}

		utils.send(HttpRequest.HttpMethod.POST, "http://fxly.example/index.php?s=/Home/Api/createTuanorder", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						dissRoundProcessDialog();
					}

					// The callback parameter info shadows the deal field, hence the qualified
					// MenPiaoDingDanActivity.this.info below.
					@Override
					public void onSuccess(ResponseInfo<String> info) {

						dissRoundProcessDialog();

						Log.i("meishiyuding", info.result);

						RetBase base = JSON.parseObject(info.result,
								RetBase.class);
						if (base.getError() == 0) {
							OrderNum num = JSON.parseObject(base.getData(),
									OrderNum.class);

							Intent intent = new Intent(mContext,
									ZhiFuActivity.class);
							intent.putExtra("title", MenPiaoDingDanActivity.this.info.getTitle());
							intent.putExtra("jiage", zongjia + "");
							intent.putExtra("num", num.getTag());

							// The payment screen receives the order tag from the response, the
							// title, the total and flag "2".
							intent.putExtra("flag", "2");

							startActivity(intent);
						}
						// The server message is shown on both success and error.
						ShowToast.showToast(mContext, base.getMsg());
					}
				});
	}

	// 减少预定数量
	private void jian() {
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

		String sNum = tv_num.getText().toString();
		int iNum = Integer.parseInt(sNum);
		iNum--;

		// The count never goes below 1; at 1 the toast appears and the count stays, but the
		// discount has already been reset above.
		if (iNum < 1) {
			ShowToast.showToast(mContext, "至少一人入住");
		} else {
			double dDanjia = Double.parseDouble(info.getPrice());
			zongjia = iNum * dDanjia;

			DecimalFormat df = new DecimalFormat("#0.00");

			tv_jiage1.setText("¥" + df.format(zongjia));
			tv_jiage2.setText("¥" + df.format(zongjia));
			tv_num.setText(iNum + "");
		}
	}

	// 增加预定数量
	private void jia() {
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

		String sNum = tv_num.getText().toString();
		int iNum = Integer.parseInt(sNum);
		++iNum;
		double dDanjia = Double.parseDouble(info.getPrice());
		zongjia = iNum * dDanjia;

		tv_jiage1.setText("¥" + df.format(zongjia));
		tv_jiage2.setText("¥" + df.format(zongjia));
		tv_num.setText(iNum + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jian:
			jian();
			break;
		case R.id.iv_jia:
			jia();
			break;
		case R.id.tv_yuding:
			// An empty points field counts as 0; the entry is checked against the full balance
			// before booking.
			String jifen = et_jifen.getText().toString();
			if (jifen.equals(""))
				iJifen = 0;
			else
				iJifen = Integer.parseInt(jifen);
			int zJiFen = Integer.parseInt(sJiFen);

			if (iJifen > zJiFen) {
				ShowToast.showToast(mContext, "您积分总数不足");
			} else {
				yuDing();
			}
			break;
		case R.id.ll_youhui:
			// Picking a coupon needs the coupon option ticked first; the current total is passed
			// so the coupon list can use it.
			if (yhFlag == 2) {
				Intent intent = new Intent(mContext,
						DingDanYouHuiquanActivity.class);
				intent.putExtra("order_type", "2");
				intent.putExtra("order_price", zongjia + "");
				startActivity(intent);
			} else
				ShowToast.showToast(mContext, "请勾选使用优惠券");

			break;
		case R.id.img1:
			// Choosing points resets to the undiscounted total and wipes both the coupon fields
			// and the stored keys, so only one discount applies.
			String sNum = tv_num.getText().toString();
			int iNum = Integer.parseInt(sNum);
			double dDanjia = Double.parseDouble(info.getPrice());
			zongjia = iNum * dDanjia;

			tv_jiage1.setText("¥" + df.format(zongjia));
			tv_jiage2.setText("¥" + df.format(zongjia));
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

			// The points field can only be typed into while points are selected; img2 disables it.
			et_jifen.setEnabled(true);
			break;
		case R.id.img2:
			// Choosing coupon resets the total only when no coupon is held yet, so reselecting
			// keeps a coupon already applied in onResume.
			if (youhui_id.equals("")) {
				SP_Utils sp_1 = new SP_Utils(mContext, "youhui_id");
				sp_1.setData("");
				SP_Utils sp_2 = new SP_Utils(mContext, "youhui_pic");
				sp_2.setData("");

				int iNum2 = Integer.parseInt(tv_num.getText().toString());
				double dDanjia2 = Double.parseDouble(info.getPrice());
				zongjia = iNum2 * dDanjia2;

				tv_jiage1.setText("¥" + df.format(zongjia));
				tv_jiage2.setText("¥" + df.format(zongjia));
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
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the stored coupon so a later order screen starts with an empty youhui_id.
		SP_Utils sp1 = new SP_Utils(mContext, "youhui_id");
		sp1.setData("");
		SP_Utils sp2 = new SP_Utils(mContext, "youhui_pic");
		sp2.setData("");
	}

}
