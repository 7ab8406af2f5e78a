/*
 * Shows play listings for one category as a row of region tabs, each tab a WanFaFragment page.
 * onCreate starts the region request in getDiQu and then builds the views and pager in initView.
 * When regions arrive, the list is rebuilt with a leading "全部" entry, and the pager adapter and
 * tab indicator are refreshed. The right title button opens a popup of themes loaded by getZhuTi.
 * Picking a theme replaces cate_id and the title and installs a new pager adapter, and a shared
 * loading dialog covers the theme request.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.WanFaFenLeiAdapter;
import com.zalranex.fanxilvyou.entity.DiQu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.fragment.WanFaFragment;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyViewPager1;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WanFaActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	
	
	
	private Button left_button;
	private TextView right_button;
	/**
	 * Created each time the theme popup opens; getZhuTi's callback pushes fetched themes into
	 * whichever instance was created last.
	 */
	private WanFaFenLeiAdapter wanFaAdapter;
	
	
	private Context mContext;
	/**
	 * Category id from the launching intent, replaced when a theme is picked in the popup; it is
	 * public, so other classes may read or change it.
	 */
	public String cate_id;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	private String title;
	
	private TextView base_title;
	private RelativeLayout rl_1,rl_2,rl_3,rl_4;
	private View v_1,v_2,v_3,v_4;
	private TextView tv1,tv2,tv3,tv4;
	
	private TabPageIndicator indicator;
    private MyViewPager1 pager;
    private TabViewPager tabViewPager;
    
    private String[] t = {"全部","甘肃","青海","成都","广西","重庆","上海","广州"};
    
    /**
     * Regions backing the pager: index 0 is the "全部" entry with id "-1", followed by the server's
     * regions. It stays empty until the first successful response, so the pager shows no pages
     * before then.
     */
    private List<DiQu> list = new ArrayList<DiQu>();

	/**
	 * Holds the latest loading dialog; each show replaces it, so dismissing acts on the most
	 * recent one only.
	 */
	private Dialog mDialog;

	/**
	 * Themes for the popup; the same list object is handed to the adapter and refilled in place by
	 * getZhuTi.
	 */
	private List<ZiJiaZhuTi> zhuti = new ArrayList<ZiJiaZhuTi>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wanfa);
		mContext = this;
		// The region request starts before initView, yet its callback uses tabViewPager and
		// indicator; this relies on the response being delivered after onCreate has returned and
		// initView has set them.
		getDiQu();
		initView();
	}
	//初始化
	private void initView() {
		
		// Both extras are read without checks, so the launching intent must carry a bundle with
		// "title" and "cate_id".
		title = getIntent().getExtras().getString("title");
		cate_id = getIntent().getExtras().getString("cate_id");
		
		base_title = (TextView) findViewById(R.id.base_title);
		base_title.setText(title);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		
		left_button = (Button) findViewById(R.id.left_button);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		
		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		v_3 = findViewById(R.id.v_3);
		v_4 = findViewById(R.id.v_4);
		
		 FragmentManager manager = this.getSupportFragmentManager();
	        
		 pager= (MyViewPager1) findViewById(R.id.myviewpager);
		      // Keeps one page on each side of the current page alive.
		      pager.setOffscreenPageLimit(1);
		      tabViewPager = new TabViewPager(manager);
		      pager.setAdapter(tabViewPager);
		      
		      // The indicator builds its tabs from the adapter's getCount and getPageTitle, so no
		      // tabs appear until getDiQu fills the list and notifies it.
		      indicator.setViewPager(pager);
		      
		right_button  = (TextView) findViewById(R.id.right_button);
		
		// Page events are taken from the indicator, which passes the pager's events on to this
		// listener.
		indicator.setOnPageChangeListener(this);
		left_button.setOnClickListener(this);
		right_button.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		
		
	}
	//主题获取
	private void getZhuTi() {
		// Posts with no parameters while a loading dialog is shown. On failure, the previous
		// themes stay. On success, the list is cleared before error is checked, so a server error
		// leaves the popup empty, and upData is called in both cases to redraw it.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = "http://travel.example/index.php?s=/Home/Api/tourcate";
		http.send(HttpRequest.HttpMethod.POST, url, params,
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
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("zijia", arg0.result);
						dissRoundProcessDialog();
						RetBase ret = JSON.parseObject(arg0.result, RetBase.class);
						zhuti.clear();
						if (ret.getError() == 0) {
							
							zhuti.addAll(JSON.parseArray(ret.getData(), ZiJiaZhuTi.class));
							
						}else {
							ShowToast.showToast(mContext, ret.getMsg());
						}
						
						// wanFaAdapter is assigned in onClick right after this request is sent, so
						// it is already set when this callback runs.
						wanFaAdapter.upData(zhuti);
					}
				});

	}
	
	//地区获取
	private void getDiQu() {

		// Failures are ignored here: after a network error, the region list and tabs stay as they
		// were.
		HttpUtils http = new HttpUtils();
		String url = "http://travel.example/index.php?s=/Home/Api/areaCate";
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("open_city", arg0.result);
				RetBase ret = JSON.parseObject(arg0.result, RetBase.class);
				// Only a response with error 0 rebuilds the list; for example, 7 regions from the
				// server give 8 tabs, the first being "全部" with id "-1".
				if (ret.getError() == 0) {
					list.clear();
					DiQu c = new DiQu();
					c.setTitle("全部");
					c.setId("-1");
					list.add(c);
					list.addAll(JSON.parseArray(ret.getData(),DiQu.class));
				}
				
				// The adapter and the indicator are notified separately, because the indicator
				// draws its own tab strip.
				tabViewPager.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			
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
			
			// Each click builds a new popup and adapter and sends the theme request again.
			View popWindow = LayoutInflater.from(mContext).inflate(R.layout.menu_list_ad2, null);
			TextView ttt = (TextView) popWindow.findViewById(R.id.ttt);
			ListView list_school = (ListView) popWindow.findViewById(R.id.list_school);
			
			ttt.setText("请选择");
			
			getZhuTi();
			
			// The adapter starts on the current zhuti, so themes from an earlier load show until
			// the new response replaces them.
			wanFaAdapter = new WanFaFenLeiAdapter(zhuti, mContext);
			list_school.setAdapter(wanFaAdapter);
			
			final PopupWindow pwSchool = new PopupWindow(popWindow, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT, true);
			// With a background drawable set and outside touch enabled, tapping outside the popup
			// dismisses it.
			pwSchool.setBackgroundDrawable(new BitmapDrawable());
			pwSchool.setFocusable(true);
			pwSchool.setOutsideTouchable(true);  
			// Anchored below the tapped button, shifted 20 px left and 18 px down.
			pwSchool.showAsDropDown(v,-20,18);	
			
			list_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, final int postion,
						long arg3) {
					ZiJiaZhuTi zt = zhuti.get(postion);
					// The chosen theme becomes the category and the page title.
					cate_id = zt.getId();
					base_title.setText(zt.getTitle());
					indicator.notifyDataSetChanged();
					
					FragmentManager manager = WanFaActivity.this.getSupportFragmentManager();
			        
				      // A fresh adapter is installed and the indicator is rebound to the pager,
				      // resetting the tabs to the first page.
				      tabViewPager = new TabViewPager(manager);
				      pager.setAdapter(tabViewPager);
				      
				      indicator.setCurrentItem(0);
				      indicator.setViewPager(pager);
				      tabViewPager.notifyDataSetChanged();
					
					pwSchool.dismiss();
					
				}
			});
			
			
			
			break;
		// The four header tabs move the pager to pages 0 to 3.
		case R.id.rl_1:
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
	
	//根据页面下标改变控件状态
	private void check(int index) {
		// Highlights one of four header tabs: index n shows underline v_n and colours tv_n with
		// wenhua, while the other underlines are hidden and the other labels turn black. Any other
		// index changes nothing.
		switch (index) {
		case 0:
			v_1.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			
			tv1.setTextColor(getResources().getColor(R.color.wenhua));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			tv4.setTextColor(getResources().getColor(R.color.black));
			
			break;
		case 1:
			v_2.setVisibility(View.VISIBLE);
			v_1.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			
			tv2.setTextColor(getResources().getColor(R.color.wenhua));
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			tv4.setTextColor(getResources().getColor(R.color.black));
			
			break;
		case 2:
			v_3.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_1.setVisibility(View.GONE);
			v_4.setVisibility(View.GONE);
			
			tv3.setTextColor(getResources().getColor(R.color.wenhua));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv4.setTextColor(getResources().getColor(R.color.black));
			
			break;
		case 3:
			v_4.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_1.setVisibility(View.GONE);
			
			tv4.setTextColor(getResources().getColor(R.color.wenhua));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			tv1.setTextColor(getResources().getColor(R.color.black));
			
			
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
		
	}
	
	 /**
		 * fragmentpage的适配器
		 * 
		 */
		class TabViewPager extends FragmentPagerAdapter
		{
			public TabViewPager(FragmentManager fm)
			{
				super(fm);
			}
           
			@Override
			public Fragment getItem(int position)
			{
				// Each page is a new fragment for the region id at that position; for example,
				// position 0 gets "-1" for 全部.
				return new WanFaFragment(list.get(position).getId());
			}
			
			@Override
			public  CharSequence getPageTitle(int position)
			{
				Log.i("title", list.get(position).getTitle()+"==");
				// position%list.size() keeps the index inside the list; with 8 regions, position 8
				// would map back to 0.
				return 	list.get(position%list.size()).getTitle();
			}
			
			@Override
			public int getCount()
			{
				// The page count follows the region list, so it is 0 until the first successful
				// region response.
				return list.size();
			}
		
		
		
		}
		public void showRoundProcessDialog(Context context) {
			// Consumes HOME and SEARCH key events while the dialog is up; every other key goes to
			// the dialog's default handling.
			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_HOME
							|| keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			};

			mDialog = new Dialog(context, R.style.NobackDialog);
			mDialog.setOnKeyListener(keyListener);
			// The content view is set after show, using the loading-animation layout.
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}
		public void dissRoundProcessDialog() {
			// Covers the case where no dialog has been shown yet.
			if (mDialog != null) {
				mDialog.dismiss();
			}

		}
}
