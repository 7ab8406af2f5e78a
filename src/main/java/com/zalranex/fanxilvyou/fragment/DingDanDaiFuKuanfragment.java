/*
 * Shows orders requested with status "1" for the stored uid, one page at a time, in a list inside
 * a scroll view. onResume resets the page number and reloads page 1 with the "yes" flag, which
 * empties the order list before adding the reply. Reaching the bottom a second time, once at least
 * five orders are held, asks for the next page with "no", which appends instead. Both paths go
 * through getData. Its callback opens a loading dialog on start and closes it on either outcome;
 * when an appended page fails, it also rolls the page number back.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.DingdanAdapter2;
import com.zalranex.fanxilvyou.entity.DingDan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;
import com.zalranex.fanxilvyou.view.MyScrollView;
import com.zalranex.fanxilvyou.view.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

public class DingDanDaiFuKuanfragment extends Fragment implements ScrollViewListener
{
	private View view;
	private Dialog mDialog;
	private Activity activity;
	private MyListView lv_quanbu;
	private LinearLayout ll_shangpin;
	private LinearLayout ll_fenlei;
	//订单列表适配器
	private DingdanAdapter2 adapter;
	private List<Integer> list=new ArrayList<Integer>();
	//用户uid
	private String uid;
	//页码
	private int p=1;
	//存放订单对象
	private List<DingDan> dingDans=new ArrayList<DingDan>();
	//滚动列表
	private MyScrollView sv_dingdan;
	/**
	 * Counts arrivals at the bottom of the scroll view; a load fires only when it reaches exactly
	 * 2, and it is reset only then.
	 */
	int i=0;
	
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.fragment_quanbu2,container, false);
		initView();
		return view;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// "yes" clears the orders before adding page 1, so each resume starts from a fresh first
		// page, and paging goes on from page 1.
		p=1;
		getData("yes",1);
	}

	private void initView() 
	{
		// The uid is read once here and sent with every later page request.
		uid=new SP_Utils(activity, "uid").getData();
		sv_dingdan=(MyScrollView) view.findViewById(R.id.sv_dingdan);
		sv_dingdan.setScrollViewListener(this);
		adapter=new DingdanAdapter2(activity, dingDans);
		lv_quanbu=(MyListView) view.findViewById(R.id.lv_wenhua);
		lv_quanbu.setAdapter(adapter);
		// This anonymous listener does the paging; the fragment's own onScrollChanged is empty.
		sv_dingdan.setScrollViewListener(new ScrollViewListener() 
		{
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,int oldx, int oldy) 
			{
				int scrollY=scrollView.getScrollY();
				
				// At the top only a log is written. The bottom test subtracts padding from the
				// visible height: with a child 2000 px tall, a height of 800 and no padding, it
				// holds when scrollY is 1200.
				if (scrollView.getScrollY()==0) 
				{
					Log.i("ScrollViewListener", "1111111");
				}else if((scrollView.getScrollY()+scrollView.getHeight()-scrollView.getPaddingTop()-scrollView.getPaddingBottom())==scrollView.getChildAt(0).getHeight())
				{
					// 滚动到底部，第二次到底时加载下一页
					i++;
					// Needs the second bottom arrival and at least five orders held; for example,
					// three orders never trigger a load.
					if (i==2&&dingDans.size()>=5)
					{
						Log.i("ScrollViewListener", "222222222");
						// The page number is advanced before the request and rolled back if the
						// request fails, so the next arrival asks for the same page again.
						p++;
						getData("no",p);
						i=0;
					}
				}
			}
		});
	}
	
	//从网络中获取待付款订单
	private void getData(final String refresh, int page) 
	{
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("status", "1");
		// The page number goes out as a decimal string, like every other body value here.
		params.addBodyParameter("p", page+"");
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/orderList", params,new RequestCallBack<String>() 
		{
			public void onStart() 
			{
				super.onStart();
				showRoundProcessDialog(activity);
			}
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				dissRoundProcessDialog();
				Log.i("dingdan_quanbu_error",msg);
				// Only an append rolls the page back; a failed "yes" reload leaves the shown
				// orders in place.
				if (refresh.equals("no")) 
				{
					p--;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				dissRoundProcessDialog();
				Log.i("dingdan_daifu",responseInfo.result);
				//解析json
				RetBase retBase=JSON.parseObject(responseInfo.result, RetBase.class);
				// On a reload the old orders are dropped even when the reply reports an error, so
				// the list then shows nothing but the toast; an appended page with an error keeps
				// what was shown.
				if (refresh.equals("yes")) 
				{
					dingDans.clear();
				}
				if (retBase.getError()==0) 
				{
					List<DingDan> list2 = JSON.parseArray(retBase.getData(), DingDan.class);
					dingDans.addAll(list2);
				}else {
					ShowToast.showToast(activity, retBase.getMsg()); 
				}
				// Refreshes the list on both branches.
				adapter.upData(dingDans);
			}

		});
	}
	
	public void showRoundProcessDialog(Context mContext)
	{
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() 
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) 
			{
				// 拦截Home键和搜索键事件
				if (keyCode == KeyEvent.KEYCODE_HOME|| keyCode == KeyEvent.KEYCODE_SEARCH) 
				{
					return true;
				} 
				else 
				{
					return false; // 默认返回 false
				}
			}
		};

		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}
	// 关闭dialog
	public void dissRoundProcessDialog()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,int oldx, int oldy) 
	{
		
	}
	
}
