/*
 * Shows an order confirmation for the group-buy deal passed in the "info" extra, lets the user
 * change the quantity, pick either points or a coupon as the discount, and then submits the order.
 * The running total lives in zongjia: each control recomputes it as quantity × unit price and then
 * takes off the points or coupon amount. The chosen coupon travels through the SP_Utils keys
 * "youhui_id" and "youhui_pic", which onResume reads back after the coupon list screen opened from
 * ll_youhui. Quantity changes, mode switches and onDestroy clear those keys. getJiFen loads the
 * user's point balance into sJiFen, which caps the points field and is checked again before yuDing
 * posts the order and opens ZhiFuActivity.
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
import com.zalranex.fanxilvyou.entity.MeiShiTuanGou;
import com.zalranex.fanxilvyou.entity.OrderNum;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.text.DecimalFormat;

public class MeiShiDingDanActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_jian, iv_jia, img1, img2;
	private TextView tv_yuding, tv_miaoshu, tv_num, tv_danjia, tv_phone,
			tv_jifen, tv_jiage1, tv_jiage2, tv_yh_jiage;
	private EditText et_name, et_jifen;
	private LinearLayout ll_youhui;
	private DecimalFormat df;
	private Context mContext;
	/**
	 * sJiFen starts as "0" so the point checks can parse it before getJiFen answers; if that
	 * request fails, the point cap stays 0.
	 */
	private String sName, sJiFen = "0",youhui_id,youhui_pic;
	private MeiShiTuanGou info;
	private String uid, phone;
	/**
	 * Points typed into et_jifen, parsed when the order button is pressed.
	 */
	private int iJifen;
	/**
	 * Current total in yuan; shown in tv_jiage1/tv_jiage2, sent as pricetotal and passed on to the
	 * payment and coupon screens.
	 */
	private double zongjia;
	private int yhFlag = -1;//-1:表示不适用优惠券,1:表示使用积分，2:表示使用优惠券

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meishidingdan);
		setLeftButtonEnable();
		setBarTitle("确认订单");
		MyApp.addActivity(this);
		mContext = this;
		initView();
		getJiFen();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when returning from the coupon list. If a coupon id is stored, the
		// coupon value is subtracted from count × price, e.g. 2 × 30.0 − 5 = 55.0.
		SP_Utils sp=new SP_Utils(mContext, "youhui_id");
		SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
		youhui_id=sp.getData();
		if(!youhui_id.equals("")){
			youhui_pic=sp2.getData();
			tv_yh_jiage.setText(youhui_pic);
			
			zongjia=Integer.parseInt(tv_num.getText().toString())*Double.parseDouble(info.getPrice())-Double.parseDouble(youhui_pic);
			Log.i("==zongjia2", zongjia+"");
		}
		
		// setData writes zongjia by plain concatenation, so 55.0 shows as "¥55.0", not in the
		// two-decimal df form used elsewhere.
		setData();
	}

	private void initView() {
		SP_Utils sp = new SP_Utils(mContext, "phone");
		phone = sp.getData();
		sp = new SP_Utils(mContext, "uid");
		uid = sp.getData();
		// info must be present: its price seeds zongjia here and is parsed again by every
		// recalculation.
		info = (MeiShiTuanGou) getIntent().getSerializableExtra("info");

		// "#0.00" always gives at least one integer digit and two decimals: 5 → "5.00", 0.5 →
		// "0.50".
		df = new DecimalFormat("#0.00");
		zongjia = Double.parseDouble(info.getPrice());

		et_name = (EditText) findViewById(R.id.et_name);
		iv_jian = (ImageView) findViewById(R.id.iv_jian);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		et_jifen = (EditText) findViewById(R.id.et_jifen);
		tv_jiage1 = (TextView) findViewById(R.id.tv_jiage1);
		tv_jiage2 = (TextView) findViewById(R.id.tv_jiage2);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_yuding = (TextView) findViewById(R.id.tv_yuding);
		tv_yh_jiage = (TextView) findViewById(R.id.tv_yh_jiage);// 优惠券抵扣价格
		ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

		// 按输入的积分重新计算总价
		et_jifen.addTextChangedListener(new TextWatcher() {

			// Each edit recomputes from count × price first, so deductions never pile up across
			// keystrokes. The usable points are capped at the smaller of the balance and half the
			// total. For a total of 30.00, halfZongjia is 1500. With a balance of 800, typing 1000
			// takes off 8.00, leaving 22.00, and resets the field to 800. With a balance of 2000,
			// typing 1800 takes off 15.00.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String sNum = tv_num.getText().toString();
				int iNum = Integer.parseInt(sNum);
				double dDanjia = Double.parseDouble(info.getPrice());
				zongjia = iNum * dDanjia;
				// An empty field skips the deduction and shows the plain count × price total.
				if (et_jifen.getText().toString().length() >= 1) {
					String jifenText = et_jifen.getText().toString().trim();
					int jifen_max = Integer.parseInt(sJiFen);
					int shuru_jifen = Integer.parseInt(jifenText);
					double halfZongjia = zongjia / 2 * 100; // 总价一半折合的积分 (100积分抵1元)
					if (halfZongjia > jifen_max) {
						Log.i("==edittext31", "3333");
						if (shuru_jifen > jifen_max) {
							Log.i("==edittext32", "3333");
							// Dividing by 100.0 keeps fractions: 850 points → 8.5 yuan, where
							// integer division would give 8.
							double dMinus = jifen_max / 100.0;
							zongjia -= dMinus;
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
							// setText here fires this listener again with the capped value, which
							// then falls into the no-cap branch and produces the same total.
							et_jifen.setText(jifen_max + "");
							ShowToast.showToast(mContext, "最多可使用"+jifen_max);

						} else {
							Log.i("==edittext33", "3333");
							double dMinus = shuru_jifen / 100.0;
							zongjia -= dMinus;
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
						}
					} else {
						Log.i("==edittext41", "4444");
						if (shuru_jifen > halfZongjia) {
							// The cast drops fractional points: a total of 30.01 gives 1500.5,
							// capped to 1500 points and 15.00 off.
							int halfPoints=(int) halfZongjia;
							double dMinus = halfPoints / 100.0;
							zongjia -= dMinus;
							Log.i("==edittext42", "zongjia=" + zongjia);
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
							et_jifen.setText(halfPoints+"");
							ShowToast.showToast(mContext, "最多可使用"+halfPoints);
						} else {
							double dMinus = shuru_jifen / 100.0;
							zongjia -= dMinus;
							Log.i("==edittext43", "zongjia=" + zongjia);
							tv_jiage1.setText("¥" + df.format(zongjia));
							tv_jiage2.setText("¥" + df.format(zongjia));
						}
					}

				} else {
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
		tv_miaoshu.setText(info.getTitle());
		tv_danjia.setText("¥" + info.getPrice());
		tv_jiage1.setText("¥" + zongjia);
		tv_jiage2.setText("¥" + zongjia);
		tv_phone.setText(phone);
		Log.i("zongjia", zongjia+"");
	}

	/**
	 * Posts uid. When error is 0, the data part is parsed as JiFen and its score becomes both the
	 * cap in sJiFen and the label text. A failure only closes the progress dialog, leaving sJiFen
	 * unchanged.
	 */
	private void getJiFen() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/myIntegral", params,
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
					public void onSuccess(ResponseInfo<String> rst) {
						dissRoundProcessDialog();
						Log.i("jifen", rst.result);
						RetBase base = JSON.parseObject(rst.result,
								RetBase.class);
						if (base.getError() == 0) {
							JiFen jf = JSON.parseObject(base.getData(),
									JiFen.class);
							sJiFen = jf.getScore();
							tv_jifen.setText("您的总积分积分为" + jf.getScore());
						} else {
							ShowToast.showToast(mContext, base.getMsg());
						}
					}
				});
	}

	/**
	 * Sends the order with the df-formatted total. Discount fields are added only in a discount
	 * mode: points mode sends type 1 and the typed points when the field is non-empty, and coupon
	 * mode sends type 2 and the stored coupon id. With yhFlag at -1, none are sent.
	 */
	private void yuDing() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("num", tv_num.getText().toString());
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("person", sName);
		params.addBodyParameter("tuan_uid", info.getUid());
		params.addBodyParameter("tuan_pid", info.getId());
		params.addBodyParameter("pricetotal", df.format(zongjia));
		if (yhFlag != -1) {
			if (yhFlag == 1) {
				// 积分
				String s = et_jifen.getText().toString();
				if (!s.equals("")) {
					params.addBodyParameter("type", "1");
					params.addBodyParameter("store", s);
				}
			}else{
				// 优惠券
				SP_Utils sp=new SP_Utils(mContext,"youhui_id" );
				youhui_id=sp.getData();
				if(!youhui_id.equals("")){
					params.addBodyParameter("type", "2");
					params.addBodyParameter("coupon_id", youhui_id);
				}
			}
		}

		http.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/createTuanorder", params,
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
					public void onSuccess(ResponseInfo<String> rst) {
						dissRoundProcessDialog();
						Log.i("meishiyuding", rst.result);
						RetBase base = JSON.parseObject(rst.result,
								RetBase.class);
						// Only error 0 opens the payment screen, carrying the title, the raw
						// double total, the order tag and flag "2". The server message is toasted
						// in both cases.
						if (base.getError() == 0) {
							Log.i("zongjia2", zongjia+"");
							OrderNum num = JSON.parseObject(base.getData(),
									OrderNum.class);
							Intent in = new Intent(mContext, ZhiFuActivity.class);
							in.putExtra("title", info.getTitle());
							in.putExtra("jiage", zongjia+"");
							in.putExtra("num", num.getTag());
							in.putExtra("flag", "2");
							startActivity(in);
						}

						ShowToast.showToast(mContext, base.getMsg());
					}
				});
	}

	/**
	 * Any quantity change drops the chosen discount, clears the stored coupon and resets both mode
	 * icons. Clearing et_jifen fires the text watcher with the old count, so the new total must be
	 * written after it.
	 */
	private void jian() {
		yhFlag = -1;
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if(!youhui_id.equals("")){
			tv_yh_jiage.setText("");
			youhui_pic="0";
			SP_Utils sp=new SP_Utils(mContext, "youhui_id");
			sp.setData("");
			sp=new SP_Utils(mContext, "youhui_pic");
			sp.setData("");
		}
		et_jifen.setText("");
		String sNum = tv_num.getText().toString();
		int iNum = Integer.parseInt(sNum);
		iNum--;
		// The count never goes below 1. At 1 it stays unchanged and a toast is shown, but the
		// discount has already been reset.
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

	/**
	 * Same reset as jian, then adds one with no upper limit.
	 */
	private void jia() {
		yhFlag = -1;
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if(!youhui_id.equals("")){
			tv_yh_jiage.setText("");
			youhui_pic="0";
			SP_Utils sp=new SP_Utils(mContext, "youhui_id");
			sp.setData("");
			sp=new SP_Utils(mContext, "youhui_pic");
			sp.setData("");
		}
		et_jifen.setText("");
		String sNum = tv_num.getText().toString();
		int iNum = Integer.parseInt(sNum);
		iNum++;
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
		// Points mode: restores the undiscounted total, discards any coupon both in fields and in
		// SP_Utils, and enables the points field.
		case R.id.img1:
			String sNum = tv_num.getText().toString();
			int iNum = Integer.parseInt(sNum);
			double dDanjia = Double.parseDouble(info.getPrice());
			zongjia = iNum * dDanjia;
			tv_jiage1.setText("¥" + df.format(zongjia));
			tv_jiage2.setText("¥" + df.format(zongjia));
			tv_yh_jiage.setText("");
			youhui_pic="0";
			youhui_id="";
			et_jifen.setText("");
			SP_Utils sp=new SP_Utils(mContext, "youhui_id");
			sp.setData("");
			sp=new SP_Utils(mContext, "youhui_pic");
			sp.setData("");
			yhFlag = 1;
			img1.setBackgroundResource(R.drawable.tab11);
			img2.setBackgroundResource(R.drawable.tab22);
			et_jifen.setEnabled(true);
			break;
		// Coupon mode: if no coupon is stored yet, the total is reset and the points text cleared.
		// A coupon already applied keeps its reduced total. The points field is disabled either
		// way.
		case R.id.img2:
			//签删除积分的优惠金额
			if(youhui_id.equals("")){
				SP_Utils sp2=new SP_Utils(mContext, "youhui_id");
				sp2.setData("");
				sp2=new SP_Utils(mContext, "youhui_pic");
				sp2.setData("");
				String sNum2=tv_num.getText().toString();
				int iNum2=Integer.parseInt(sNum2);
				double dDanjia2=Double.parseDouble(info.getPrice());
				zongjia=iNum2*dDanjia2;
				tv_jiage1.setText("¥" + df.format(zongjia));
				tv_jiage2.setText("¥" + df.format(zongjia));
				tv_yh_jiage.setText("");
				youhui_pic="0";
				youhui_id="";
				et_jifen.setText("");
			}
			yhFlag = 2;
			img1.setBackgroundResource(R.drawable.tab22);
			img2.setBackgroundResource(R.drawable.tab11);
			et_jifen.setEnabled(false);
			break;
		// The coupon list opens only in coupon mode, with order_type "2" and the current total as
		// order_price.
		case R.id.ll_youhui:
			if (yhFlag == 2) {
				Intent in = new Intent(mContext,DingDanYouHuiquanActivity.class);
				in.putExtra("order_type", "2");
				in.putExtra("order_price", zongjia+"");
				startActivity(in);
			} else {
				ShowToast.showToast(mContext, "请勾选使用优惠券");
			}

			break;
		// An empty points field counts as 0. Points above the loaded balance, or an empty name,
		// stop the order before any request is sent.
		case R.id.tv_yuding:
			String jifen = et_jifen.getText().toString();
			if (jifen.equals("")) {
				iJifen = 0;
			} else {
				iJifen = Integer.parseInt(jifen);
			}
			int zJiFen = Integer.parseInt(sJiFen);
			if (iJifen > zJiFen) {
				ShowToast.showToast(mContext, "您积分总数不足");
			} else {
				sName = et_name.getText().toString();
				if (sName.equals("")) {
					ShowToast.showToast(mContext, "请输入您的姓名");
				} else {
					yuDing();
				}
			}
			break;
		}
	}
	/**
	 * Clearing both keys keeps a coupon chosen for this order from being applied by onResume on a
	 * later order screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SP_Utils sp=new SP_Utils(mContext, "youhui_id");
		sp.setData("");
		sp=new SP_Utils(mContext, "youhui_pic");
		sp.setData("");
	}
}
