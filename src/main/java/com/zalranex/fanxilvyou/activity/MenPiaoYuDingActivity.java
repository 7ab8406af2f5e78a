/*
 * Shows one ticket offer passed in through the intent together with its venue record, computes its
 * total price, renders its notes and package terms as HTML, and shows the first visitor comment
 * fetched from the server. onCreate reads the extras and binds the views in initView, then fills
 * them in setData. onResume re-reads the login flags from preferences and reloads comments each
 * time the screen returns. A successful post in FB_LiuYan clears the input and calls getLiuYan
 * again. Each request opens the loading dialog in onStart and closes it in onFailure or onSuccess,
 * all through the shared mDialog field.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.zalranex.fanxilvyou.adapter.MeiShiAdapter;
import com.zalranex.fanxilvyou.adapter.PingJiaAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.MeiShiInfo;
import com.zalranex.fanxilvyou.entity.MenPiaoTuanGou;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener, so the single onClick below handles all five views wired
 * in initView.
 */
public class MenPiaoYuDingActivity extends Activity implements View.OnClickListener{

	private ImageView iv_titel;
	private TextView tv_title;
	private TextView tv_juli;
	private TextView tv_miaoshu;
	private TextView tv_miaoshu1;
	private TextView tv_address;
	private TextView tv_jiage2;
	private TextView tv_danjia;
	private TextView tv_yishou; //已售
	private TextView tv_yuding;  //预定
	private TextView tv_liiuyan;  //提交留言
	private TextView tv_gengduo;
	private EditText et_liuyan;
	private MyListView lv_liuyan;
	private PingJiaAdapter liuYanAdapter;
	
	/**
	 * Read from the "info" extra; supplies the id used by every request and by the price, text and
	 * HTML fields.
	 */
	private MenPiaoTuanGou info;
	/**
	 * Read from the "liebiao" extra; supplies the title, address, distance and phone number.
	 */
	private MeiShiInfo lieBiao;
	
	private MeiShiAdapter adapter2;
	
	/**
	 * Receives the full parsed comment list; list_liuYans2 below holds at most its first entry and
	 * is the list bound to the adapter.
	 */
	private List<PingJia> list_liuYans = new ArrayList<PingJia>();
	private List<PingJia> list_liuYans2 = new ArrayList<PingJia>();
	private Context mContext;
	
	private ImageView iv_left;
	/**
	 * Cached in onResume and compared with "yes" by the comment and booking clicks.
	 */
	private String isLogin;
	private String uid;
	/**
	 * Trimmed input, set and checked in onClick before FB_LiuYan sends it.
	 */
	private String liuyan;
	
