/*
 * Shows one tab per category returned by goodsCate for the parent "id" from the intent. Each tab
 * holds a FuShifragment2 built from that category's id. The reply fills lanMus, the single list
 * that the pager adapter, the tab indicator and the title all read, and then both the adapter and
 * the indicator are told to refresh. The title tracks the selected tab through onPageSelected.
 * onResume jumps to the intent's "position". rl_1 to rl_3 switch pages 0 to 2, and rl_6 opens a
 * drop-down popup. The class extends FragmentActivity, so it manages its own loading dialog.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.LanMu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.fragment.FuShifragment;
import com.zalranex.fanxilvyou.fragment.FuShifragment2;
import com.zalranex.fanxilvyou.view.MyViewPager1;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FuShiActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private RelativeLayout rl_1,rl_2,rl_3,rl_6;
	private TextView tv1,tv2,tv3,base_title;
	private View v1;
	private View v_1,v_2,v_3,v_6;
	private List<Fragment> fragments;
	private Context mContext;
	private PopupWindow popupWindow;
	private Dialog mDialog;
	private Button left_button;
	/**
	 * Tab index from the intent, 0 when absent. It is applied in onResume, not here.
	 */
	private int pos;
	public String title;
	public String id;
	/**
	 * Holds the categories from the last reply. The adapter's count, its page titles and
	 * onPageSelected all index into this list.
	 */
	private List<LanMu> lanMus=new ArrayList<LanMu>();
	
	private TabPageIndicator indicator;
	private MyViewPager1 pager;
	private TabViewPager tabViewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fushi);
		mContext=this;
		MyApp.addActivity(this);
		initView();
		getLanMu();
	}
	private void initView(){
		id=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		pos=getIntent().getIntExtra("position", 0);
		fragments=new ArrayList<Fragment>();
		fragments.add(new FuShifragment());
		fragments.add(new FuShifragment());
		fragments.add(new FuShifragment());
		
		left_button=(Button) findViewById(R.id.left_button);
		rl_1=(RelativeLayout) findViewById(R.id.rl_1);
		rl_2=(RelativeLayout) findViewById(R.id.rl_2);
		rl_3=(RelativeLayout) findViewById(R.id.rl_3);
		rl_6=(RelativeLayout) findViewById(R.id.rl_6);
		base_title=(TextView) findViewById(R.id.base_title);
		
		v_1=findViewById(R.id.v_1);
		v_2=findViewById(R.id.v_2);
		v_3=findViewById(R.id.v_3);
		v_6=findViewById(R.id.v_6);
		
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv3=(TextView) findViewById(R.id.tv3);
		v1=findViewById(R.id.v1);
		FragmentManager manager = getSupportFragmentManager();
		indicator = (TabPageIndicator)findViewById(R.id.indicator);
		pager = (MyViewPager1) findViewById(R.id.myviewpager);
		tabViewPager = new TabViewPager(manager);
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(tabViewPager);
		// The later call replaces the earlier 0, so the pager keeps one page alive on each side of
		// the current one.
		pager.setOffscreenPageLimit(1);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		left_button.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	
		// Runs on every resume, so coming back to this screen moves the pager back to pos,
		// whatever tab the user had chosen.
		pager.setCurrentItem(pos);
		indicator.setCurrentItem(pos);
	}
	private void getLanMu() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		// The intent's id is sent as the parent id whose child categories become the tabs.
		params.addBodyParameter("pid", id);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/goodsCate", params, new RequestCallBack<String>() {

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
				Log.i("fushi", arg0.result);
				dissRoundProcessDialog();
				RetBase base=JSON.parseObject(arg0.result, RetBase.class);
				// Cleared before the error check, so an error reply leaves no tabs, and the
				// refresh below shows that.
				lanMus.clear();
				if(base.getError()==0){
					lanMus.addAll(JSON.parseArray(base.getData(), LanMu.class));
					if(lanMus.size()>0){
						// The title starts as the first category. After that, onPageSelected keeps
						// it in step with the tab.
						base_title.setText(lanMus.get(0).getTitle());
					}
				}
				// Both refreshes are needed: the adapter refresh changes the page count, and the
				// indicator refresh rebuilds the tab strip from getPageTitle.
				tabViewPager.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			}
		});
	}
	class TabViewPager extends FragmentPagerAdapter{
		public TabViewPager(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter only asks for a page that its fragment manager does not already
			// hold. So each position is built once from its category id, and later changes to
			// lanMus do not rebuild pages that already exist.
			return new FuShifragment2(lanMus.get(position).getId());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Inside the valid range the modulo gives back the same index. For example, with 3
			// categories, position 2 gives 2 % 3 = 2. getCount returns lanMus.size(), so with an
			// empty list no titles are requested.
			return lanMus.get(position%lanMus.size()).getTitle();
		}

		@Override
		public int getCount() {
			return lanMus.size();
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
		// Called through the indicator's listener on each tab change, and it uses the same index
		// order as lanMus.
		base_title.setText(lanMus.get(arg0).getTitle());
	}
	/**
	 * Shows the underline for index 0, 1 or 2, hides the other three underlines, and colours that
	 * tab's text while the other two go black. Any other index changes nothing.
	 */
	private void check(int index){
		switch (index) {
		case 0:
			v_1.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_6.setVisibility(View.GONE);
			tv1.setTextColor(getResources().getColor(R.color.wenhua));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			
			break;
		case 1:
			v_2.setVisibility(View.VISIBLE);
			v_1.setVisibility(View.GONE);
			v_3.setVisibility(View.GONE);
			v_6.setVisibility(View.GONE);
			tv2.setTextColor(getResources().getColor(R.color.wenhua));
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv3.setTextColor(getResources().getColor(R.color.black));
			
			break;
		case 2:
			v_3.setVisibility(View.VISIBLE);
			v_2.setVisibility(View.GONE);
			v_1.setVisibility(View.GONE);
			v_6.setVisibility(View.GONE);
			tv3.setTextColor(getResources().getColor(R.color.wenhua));
			tv2.setTextColor(getResources().getColor(R.color.black));
			tv1.setTextColor(getResources().getColor(R.color.black));
			
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.rl_1:
			// The pager's page change reaches onPageSelected through the indicator, which updates
			// the title.
			pager.setCurrentItem(0);
			break;
		case R.id.rl_2:
			pager.setCurrentItem(1);
			break;
		case R.id.rl_3:
			pager.setCurrentItem(2);
			break;
		case R.id.rl_6:
			showPw();
			
			break;
		}
	}
	private void showPw(){
		// A new popup is only built when none is showing. An open one is left as it is, and the
		// field always points to the latest window.
		if (popupWindow == null || !popupWindow.isShowing()) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View popView = inflater.inflate(R.layout.pw_fushi, null);
			// Full width and wrapped height. Focusable is true, so the popup takes touch and key
			// input until it is dismissed.
			popupWindow = new PopupWindow(popView, 
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.showAsDropDown(v1);
			
			View view=popView.findViewById(R.id.v);
			// An alpha of 150 out of 255 leaves this view's background partly see-through.
			view.getBackground().setAlpha(150);
			ImageView img_dis=(ImageView) popView.findViewById(R.id.img_dis);
			img_dis.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
	}
	/**
	 * Each call makes a new dialog and overwrites mDialog, so only the most recent one can later
	 * be dismissed.
	 */
	public void showRoundProcessDialog(Context mContext) {
		// swallows the home and search keys while the loading dialog is shown
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					// Returning true consumes the key. Every other key returns false and is passed
					// on as usual.
					return true;
				}
				return false;
			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * The null check covers a dismiss that comes before any dialog has been shown.
	 */
	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
