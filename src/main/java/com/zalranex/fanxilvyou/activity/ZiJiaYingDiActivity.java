/*
 * Shows the detail page for one self-drive campsite, whose id arrives as the intent extra "id",
 * and lets the user collect it, share it, post a short message, open all messages and switch
 * between four tab fragments. onCreate builds the views once, and each onResume rereads the login
 * state and calls getInfo. When getInfo gets a response it fills the title, image, HTML body and
 * collect button, then calls getLiuYan for the message preview. Collecting reruns getInfo and
 * posting a message reruns getLiuYan, so the screen refreshes from the server after each change.
 * The three loading requests show and dismiss a progress dialog through the shared mDialog field.
 */
package com.zalranex.fanxilvyou.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalranex.fanxilvyou.adapter.LiuYanAdapter;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YingDiInfo;
import com.zalranex.fanxilvyou.fragment.CX_GL_Jingdianfragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_Meishifragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_ShangPinfragment;
import com.zalranex.fanxilvyou.fragment.CX_GL_Zhusufragment;
import com.zalranex.fanxilvyou.utils.FenXiangUtils;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;
import com.zalranex.fanxilvyou.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ZiJiaYingDiActivity extends FragmentActivity implements
		View.OnClickListener ,ViewPager.OnPageChangeListener{

	private TextView base_title,tv_title,tv_liiuyan,tv_gengduo;
	private LinearLayout ll_right;
	private ImageView iv_title;
	private Button left_button,right_button,right_button1;
	private WebView web_info;
	private Context mContext;
	/**
	 * id is sent with every request and given to every tab fragment; title, url and aid are filled
	 * by getInfo for sharing and collecting; liuyan holds the trimmed text that onClick checks
	 * before FB_LiuYan sends it.
	 */
	private String id,url,title,uid,isLogin,aid,liuyan;
	private MyListView lv_liuyan;
	
	private ViewPager pager2;

	private EditText et_liuyan;
	private LiuYanAdapter liuYanAdapter;
	/**
	 * Points only at the most recently created progress dialog, so dissRoundProcessDialog
	 * dismisses that one.
	 */
	private Dialog mDialog;
	
	/**
	 * Kept in tab order: index 0 to 3 match rl_1 to rl_4 and the indicators v_1 to v_4.
	 */
	private List<Fragment> fragments=new ArrayList<Fragment>();
	
	private MyViewPager pager;
	private RelativeLayout rl_1,rl_2,rl_3,rl_4;
	private View v_1,v_2,v_3,v_4;
	
	/**
	 * list_liuYans gets every parsed message, while list_liuYans2 is the adapter's preview and
	 * holds at most the first message.
	 */
	private List<LiuYan> list_liuYans=new ArrayList<LiuYan>();
	private List<LiuYan> list_liuYans2=new ArrayList<LiuYan>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 声明没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zijiayingdi);
		
			mContext = this;
		
		MyApp.addActivity(this);
		initView();
		
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once in onCreate, so coming back from LoginActivity
		// picks up the new login state and reloads the detail with uid.
		uid=new SP_Utils(mContext, "uid").getData();
		isLogin=new SP_Utils(mContext, "isLogin").getData();
		
		getInfo();
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		id=this.getIntent().getStringExtra("id");
		base_title = (TextView) findViewById(R.id.base_title);
		base_title.setText("自驾游营地");
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		left_button = (Button) findViewById(R.id.left_button);
		right_button = (Button) findViewById(R.id.right_button);
		right_button1 = (Button) findViewById(R.id.right_button1);
		tv_title=(TextView) findViewById(R.id.tv_title);

		web_info = (WebView) findViewById(R.id.web_info);
		
		tv_liiuyan=(TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo=(TextView) findViewById(R.id.tv_gengduo);
		et_liuyan=(EditText) findViewById(R.id.et_liuyan);
		
		
		liuYanAdapter=new LiuYanAdapter(mContext, list_liuYans2);
		
		lv_liuyan=(MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);
		
		
		rl_1=(RelativeLayout) findViewById(R.id.rl_1);
		rl_2=(RelativeLayout) findViewById(R.id.rl_2);
		rl_3=(RelativeLayout) findViewById(R.id.rl_3);
		rl_4=(RelativeLayout) findViewById(R.id.rl_4);
		
		v_1=findViewById(R.id.v_1);
		v_2=findViewById(R.id.v_2);
		v_3=findViewById(R.id.v_3);
		v_4=findViewById(R.id.v_4);
		
		// All four fragments get the same campsite id, so each tab loads content for this
		// campsite.
		fragments.add(new CX_GL_Jingdianfragment(id));
		fragments.add(new CX_GL_Meishifragment(id));
		fragments.add(new CX_GL_Zhusufragment(id));
		fragments.add(new CX_GL_ShangPinfragment(id));
		
		pager=(MyViewPager) findViewById(R.id.myviewpager);
		FragmentManager fm=this.getSupportFragmentManager();
		pager.setAdapter(new ViewPagerAdapter(fm, fragments));
		// Swipes and tab taps both end in onPageSelected, which moves the indicator; the tab click
		// handlers only change the page.
		pager.setOnPageChangeListener(this);
		
		right_button.setOnClickListener(this);
		left_button.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);
		right_button1.setOnClickListener(this);

		web_info.getSettings().setJavaScriptEnabled(true);
		web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
		web_info.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
		// The injected script in addImageClickListner calls window.imagelistner.openImage, so this
		// name must match the one in that script.
		web_info.addJavascriptInterface(new JavascriptInter(this), "imagelistner");//设置回调类
		web_info.setWebViewClient(new MyWebViewClient());
	}
	
	//注入js函数监听
		private void addImageClickListner() {
			// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
			web_info.loadUrl("javascript:(function(){" +
					"var objs = document.getElementsByTagName(\"img\"); " +
					"for(var i=0;i<objs.length;i++)  " +
					"{    " +
					"objs[i].onclick=function()      " +
					"{          window.imagelistner.openImage(this.src);      }  " +
					"}" +
					"})()");
			// Only img elements present when the script runs get the click handler.
			Log.i("img_url", "==");
		}
		/**
		 * Runs the image click injection after every page load, including the HTML that getInfo
		 * loads.
		 */
		private class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				view.loadUrl("javascript:window.handler.getContent(document.body.innerHTML);");
				super.onPageFinished(view, url);
				// Called after the page has finished, so the document's img elements exist when
				// the script walks them.
				addImageClickListner();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
		/**js通信接口*/
		public  class JavascriptInter {

			private Context context;
			public JavascriptInter(Context context) {
				this.context = context;
			}

			@JavascriptInterface
			public  void openImage(String img) {
				//可以在此自定义图片预览界面
				Log.i("img_url", img+"==");
				// BigPicActivity receives the clicked URL both alone and as a one-element array.
				String[] pic= {img};
				Intent intent = new Intent(mContext,BigPicActivity.class);
				intent.putExtra("url", img);
				intent.putExtra("urlStr", pic);
				mContext.startActivity(intent);
			}
		}
	
	
	private void getInfo() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", id);
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		// Before any request, uid goes into the body only when isLogin is "yes".
		utils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/spotsInfo", params, new RequestCallBack<String>() {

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
				RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
				// The views are filled only when error is 0; otherwise they keep what they showed
				// before.
				if (base.getError()==0) {
					YingDiInfo info=JSON.parseObject(base.getData(), YingDiInfo.class);
					title=info.getTitle();
					url=info.getUrl();
					aid=info.getId();
					tv_title.setText(info.getTitle());
					// pic is joined to the host, so it is expected to be a path relative to it.
					Glide.with(mContext).load("http://travel.example/"+info.getPic()).into(iv_title);
					web_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
					web_info.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
					// The base URL lets relative image and link paths in the content resolve
					// against that host, and the appended style makes each image full width.
					web_info.loadDataWithBaseURL("https://travel.example", info.getContent()+"<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
					
					int coll=info.getCollect_status();
					// A collect_status of 0 shows r1, and any other value shows yisc2.
					if (coll==0) {
						right_button.setBackgroundResource(R.drawable.r1);
					}else {
						right_button.setBackgroundResource(R.drawable.yisc2);
					}
				}
				// Messages are fetched after every response, even when error is not 0, but not
				// when the request fails.
				getLiuYan();
				Log.i("yingdiInfo", responseInfo.result);
			}
		});
		
	}

	
	//收藏
	private void ShouCang() {
		// No progress dialog, and a failed request does nothing. When error is 0, getInfo reloads
		// the detail so the button background follows the server's new collect_status. The
		// server's msg is shown as a toast in both cases.
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("type", "9");//9自驾游营地
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/collect", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
				if (base.getError()==0) {
					getInfo();
				}
				ShowToast.showToast(mContext, base.getMsg());
			}
		});
		
	}

	
	//获取留言列表
	private void getLiuYan() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		// The message list is keyed by the campsite id plus a group code.
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "7");//7自驾游营地
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/message", params, new RequestCallBack<String>() {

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
				Log.i("liuyan_wenhua", responseInfo.result);
				dissRoundProcessDialog();
				RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
				// Both lists are cleared before error is checked, so a nonzero error leaves an
				// empty preview and hides the more-messages link. Example: three messages give a
				// preview of the first one with the link visible. Error 0 with an empty array
				// gives an empty preview but leaves the link visible.
				list_liuYans.clear();
				list_liuYans2.clear();
				if (base.getError()==0) {
					tv_gengduo.setVisibility(View.VISIBLE);
					list_liuYans.addAll(JSON.parseArray(base.getData(), LiuYan.class));
					if (list_liuYans.size()>0) {
						list_liuYans2.add(list_liuYans.get(0));
					}
					
				}else {
					tv_gengduo.setVisibility(View.GONE);
				}
				// list_liuYans2 is already the adapter's own list, so this call only makes the
				// adapter redraw it.
				liuYanAdapter.upData(list_liuYans2);
			}
		});
		
	}

	//发表留言
	private void FB_LiuYan() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		// content is the liuyan field, which onClick sets and checks just before calling this
		// method.
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "7");
		params.addBodyParameter("content", liuyan);
		utils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/issueMessage", params, new RequestCallBack<String>() {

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
				Log.i("liuyan_fabu", responseInfo.result);
				dissRoundProcessDialog();
				RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
				if (base.getError()==0) {
					// On success the input box is cleared and the preview is fetched again.
					et_liuyan.setText("");
					getLiuYan();	
				}
				ShowToast.showToast(mContext, base.getMsg());
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_button:
			//点击收藏
			if (!isLogin.equals("yes")) {
				ShowToast.showToast(mContext, "请登录");
				Intent intent =new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}else {
				ShouCang();
			}
			break;
		case R.id.right_button1:
			//点击分享
			FenXiangUtils fxUtils=new FenXiangUtils(mContext,title,url);
			fxUtils.showShare();
			break;
		case R.id.tv_gengduo:
			//点击查看更多留言
			Intent in=new Intent(mContext, LiuYanActivity.class);
			in.putExtra("id", id);
			in.putExtra("flag", "7");//7自驾游营地
			startActivity(in);
			break;
		case R.id.tv_liiuyan:
			//点击发表留言
			if (!isLogin.equals("yes")) {
				ShowToast.showToast(mContext, "请登录");
				Intent intent =new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}else {
				// The text is trimmed before both checks. Example: "  hi  " becomes "hi", length
				// 2, which passes; a message of 51 characters is rejected.
				liuyan=et_liuyan.getText().toString().trim();
				if (liuyan.equals("")) {
					ShowToast.showToast(mContext, "留言不能为空");
					return;
				}
				if (liuyan.length()>50) {
					ShowToast.showToast(mContext, "留言最多50字");
					return;
				}
				FB_LiuYan();
			}
			break;
		
		case R.id.rl_1:
			// The tab rows only change the page; the indicator is updated later in onPageSelected
			// through check.
			pager.setCurrentItem(0);
			break;
		case R.id.rl_2:
			pager.setCurrentItem(1);
			break;
		case R.id.rl_3:
			pager.setCurrentItem(2);
			break;
		case R.id.rl_4:
			pager.setCurrentItem(3);
			break;
			

		default:
			break;
		}
	}

	/**
	 * Shows the indicator line for index and hides the other three; an index outside 0 to 3
	 * changes nothing.
	 */
	private void check(int index) {
		switch (index) {
		case 0:
			v_1.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			break;
		case 1:
			v_2.setVisibility(View.VISIBLE);
			v_1.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			break;
		case 2:
			v_3.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_1.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			break;
			
		case 3:
			v_3.setVisibility(View.GONE);
			v_2.setVisibility(View.GONE);
			v_1.setVisibility(View.GONE);
			v_4.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Called with the new page index, which check turns into the visible indicator.
		check(arg0);
	}
	/**
	 * Builds a new Dialog on each call and stores it in mDialog, replacing the old reference. The
	 * key listener returns true for HOME and SEARCH, which consumes those keys, and returns false
	 * for all other keys. show() comes before setContentView here.
	 */
	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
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
		// The null check covers the case where no dialog has been created yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	
	
}
