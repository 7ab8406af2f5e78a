/*
 * Order form screen. On create it loads the order's items by tag and builds one row per item,
 * summing the quantity and the subtotal. On every resume it rereads the chosen coupon from the
 * SP_Utils keys "youhui_id" and "youhui_pic" and reloads the default address. setHeJi is called
 * both after the items arrive and after the coupon is read, so the total is right whichever
 * finishes last. The next button requires an address, posts address and coupon through tiJiao, and
 * on success opens ZhiFuActivity with the first item's title, the formatted total and the tag.
 * onDestroy clears both coupon keys.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.DiZhi;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.TianXieZiLiaoLieBiao;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写资料：商品订单的收货地址、优惠券，然后去支付
 */
public class TianXieZiLiaoActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private String uid;
	/** 订单号(tag) */
	private String num;
	/**
	 * Set to the first item's title and passed to the payment screen; stays "" when the order has
	 * no items.
	 */
	private String title = "";

	private LinearLayout ll_dizhi;
	private TextView tv_uName, tv_uPhoe, tv_address;
	private LinearLayout ll_shangpin;
	private TextView tv_zNum;
	private LinearLayout ll_youhui;
	private TextView tv_yh_jiage;
	private TextView tv_heji;//合计
	private TextView tv_next;

	private List<TianXieZiLiaoLieBiao> lieBiaos = new ArrayList<TianXieZiLiaoLieBiao>();
	/** 收货地址：默认地址 */
	private DiZhi diZhi;

	/** 商品总价 */
	private double shangpin_jiage;
	/** 优惠后总价 */
	private double zongjia;
	/** 优惠券抵扣金额 */
	private String youhui_pic = "0";
	/**
	 * An empty string means no coupon is chosen; this gates the coupon parameters in tiJiao.
	 */
	private String youhui_id = "";

	/**
	 * Always two decimals with at least one integer digit, e.g. 3 gives "3.00" and 0.5 gives
	 * "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tian_xie_zi_liao);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("填写资料");
		initView();
		getShangPin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading on every resume picks up whatever was stored under these keys while another
		// screen was on top.
		youhui_id = new SP_Utils(mContext, "youhui_id").getData();
		if (!youhui_id.equals("")) {
			youhui_pic = new SP_Utils(mContext, "youhui_pic").getData();
			tv_yh_jiage.setText("-¥" + youhui_pic);
		} else {
			youhui_pic = "0";
			tv_yh_jiage.setText("");
		}
		// shangpin_jiage is still 0 until the item response arrives, so this total is provisional;
		// the response calls setHeJi again.
		setHeJi();
		// Reloaded on each resume so an address changed on DiZhiActivity shows when returning
		// here.
		getDiZhi();
	}

	private void initView() {
		uid = new SP_Utils(mContext, "uid").getData();
		num = getIntent().getStringExtra("num");

		ll_dizhi = (LinearLayout) findViewById(R.id.ll_dizhi);
		tv_uName = (TextView) findViewById(R.id.tv_uName);
		tv_uPhoe = (TextView) findViewById(R.id.tv_uPhoe);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_shangpin = (LinearLayout) findViewById(R.id.ll_shangpin);
		tv_zNum = (TextView) findViewById(R.id.tv_zNum);
		ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
		tv_yh_jiage = (TextView) findViewById(R.id.tv_yh_jiage);
		tv_heji = (TextView) findViewById(R.id.tv_heji);
		tv_next = (TextView) findViewById(R.id.tv_next);

		ll_dizhi.setOnClickListener(this);
		ll_youhui.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	// 合计 = 商品总价 - 优惠券
	private void setHeJi() {
		// Example: items worth 120.0 and youhui_pic "20" give 100.0, shown as "¥100.00".
		zongjia = shangpin_jiage - Double.parseDouble(youhui_pic);
		tv_heji.setText("¥" + df.format(zongjia));
	}

	// 获取订单的商品
	private void getShangPin() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("tag", num);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/orderShoplist", params,
				new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("tianxieziliao_error", s);
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("tianxieziliao", responseInfo.result);
				dissRoundProcessDialog();
				RetBase b = JSON.parseObject(responseInfo.result, RetBase.class);
				// Clearing rows, list and subtotal first keeps a repeated response from adding
				// items twice.
				ll_shangpin.removeAllViews();
				lieBiaos.clear();
				shangpin_jiage = 0;
				int zNum = 0;
				// Error code 0 means success; otherwise the server message is toasted and the
				// count and total show as zero.
				if (b.getError() == 0) {
					lieBiaos.addAll(JSON.parseArray(b.getData(), TianXieZiLiaoLieBiao.class));
					for (int i = 0; i < lieBiaos.size(); i++) {
						TianXieZiLiaoLieBiao lb = lieBiaos.get(i);
						View view = LayoutInflater.from(mContext).inflate(R.layout.item_tianxieziliao, null);
						ImageView iv_shangpingtu = (ImageView) view.findViewById(R.id.iv_shangpingtu);
						TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
						TextView tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
						TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
						tv_name.setText(lb.getTitle());
						tv_jiage.setText("¥" + lb.getPrice());
						tv_num.setText("x" + lb.getNum());
						ll_shangpin.addView(view);
						// The pic value is a path appended to the server root.
						Glide.with(mContext).load("http://api.example/" + lb.getPic()).into(iv_shangpingtu);
						zNum += Integer.parseInt(lb.getNum());
						// Each line adds unit price times quantity, e.g. price "25.5" and num "2"
						// add 51.0; non-numeric values make the parse throw.
						shangpin_jiage += Double.parseDouble(lb.getPrice()) * Integer.parseInt(lb.getNum());
					}
					if (lieBiaos.size() > 0) {
						title = lieBiaos.get(0).getTitle();
					}
				} else {
					ShowToast.showToast(mContext, b.getMsg());
				}
				tv_zNum.setText("共" + zNum + "件商品");
				setHeJi();
			}
		});
	}

	// 获取收货地址，使用默认地址
	private void getDiZhi() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		http.send(HttpRequest.HttpMethod.POST,
				"http://travel-api.example/index.php?s=/Home/Api/myAddress", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("tianxieziliao_dizhi_error", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.i("tianxieziliao_dizhi", info.result);
						RetBase ret = JSON.parseObject(info.result, RetBase.class);
						// Reset first so that when no address has status "1" the select-address
						// prompt is shown.
						diZhi = null;
						if (ret.getError() == 0) {
							List<DiZhi> s = JSON.parseArray(ret.getData(), DiZhi.class);
							for (int i = 0; i < s.size(); i++) {
								// Status "1" marks the default address; if several match, the last
								// one in the list wins.
								if (s.get(i).getStatus().equals("1")) {
									diZhi = s.get(i);
								}
							}
						}
						if (diZhi != null) {
							tv_uName.setText(diZhi.getRealname());
							tv_uPhoe.setText(diZhi.getPhone());
							tv_address.setText(diZhi.getProvince() + diZhi.getCity()
									+ diZhi.getArea() + diZhi.getAddress());
						} else {
							tv_uName.setText("");
							tv_uPhoe.setText("");
							tv_address.setText("请选择收货地址");
						}
					}
				});
	}

	// 提交收货地址和优惠券，成功后跳转到支付页
	private void tiJiao() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("tag", num);
		// diZhi is non-null here because onClick only calls tiJiao after checking it.
		params.addBodyParameter("address_id", diZhi.getId());
		// type "2" and coupon_id are sent only when a coupon is chosen.
		if (!youhui_id.equals("")) {
			params.addBodyParameter("type", "2");// 优惠
			params.addBodyParameter("coupon_id", youhui_id);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/perfectOrder", params,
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
						Log.i("wanshandingdan", info.result);
						RetBase base = JSON.parseObject(info.result, RetBase.class);
						if (base.getError() == 0) {
							// flag "2" tells ZhiFuActivity this is not an event-signup order;
							// jiage is the coupon-adjusted total already formatted.
							Intent intent = new Intent(mContext, ZhiFuActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("jiage", df.format(zongjia));
							intent.putExtra("num", num);
							intent.putExtra("flag", "2");
							startActivity(intent);
						}
						// The server message is toasted on both success and error.
						ShowToast.showToast(mContext, base.getMsg());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dizhi:
			Intent intent = new Intent(mContext, DiZhiActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_youhui:
			Intent intent2 = new Intent(mContext, DingDanYouHuiquanActivity.class);
			intent2.putExtra("order_type", "1");
			// The coupon screen gets the subtotal before any coupon, formatted like "120.00".
			intent2.putExtra("order_price", df.format(shangpin_jiage));
			startActivity(intent2);
			break;
		case R.id.tv_next:
			if (diZhi == null) {
				ShowToast.showToast(mContext, "请选择收货地址");
			} else {
				tiJiao();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing both keys keeps a coupon chosen for this order from being applied to the next
		// one.
		SP_Utils sp1 = new SP_Utils(mContext, "youhui_id");
		sp1.setData("");
		SP_Utils sp2 = new SP_Utils(mContext, "youhui_pic");
		sp2.setData("");
	}
}