	/**
	 * Person count times unit price, computed in setData.
	 */
	private double zongjia;
	private String tel;
	private WebView web_taocan;
	private WebView web_xuzhi;
	private LinearLayout ll_xiangqing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menpiaoyuding);
		mContext =this;
		MyApp.addActivity(this);
		
		initView();
		
		setData();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Read here rather than in onCreate so that coming back from LoginActivity sees the new
		// state; uid is only refreshed while logged in.
		isLogin = new SP_Utils(mContext, "isLogin").getData();
		if(isLogin.equals("yes")){
			uid = new SP_Utils(mContext, "uid").getData();
		}
		// Runs on every resume, including the first one after onCreate, so the comment is reloaded
		// whenever the screen comes back.
		getLiuYan();
	}
	
	private void initView() {
		// Callers must supply both extras, because setData and getLiuYan use them directly.
		info = (MenPiaoTuanGou) getIntent().getSerializableExtra("info");
		lieBiao = (MeiShiInfo) getIntent().getSerializableExtra("liebiao");
		
		iv_titel = (ImageView) findViewById(R.id.iv_titel);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_miaoshu1 = (TextView) findViewById(R.id.tv_miaoshu1);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_jiage2 = (TextView) findViewById(R.id.tv_jiage2);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);
		tv_yuding = (TextView) findViewById(R.id.tv_yuding);
		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);
		
		
		//留言
		liuYanAdapter = new PingJiaAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);
		
		web_xuzhi = (WebView) findViewById(R.id.web_xuzhi);
		web_taocan = (WebView) findViewById(R.id.web_taocan);
		
		
		//左侧按钮
		iv_left = (ImageView) findViewById(R.id.iv_left);
		ll_xiangqing = (LinearLayout) findViewById(R.id.ll_xiangqing);
		
		
		tv_yuding.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		ll_xiangqing.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);
	}
	
	private void setData() {
		
		Glide.with(mContext).load("http://travel.example/"+info.getPic()).into(iv_titel);
		tv_title.setText(lieBiao.getTitle());
		tv_miaoshu.setText(info.getDescription());
		
		// For example, person_num "2" and price "35.5" give 2 × 35.5 = 71.0, shown below as
		// "¥71.00"; a person_num such as "2.0" makes parseInt throw.
		int iRenShu = Integer.parseInt(info.getPerson_num());
		double dDanjia = Double.parseDouble(info.getPrice());
		 zongjia = iRenShu*dDanjia;
		
		// "#0.00" always gives two decimals and at least one integer digit, so 0.5 is shown as
		// "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		tv_jiage2.setText("¥"+df.format(zongjia)); 
		
		// The unit price is shown as the raw server string, without the total's formatting.
		tv_danjia.setText("¥"+info.getPrice());
		tv_yishou.setText("已售："+info.getSold());
		
		tv_address.setText(lieBiao.getAddress());
		tv_juli.setText(lieBiao.getRang()+"km");
		
		tel = lieBiao.getTel();
		tv_miaoshu1.setText(info.getTitle());
		
		
		
		// Single-column layout with overview mode fits the HTML to the view width, and the
		// appended style stretches images to full width; the base URL lets relative image paths
		// resolve against the site root.
		web_xuzhi.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_xuzhi.getSettings().setLoadWithOverviewMode(true);
		web_xuzhi.loadDataWithBaseURL("http://travel.example",info.getExplain()+"<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
		
		
		web_taocan.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_taocan.getSettings().setLoadWithOverviewMode(true);
		web_taocan.loadDataWithBaseURL("http://travel.example", info.getTerm()+"<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
	}
	
	//获取留言
		private void getLiuYan(){
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The offer id selects which comments are returned.
			params.addBodyParameter("id", info.getId());
			params.addBodyParameter("type", "2");
			utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/commentList", params ,new RequestCallBack<String>() {
				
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
					Log.i("liuyan_wenhua", arg0.result);
					dissRoundProcessDialog();
					RetBase base = JSON.parseObject(arg0.result, RetBase.class);
					
					// Both lists are cleared before the error check, so a failed response empties
					// the shown comment.
					list_liuYans.clear(); //清除中转列表
					list_liuYans2.clear();//清除显示列表
					
					if(base.getError() == 0){
						//显示更多评价
						tv_gengduo.setVisibility(View.VISIBLE);
						list_liuYans.addAll(JSON.parseArray(base.getData(), PingJia.class));
						
						if(list_liuYans.size()>0){
							// Only the first comment is shown here; tv_gengduo opens the full
							// list.
							list_liuYans2.add(list_liuYans.get(0)); //只取第一条
						}
						
						
					}else{
						tv_gengduo.setVisibility(View.GONE);
					}
					// The display list is passed back to the adapter to refresh the view.
					liuYanAdapter.upData(list_liuYans2); //刷新显示列表
				}
			});
			
		}
		
		//发布留言
		private void FB_LiuYan(){
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			// onClick checks login and validates the text before this runs, so uid and liuyan are
			// already set.
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("goodid", info.getId());
			params.addBodyParameter("group", "2");
			params.addBodyParameter("content", liuyan);
			utils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/issueMessage", params ,new RequestCallBack<String>() {
				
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
					Log.i("liuyan_fabu", arg0.result);
					dissRoundProcessDialog();
					RetBase base = JSON.parseObject(arg0.result, RetBase.class);
					
					// On success the input is cleared and the list is reloaded, which opens a new
					// loading dialog; the server message is shown either way.
					if(base.getError() == 0){
						et_liuyan.setText("");
						getLiuYan();  //重新加载列表
					}
					ShowToast.showToast(mContext, base.getMsg());
				}
			});
			
		}


		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			case R.id.iv_left:
				finish();
				break;
				
			case R.id.tv_gengduo:
				// Sends the offer id and flag "2" to the full comment screen.
				Intent in = new Intent(mContext, GengDuoPingJiaActivity.class);
				in.putExtra("id", info.getId());
				in.putExtra("flag", "2");
				startActivity(in);
				break;
				
				
			case R.id.tv_liiuyan:
				
				// Uses the login flag cached in onResume.
				if(isLogin.equals("yes")){
					
					liuyan = et_liuyan.getText().toString().trim();
					if(liuyan.equals("")){
						ShowToast.showToast(mContext, "留言不能为空");
						return ;
					}
					// String.length counts UTF-16 units after trimming, so 51 units are rejected
					// and 50 are accepted.
					if(liuyan.length()>50){
						ShowToast.showToast(mContext, "留言最多50字");
						return ;
					}
					FB_LiuYan();
				}else{
					ShowToast.showToast(mContext, "请登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
				
				
				break;
			
			case R.id.tv_yuding:
				
				if(isLogin.equals("yes")){
					// The whole offer object is passed on to the order screen.
					Intent intent = new Intent(mContext, MenPiaoDingDanActivity.class);
					intent.putExtra("info", info);
					startActivity(intent);
				}else {
					// After login, returning here runs onResume, which picks up the new login
					// state.
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
					ShowToast.showToast(mContext, "请登录...");
				}
				
				break;
				
			case R.id.ll_xiangqing:
				// Hands the offer's HTML content to the detail screen.
				Intent intent = new Intent(mContext, TuWenXiangQingActivity.class);
				intent.putExtra("xiangqing", info.getContent());
				startActivity(intent);
				break;
			}
		}
		
		/** 显示圆角弧形进度条样式 */
		private Dialog mDialog;

		/**
		 * Each call builds a new dialog and overwrites mDialog, so dissRoundProcessDialog closes
		 * only the one shown most recently.
		 */
		public void showRoundProcessDialog(Context mContext) {
			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Home and Search are consumed; every other key, including Back, gets the
					// dialog's default handling.
					if (keyCode == KeyEvent.KEYCODE_HOME
							|| keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			};
			mDialog =  new Dialog(mContext, R.style.NobackDialog);
			mDialog.setOnKeyListener(keyListener);
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}

		public void dissRoundProcessDialog() {
			// The null check covers a dismiss before any dialog has been shown.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
}
