/*
 * Fetches nearby items with type "3" for the longitude and latitude held by MyApp and lists them;
 * tapping a row opens ZiJiaYingDiActivity with both the row object and its id. The host activity
 * saved in onAttach feeds the adapter, the intent and the loading dialog, and onCreateView builds
 * the ListView over the shared list field. Each time the page becomes visible a POST goes out. Its
 * callback opens the dialog on start and closes it on either outcome; on success it swaps the list
 * contents and refreshes the adapter.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.ZiJiaYingDiActivity;
import com.zalranex.fanxilvyou.adapter.ZiJiaYouAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.ZiJiaYouLieBiao;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DW_YingDifragment extends Fragment
{
	private View view;
	private MyListView lv_gl;
	private Dialog mDialog;
	private Activity activity;
	//列表
	private ListView lv_wenhua;
	/**
	 * The adapter reads this same list, so clearing and refilling it here is how a new reply
	 * replaces the rows.
	 */
	private List<ZiJiaYouLieBiao> list=new ArrayList<ZiJiaYouLieBiao>();
	private ZiJiaYouAdapter adapter;
	
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.fragment_quanbu2, null);
		initView();
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
		// True on each switch to this page, so every visit triggers its own request.
		if(isVisibleToUser)
		{
			getData();
		}
	}

	private void initView() 
	{
		adapter=new ZiJiaYouAdapter(list, activity);
		lv_wenhua=(ListView) view.findViewById(R.id.lv_wenhua);
		lv_wenhua.setAdapter(adapter);
		
		lv_wenhua.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				//进入自驾营地的详情
				Intent intent=new Intent(activity, ZiJiaYingDiActivity.class);
				//传递营地对象
				intent.putExtra("liebiao", list.get(position));
				// Passing the row itself through putExtra requires ZiJiaYouLieBiao to be
				// Serializable or Parcelable; the id is sent separately as well.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		
	}
	
	//从网络中获取附近的营地
	private void getData() 
	{
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("lng", MyApp.getJingdu());
		params.addBodyParameter("lat", MyApp.getWeidu());
		// The same endpoint serves the other nearby lists in this package, which differ only in
		// this type value.
		params.addBodyParameter("type", "3");
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/nearby", params,new RequestCallBack<String>() 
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
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				Log.i("dingwei_yingdi",responseInfo.result);
				dissRoundProcessDialog();
				//解析json
				RetBase retBase=JSON.parseObject(responseInfo.result, RetBase.class);
				// Emptied before the error code is checked, so a failed reply clears the screen
				// and only the toast with the server message remains.
				list.clear();
				if (retBase.getError()==0) 
				{
					List<ZiJiaYouLieBiao> list2 = JSON.parseArray(retBase.getData(), ZiJiaYouLieBiao.class);
					list.addAll(list2);
				}else {
					ShowToast.showToast(activity, retBase.getMsg()); 
				}
				adapter.upData(list);
			}

		});
	}
	
	public void showRoundProcessDialog(Context mContext)
	{
		// Returns true only for Home and Search, consuming them; every other key, Back included,
		// falls through to the dialog.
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
		// Null until the first request starts, so a call before then does nothing.
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}
	
}
