/*
 * Shows the signed-in user's shopping cart, lets them toggle select-all, delete the selected
 * items, or turn the selection into an order. Each onResume calls getCar, which POSTs the stored
 * uid; its success callback refills the cars list shared with the adapter and posts message 1 to
 * handler, which recomputes the total and resets the select-all icon. The ids string is read from
 * the adapter on each delete or order click and then sent by shanChu or chuangjianDingdan. A
 * successful delete fetches the cart again, and a successful order opens TianXieZiLiaoActivity
 * with the returned tag as "num".
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.CarAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.Car;
import com.zalranex.fanxilvyou.entity.DingDanHao;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

//  提交訂單
public class GouWuCheActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private ListView list_car;
	/**
	 * The same list object is handed to the adapter in initView, and getCar clears and refills it
	 * in place rather than replacing it.
	 */
	private List<Car>cars=new ArrayList<Car>();
	private CarAdapter adapter;
	private String uid;
	private LinearLayout ll_ok;
	private TextView tv_jiage,tv_shanchu;
	private ImageView iv_quanxuan;
	/**
	 * IsAll is "0" or "1" and must stay paired with the icon (tab22 for "0", tab11 for "1"). ids
	 * holds the adapter's selection string at the most recent delete or order click.
	 */
	private String IsAll="0",ids="";
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gouwuche);
		mContext=this;
		setBarTitle("购物车");
		setLeftButtonEnable();
		MyApp.addActivity(this);
		initView();
	}
	
	 @Override
	protected void onResume() {
		super.onResume();
		// getCar is asynchronous, so the next two lines total the list as it stood before the
		// response; handler message 1 later totals the fresh data.
		getCar();
		adapter.intview(tv_jiage);
		adapter.showZongJia();
		// Resetting IsAll together with the tab22 icon keeps the next select-all click on the "0"
		// branch, which selects everything.
		IsAll="0";
		iv_quanxuan.setBackgroundResource(R.drawable.tab22);
	 }
	
	/**
	 * Message 1 is sent only at the end of getCar's success callback, after adapter.upData has
	 * received the new list.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.showZongJia();
				iv_quanxuan.setBackgroundResource(R.drawable.tab22);
				break;
			default:
				break;
			}
		};
	};

	private void initView() {
		// uid is read once here and sent as a body parameter by all three requests in this class.
		uid=new SP_Utils(mContext, "uid").getData();
		// The adapter has to exist before onResume, which calls adapter methods directly; onCreate
		// runs initView first.
		adapter=new CarAdapter(mContext,cars);
		list_car=(ListView) findViewById(R.id.list_car);
		list_car.setAdapter(adapter);
		
		ll_ok=(LinearLayout) findViewById(R.id.ll_ok);
		tv_jiage=(TextView) findViewById(R.id.tv_jiage);
		tv_shanchu=(TextView) findViewById(R.id.tv_shanchu);
		iv_quanxuan=(ImageView) findViewById(R.id.iv_quanxuan);
		
		ll_ok.setOnClickListener(this);
		iv_quanxuan.setOnClickListener(this);
		tv_shanchu.setOnClickListener(this);
	}
	
	//獲取購物車中商品列表
	private void getCar(){
		 Log.i("uid", uid);
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/shopcartList", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String str) {
				dissRoundProcessDialog();
				 Log.i("getcar_error",str);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				 Log.i("getcar",arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error check, so an error response leaves the cart
				// empty and shows the server's msg.
				cars.clear();
				if (base.getError()==0) {
					cars.addAll(JSON.parseArray(base.getData(), Car.class));
				}else {
					ShowToast.showToast(mContext, base.getMsg());
				}
				adapter.upData(cars);
				handler.sendEmptyMessage(1);
			}
		});
	}
	
	
	//删除购物车的商品
	private void shanChu(){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		// The selection goes under the key "id" here, while createOrder receives the same string
		// under "ids".
		params.addBodyParameter("id", ids);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/delShopcart", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String str) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				 Log.i("shanchu",arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// The cart is fetched again only on error 0; any other result or a network failure
				// just closes the dialog and leaves the list unchanged.
				if (base.getError()==0) {
					getCar();
				}
			}
		});
	}
	
	//生成订单号
	private void chuangjianDingdan(final String zj){
		Log.i("gouwuche", "uid="+uid+"--ids="+ids+"--total_price="+zj);
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("ids", ids);
		params.addBodyParameter("total_price", zj);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/createOrder", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String str) {
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				 Log.i("chuangjia",arg0.result);
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError()==0) {
					// On error 0, data is parsed as a DingDanHao, and its tag is carried to the
					// next screen as the "num" extra.
					DingDanHao h=JSON.parseObject(base.getData(), DingDanHao.class);
					Intent in=new Intent(mContext, TianXieZiLiaoActivity.class);
					in.putExtra("num", h.getTag());
					startActivity(in);
				}
				// The server msg is shown as a toast on every parsed response, whether or not the
				// order was created.
				ShowToast.showToast(mContext, base.getMsg());
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//全选
		case R.id.iv_quanxuan:
			// Example: with IsAll "0", a click sets it to "1", shows tab11 and calls setAll; the
			// next click takes the else branch and reverses all three.
			if (IsAll.equals("0")) {
				IsAll="1";
				iv_quanxuan.setBackgroundResource(R.drawable.tab11);
				adapter.setAll();
				adapter.showZongJia();
				adapter.notifyDataSetChanged();
			}else {
				IsAll="0";
				iv_quanxuan.setBackgroundResource(R.drawable.tab22);
				adapter.setNoAll();
				adapter.showZongJia();
				adapter.notifyDataSetChanged();
			}
			break;
		//删除
		case R.id.tv_shanchu:
			// ids is read again on every click, so the request uses the selection as it stands
			// now; null or empty means nothing is selected and only a toast is shown.
			ids=adapter.getId();
			if (ids!=null&&!ids.equals("")) {
				shanChu();
			}else {
				ShowToast.showToast(mContext, "请选择您要删除的商品");
			}
			break;
		//生成订单
		case R.id.ll_ok:
			 ids=adapter.getId();
			if (ids!=null&&!ids.equals("")) {
				String zj=adapter.getZongJia();
				//生成订单并返回订单号
				chuangjianDingdan(zj);
			}else {
				ShowToast.showToast(mContext, "请选择您要购买的商品");
			}
			break;
		}
	}

}
