/*
 * Drives a booking screen for one activity. It reads the per-adult price, times, description and
 * activity id from the launching Intent, lets the user change adult and child counts, and keeps a
 * running total in zongjia, where each child costs half the unit price. The user can pick one
 * discount: points, at 100 points per yuan, capped at half the total and at the balance fetched
 * from the server, or a coupon whose id and amount are read from the "youhui_id" and "youhui_pic"
 * preference keys in onResume. Each count change drops the chosen discount and rebuilds the total
 * from the counts. Tapping next posts the order and, on success, opens the details-entry screen
 * with the returned data and the total.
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
import com.zalranex.fanxilvyou.entity.ChuangJianHuoDong;
import com.zalranex.fanxilvyou.entity.JiFen;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

/**
 * zongjia is rewritten by the text watcher, onResume and most click handlers, so the total shown
 * is whatever the last of them computed; yhFlag decides which discount fields next() sends.
 */
public class BaoMingActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private ImageView img1,img2;
	private ImageView iv_etjian,iv_etjia,iv_crjia,iv_crjian;
	private EditText et_jifen;
	private TextView tv_stime,tv_etime,tv_miaoshu,tv_et,tv_cr,tv_zongjia,tv_next,tv_jifen;
	private LinearLayout ll_youhui;
	/**
	 * danjia is the per-adult price parsed from the "jiage" extra, and a child is charged
	 * danjia/2; zongjia starts equal to danjia.
	 */
	private double danjia,zongjia;         //单价,总价
	private TextView tv_yh_jiage;
	/**
	 * sJiFen holds the point balance as text and stays "0" until getJiFen's response arrives, so
	 * before then the watcher caps any entered points to 0 and the next button rejects any
	 * positive amount.
	 */
	private String sTime,eTime,miaoshu,jiage,sJiFen="0";
	private int iJifen=0;       //输入的积分
	private String uid;        //用户id
	private int yhFlag=-1;        //  优惠标记    1:参与积分   2:使用优惠券   -1:都没选择
	/**
	 * youhui_pic is the coupon amount in yuan, parsed as a double in onResume.
	 */
	private String youhui_id,youhui_pic;
	private String hid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_ming);
		mContext=this;
		setLeftButtonEnable();
		setBarTitle("立即报名");
		MyApp.addActivity(this);
		// initView must run before getJiFen because it loads uid from preferences, and getJiFen
		// posts that uid.
		initView();
		getJiFen();
	}

	
	@Override
	protected void onResume() {
		// This runs right after onCreate and whenever the screen comes back to the front. When a
		// coupon id is found in preferences, it recomputes the total from the current counts minus
		// the coupon amount; setData then redraws the labels.
		super.onResume();
		Log.i("==zongjia", zongjia+"");
		SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
		SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
		youhui_id=sp1.getData();
		if(!youhui_id.equals("")){
			youhui_pic=sp2.getData();              //优惠券价格
			tv_yh_jiage.setText(youhui_pic);
		    // Example: with 2 adults, 1 child, danjia 200 and a coupon of 50, the total is 2*200 +
		    // 1*100 - 50 = 350; any points discount is not included.
		    zongjia=Integer.parseInt(tv_cr.getText().toString())*danjia+Integer.parseInt(tv_et.getText().toString())*(danjia/2)-Double.parseDouble(youhui_pic);
			Log.i("==zongjia2", zongjia+"");

		}
		setData();
		
	}

	private void initView() {
		SP_Utils sp=new SP_Utils(mContext, "uid");
		uid=sp.getData();
		
		// Every extra read here must be present; a missing extras Bundle throws
		// NullPointerException and a non-numeric "jiage" throws NumberFormatException below.
		miaoshu=getIntent().getExtras().getString("miaoshu");
		jiage=getIntent().getExtras().getString("jiage");
		sTime=getIntent().getExtras().getString("sTime");
		eTime=getIntent().getExtras().getString("eTime");
		hid=getIntent().getExtras().getString("hid");
        danjia=Double.parseDouble(jiage);
        zongjia=Double.parseDouble(jiage);
		img1=(ImageView) findViewById(R.id.img1);
		img2=(ImageView) findViewById(R.id.img2);
		tv_yh_jiage=(TextView) findViewById(R.id.tv_yh_jiage);
		tv_stime=(TextView) findViewById(R.id.tv_stime);
		tv_etime=(TextView) findViewById(R.id.tv_etime);
		tv_miaoshu=(TextView) findViewById(R.id.tv_miaoshu);
		tv_et=(TextView) findViewById(R.id.tv_et);
		tv_cr=(TextView) findViewById(R.id.tv_cr);
		tv_zongjia=(TextView) findViewById(R.id.tv_zongjia);
		tv_next=(TextView) findViewById(R.id.tv_next);
		tv_jifen=(TextView) findViewById(R.id.tv_jifen);
		et_jifen=(EditText) findViewById(R.id.et_jifen);
		ll_youhui=(LinearLayout) findViewById(R.id.ll_youhui);
		iv_crjia=(ImageView) findViewById(R.id.iv_crjia);
		iv_crjian=(ImageView) findViewById(R.id.iv_crjian);
		iv_etjian=(ImageView) findViewById(R.id.iv_etjian);
		iv_etjia=(ImageView) findViewById(R.id.iv_etjia);



		//积分输入监听
		et_jifen.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String sCR,sET;
				int iCR,iET;
				sCR=tv_cr.getText().toString();
				sET=tv_et.getText().toString();
				double a1,a2,a3;
				iCR=Integer.parseInt(sCR); //成人人数
			    iET=Integer.parseInt(sET);	//小孩人数
				a1=iCR*danjia;                      //成人价钱
				a2=iET*(danjia/2);						//小孩价钱
				// The total is rebuilt from the counts before points are subtracted, so repeated
				// edits never stack discounts, and the re-entrant calls caused by et_jifen.setText
				// below stay harmless.
				zongjia=a1+a2; 
			
				Log.i("==edittext", "start="+start+"||before="+before+"||count="+count);
				if(et_jifen.getText().toString().length()<1){     //没输入数值
					tv_zongjia.setText("¥"+(zongjia));
				}else{
					String str=et_jifen.getText().toString().trim();
					int iMax=Integer.parseInt(sJiFen);          //可用积分
					int shuru_jifen=Integer.parseInt(str);
					Log.i("==edittext2", "str="+str+"||shuru_jifen="+shuru_jifen);

					// half is half the order total expressed in points; since 100 points equal 1
					// yuan, a 500 total gives 25000.
					double half=zongjia/2*100;          //总价一半折合的积分 (100积分抵1元)

					// The usable cap is the smaller of the balance and half the total. Example:
					// total 500, balance 3000, input 5000: 25000 > 3000 and 5000 > 3000, so 30
					// yuan comes off, giving 470, and the field is reset to 3000.
					if(half>iMax){       //总价一半大于可用积分
						Log.i("==edittext31", "3333");
						if(shuru_jifen>iMax){//输入的积分值大于可用积分
							Log.i("==edittext32", "3333");
							a3=(double)iMax/100;
							zongjia=zongjia-a3;
							tv_zongjia.setText("¥"+(zongjia));
							// Setting the text calls onTextChanged again with the capped value,
							// which takes the non-capping branch and redraws the same total.
							et_jifen.setText(iMax+"");           			//将最多可以使用的积分值赋值给EditText
							ShowToast.showToast(mContext, "最多可使用"+iMax);  //吐司提示最多可以使用的积分值
						}else{  //输入的积分值不大于可用积分
							Log.i("==edittext33", "3333");
							//计算
							a3=(double)shuru_jifen/100;
							zongjia=zongjia-a3;
							tv_zongjia.setText("¥"+(zongjia));
						}
					}else{        //    总价一半不大于可用积分
						Log.i("==edittext41", "4444");
						// Example: total 50, balance 3000: half is 2500, so an input of 2800 is
						// cut to 2500 points and 25 yuan is subtracted, leaving 25.
						if(shuru_jifen>half){ //输入的积分值大于总价一半
							// The field gets half truncated to whole points.
							int iMax2=(int) half;
							a3=half/100;
							zongjia=zongjia-a3;
							Log.i("==edittext42", "zongjia="+zongjia+"||a3="+a3);
							tv_zongjia.setText("¥"+(zongjia));
							et_jifen.setText(iMax2+"");           		//将最多可以使用的积分值赋值给EditText
							ShowToast.showToast(mContext, "最多可使用"+iMax2);  //吐司提示最多可以使用的积分值
						}else{
							a3=(double)shuru_jifen/100;
							zongjia=zongjia-a3;
							Log.i("==edittext431==", "zongjia="+zongjia);
							Log.i("==edittext432==","shuru_jifen="+shuru_jifen +"||zongjia="+a3);
							tv_zongjia.setText("¥"+(zongjia));
						}
					}
	
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		iv_crjia.setOnClickListener(this);
		iv_crjian.setOnClickListener(this);
		iv_etjian.setOnClickListener(this);
		iv_etjia.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		ll_youhui.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
	}

	/**
	 * Redraws the times and description along with the current total; because onResume calls it,
	 * it also runs on first display.
	 */
	private void setData() {
		tv_stime.setText(sTime);
		tv_etime.setText(eTime);
		tv_miaoshu.setText(miaoshu);
		tv_zongjia.setText("¥"+zongjia);
	}
	
	//查询积分
	private void getJiFen() {
		// POSTs uid to fetch the point balance. When the response error code is 0, the score
		// string is stored in sJiFen and shown; otherwise the server message is toasted. A network
		// failure only closes the progress dialog and leaves sJiFen unchanged.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.travel.example/index.php?s=/Home/Api/myIntegral", params,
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
					public void onSuccess(ResponseInfo<String> data) {
						dissRoundProcessDialog();
						Log.i("jifen", data.result);
						RetBase retBase = JSON.parseObject(data.result,
								RetBase.class);
						if (retBase.getError() == 0) {
							JiFen jf=JSON.parseObject(retBase.getData(), JiFen.class);
							sJiFen=jf.getScore();
							// 积分必须是数字，否则抛出异常
							Integer.parseInt(jf.getScore());
							tv_jifen.setText("您的总积分为" + jf.getScore());
						} else { // 提交不成功
							ShowToast.showToast(mContext, retBase.getMsg());
						}
					}
				});
	}
	
	
	//下一步
	private void next() {
		HttpUtils httpUtils = new HttpUtils();
		// Posts the order with uid, activity id, both counts and the current total; discount
		// fields are added only when a discount mode is chosen and has a value.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("hid", hid);
		params.addBodyParameter("adult_num", tv_cr.getText().toString());           //成人数量
		params.addBodyParameter("children_num", tv_et.getText().toString());    //小孩数量
		// price is the total already reduced by points or coupon, as last computed by the watcher,
		// onResume or a click handler.
		params.addBodyParameter("price", zongjia+"");                  //下单总额
		// With mode 1 and an empty points field, or mode 2 and no stored coupon id, no "type" is
		// sent.
		if(yhFlag!=-1){ //选择的优惠
			if(yhFlag==1){        //参与积分
				String s1=et_jifen.getText().toString();
				if(!s1.equals("")){
					params.addBodyParameter("type", "1");                  //优惠类型：1 积分
					params.addBodyParameter("store", s1);
				}
			}else{                 //优惠券。
				SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
				// The coupon id is read again from preferences here rather than taken from the
				// field.
				youhui_id=sp1.getData();
				if(!youhui_id.equals("")){
					params.addBodyParameter("type", "2");               //优惠类型：2 优惠券
					params.addBodyParameter("coupon_id", youhui_id); //优惠券id
				}
			}
		}
	
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.travel.example/index.php?s=/Home/Api/createActorder", params,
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
					public void onSuccess(ResponseInfo<String> data) {
						dissRoundProcessDialog();
						Log.i("nextdata", data.result);
						RetBase retBase = JSON.parseObject(data.result,
								RetBase.class);
						// On error code 0, the parsed order, the adult count and the total go to
						// TianXieXinXiActivity; the server message is toasted in both cases.
						if (retBase.getError() == 0) {
							ChuangJianHuoDong huoDong=JSON.parseObject(retBase.getData(), ChuangJianHuoDong.class);
							Intent intent=new Intent(mContext,TianXieXinXiActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("huoDong", huoDong);
							intent.putExtra("bundle", bundle);
							intent.putExtra("cr", tv_cr.getText().toString());
							intent.putExtra("zongjia", zongjia+"");
							startActivity(intent);
						} 
						ShowToast.showToast(mContext, retBase.getMsg());
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_crjian:        //大人减
			crJian();
			break;
			
		case R.id.iv_crjia:        //大人增加
			crJia();
			break;
			
		case R.id.iv_etjian:         //小孩减
			etJian();
			break;
			
		case R.id.iv_etjia:           //小孩加
			etJia();
			break;
			
		case R.id.tv_next:           //下一步
			// An empty field counts as 0 points. This only checks against the full balance; the
			// half-total cap is applied earlier by the text watcher.
			String sJf=et_jifen.getText().toString();
			if(sJf.equals("")){
				iJifen=0;
			}else{
				iJifen=Integer.parseInt(sJf);
			}
			int zJf=Integer.parseInt(sJiFen);
			if(iJifen>zJf){
				ShowToast.showToast(mContext, "您积分总数不足");
			}else{
				next();
			}
			break;
			
		// Switches to points mode. It restores the undiscounted total, clears the coupon in fields
		// and in the preferences onResume reads, empties the points field, which fires the
		// watcher, and enables points input.
		case R.id.img1:      //使用积分
			String sCR,sET;
			int iCR,iET;
			sCR=tv_cr.getText().toString();
			sET=tv_et.getText().toString();
			iCR=Integer.parseInt(sCR); //成人人数
		    iET=Integer.parseInt(sET);	//小孩人数
			double a1,a2;
			a1=iCR*danjia;                      //成人价钱
			a2=iET*(danjia/2);						//小孩价钱
			zongjia=a1+a2; 
			tv_zongjia.setText("¥"+zongjia);
			tv_yh_jiage.setText("");                //优惠券价格
			youhui_pic="0";
			youhui_id="";
			et_jifen.setText("");                 //积分
			SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
			sp1.setData("");
			SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
			sp2.setData("");
			yhFlag=1;
			img1.setBackgroundResource(R.drawable.tab11);
			img2.setBackgroundResource(R.drawable.tab22);
			et_jifen.setEnabled(true);
			break;
			
		case R.id.img2:                //使用优惠券
			// The total, coupon and points are reset only when no coupon id is held; a coupon
			// already chosen stays applied. In both cases the mode becomes 2 and points input is
			// disabled.
			if(youhui_id.equals("")){    //如果没有优惠券id
				SP_Utils sp3=new SP_Utils(mContext, "youhui_id");
				sp3.setData("");
				SP_Utils sp4=new SP_Utils(mContext, "youhui_pic");
				sp4.setData("");
				sCR=tv_cr.getText().toString();
				sET=tv_et.getText().toString();
				iCR=Integer.parseInt(sCR); //成人人数
			    iET=Integer.parseInt(sET);	//小孩人数
				a1=iCR*danjia;                      //成人价钱
				a2=iET*(danjia/2);						//小孩价钱
				zongjia=a1+a2; 
				tv_zongjia.setText("¥"+zongjia);
				tv_yh_jiage.setText("");                //优惠券价格
				youhui_pic="0";
				youhui_id="";
				et_jifen.setText("");                 //积分
			}
			yhFlag=2;                              //优惠券使用标记设置为2
			img1.setBackgroundResource(R.drawable.tab22);
			img2.setBackgroundResource(R.drawable.tab11);
			et_jifen.setEnabled(false);
			break;
			
		case R.id.ll_youhui:      //跳转优惠券选择页面
			// Coupon selection opens only in coupon mode and receives order type "4" and the
			// current total as the order price.
			if(yhFlag==2){		 //参与使用优惠券
				Intent intent=new Intent(mContext, DingDanYouHuiquanActivity.class);
				intent.putExtra("order_type", "4");
				intent.putExtra("order_price", zongjia+"");
				startActivity(intent);
			}else{
				ShowToast.showToast(mContext, "请勾选使用优惠券");
			}
			break;
			
		default:
			break;
		}
	}
	//成人加
	private void crJia() {
		// A count change cancels the chosen discount: both tabs are unselected, a held coupon's
		// preferences are cleared, and the points field is emptied before the total is recomputed.
		yhFlag=-1;          //优惠标记变成  没有选择优惠条件
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if(!youhui_id.equals("")){               //如果有优惠券id
			tv_yh_jiage.setText("");                //优惠券价格
			youhui_pic="0";
			SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
			sp1.setData("");
			SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
			sp2.setData("");
		}
		// Clearing the field fires the watcher, which shows the total for the old counts; the
		// lines below then overwrite it.
		et_jifen.setText("");
		String sCR,sET;
		int iCR,iET;
		sCR=tv_cr.getText().toString();
		sET=tv_et.getText().toString();
		iCR=Integer.parseInt(sCR); //成人人数
	    iET=Integer.parseInt(sET);	//小孩人数
		// No upper limit is applied. Example: danjia 200, going from 1 adult and 2 children to 2
		// adults gives 2*200 + 2*100 = 600.
		iCR++;
		zongjia=iCR*danjia+iET*(danjia/2); 
		Log.i("==1", iCR*danjia+"");
		Log.i("==2", iET*(danjia/2)+"");
		Log.i("==3", zongjia+"");
		tv_cr.setText(iCR+"");
		tv_zongjia.setText("¥"+zongjia);
	}
   //成人减
	private void crJian() {
		yhFlag=-1;
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if(!youhui_id.equals("")){               //如果有优惠券id
			tv_yh_jiage.setText("");                //优惠券价格
			youhui_pic="0";
			SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
			sp1.setData("");
			SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
			sp2.setData("");
		}
		et_jifen.setText("");
		String sCR,sET;
		int iCR,iET;
		sCR=tv_cr.getText().toString();
		sET=tv_et.getText().toString();
		iCR=Integer.parseInt(sCR); //成人人数
	    iET=Integer.parseInt(sET);	//小孩人数
		iCR--;
		// At least one adult is kept; at 1 the count and total stay unchanged and a toast is
		// shown, though the discount was already reset above.
		if(iCR<1){
			ShowToast.showToast(mContext, "成人数量最少为1");
		}else{
			tv_cr.setText(iCR+"");
			zongjia=iCR*danjia+iET*(danjia/2); 
			tv_zongjia.setText("¥"+zongjia);
			
		}
	}
	
	//小孩加
	private void etJia() {
		yhFlag=-1;
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if(!youhui_id.equals("")){               //如果有优惠券id
			tv_yh_jiage.setText("");                //优惠券价格
			youhui_pic="0";
			SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
			sp1.setData("");
			SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
			sp2.setData("");
		}
		et_jifen.setText("");
		String sCR,sET;
		int iCR,iET;
		sCR=tv_cr.getText().toString();
		sET=tv_et.getText().toString();
		iCR=Integer.parseInt(sCR); //成人人数
	    iET=Integer.parseInt(sET);	//小孩人数
		// Example: danjia 200, going from 2 adults and 0 children to 1 child gives 2*200 + 1*100 =
		// 500.
		iET++;
		tv_et.setText(iET+"");
		zongjia=iCR*danjia+iET*(danjia/2); 
		tv_zongjia.setText(zongjia+"");
	}
	
	//小孩减
	private void etJian() {
		yhFlag=-1;
		img1.setBackgroundResource(R.drawable.tab22);
		img2.setBackgroundResource(R.drawable.tab22);
		if(!youhui_id.equals("")){               //如果有优惠券id
			tv_yh_jiage.setText("");                //优惠券价格
			youhui_pic="0";
			SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
			sp1.setData("");
			SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
			sp2.setData("");
		}
		et_jifen.setText("");
		String sCR,sET;
		int iCR,iET;
		sCR=tv_cr.getText().toString();
		sET=tv_et.getText().toString();
		iCR=Integer.parseInt(sCR); //成人人数
	    iET=Integer.parseInt(sET);	//小孩人数
	    iET--;
	    // Children can go down to 0; below that, only the discount reset above takes effect.
	    if(iET>=0){
	    	tv_et.setText(iET+"");
	    	zongjia=iCR*danjia+iET*(danjia/2); 
	    	tv_zongjia.setText(zongjia+"");
	    }
	}


	@Override
	protected void onDestroy() {
		// Both coupon keys are cleared when the screen is destroyed, so a coupon picked here is
		// not read by the next booking screen's onResume.
		super.onDestroy();
		SP_Utils sp1=new SP_Utils(mContext, "youhui_id");
		sp1.setData("");
		SP_Utils sp2=new SP_Utils(mContext, "youhui_pic");
		sp2.setData("");
	}
}
