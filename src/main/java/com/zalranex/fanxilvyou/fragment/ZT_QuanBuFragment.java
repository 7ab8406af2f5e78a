/*
 * Fills the ListView of one ZhuTiActivity tab with three ZhuTi items whose pictures, flags and
 * titles depend on that activity's zhuti value at view creation. onAttach keeps the host,
 * onCreateView inflates the layout and hands off to initView, and initView refills the list field
 * and binds it through a fresh ZTFragmentAdapter. A zhuti outside 1 to 4 leaves the list empty.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.ZhuTiActivity;
import com.zalranex.fanxilvyou.adapter.ZTFragmentAdapter;
import com.zalranex.fanxilvyou.entity.ZhuTi;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 	专题界面的全部fragment
 */
public class ZT_QuanBuFragment extends Fragment {

	/** 全部fragment自身的view */
	private View view;
	/** 启动这个全部fragment的activity,即专题界面 */
	private ZhuTiActivity zhuTiActivity;
	/** 显示信息的活动列表 */
	private ListView lv_wenhua;
	/** 全部fragment自身的activity */
	private Activity activity;
	/** listview的adapter */
	private ZTFragmentAdapter adapter;
	/** list集合 */
	private List<ZhuTi> list = new ArrayList<ZhuTi>();
	/** 信息1、信息2、信息3*/
	private ZhuTi zhuTi1,zhuTi2,zhuTi3;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Throws ClassCastException if the fragment is attached to any activity other than
		// ZhuTiActivity; the uncast Activity stored above is passed to the adapter.
		zhuTiActivity = (ZhuTiActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quanbu2, null);
		// view has to be set first because initView calls findViewById on it; every recreated view
		// gets a new adapter.
		initView();
		return view;
	}
	/**
	 * The list field lives as long as the fragment, not the view, so clearing it stops a repeated
	 * onCreateView from growing the list from three items to six.
	 */
	private void initView() {
		// 清空list集合
		list.clear();
		//判断跳转过来的界面是哪一个专题，从而设置数据在list集合中
		int zt = zhuTiActivity.zhuti;
		// Example: zhuti 1 adds three items with flags 1, 2, 1 and pictures zt1, zt2, zt3; cases 2
		// and 3 follow the same pattern with other titles.
		if(zt==1){
			zhuTi1 = new ZhuTi();
			zhuTi1.setPic(R.drawable.zt1);
			zhuTi1.setFlag(1);
			zhuTi1.setTitle("敦煌6日游");
			
			list.add(zhuTi1);
			
			zhuTi2 = new ZhuTi();
			zhuTi2.setPic(R.drawable.zt2);
			zhuTi2.setFlag(2);
			zhuTi2.setTitle("音乐节");
			
			list.add(zhuTi2);
			
			zhuTi3 = new ZhuTi();
			zhuTi3.setPic(R.drawable.zt3);
			zhuTi3.setFlag(1);
			zhuTi3.setTitle("西宁地区营地");
			
			list.add(zhuTi3);
		}else if(zt ==2){
			zhuTi1 = new ZhuTi();
			zhuTi1.setPic(R.drawable.zt1);
			zhuTi1.setFlag(1);
			zhuTi1.setTitle("休闲山庄一日游");
			
			list.add(zhuTi1);
			
			zhuTi2 = new ZhuTi();
			zhuTi2.setPic(R.drawable.zt2);
			zhuTi2.setFlag(2);
			zhuTi2.setTitle("夜游游乐园");
			
			list.add(zhuTi2);
			
			zhuTi3 = new ZhuTi();
			zhuTi3.setPic(R.drawable.zt3);
			zhuTi3.setFlag(1);
			zhuTi3.setTitle("茶园休闲一日游");
			list.add(zhuTi3);
		}else if(zt ==3){
			zhuTi1 = new ZhuTi();
			zhuTi1.setPic(R.drawable.zt1);
			zhuTi1.setFlag(1);
			zhuTi1.setTitle("休闲山庄一日游");
			
			list.add(zhuTi1);
			
			zhuTi2 = new ZhuTi();
			zhuTi2.setPic(R.drawable.zt2);
			zhuTi2.setFlag(2);
			zhuTi2.setTitle("夜游游乐园");
			
			list.add(zhuTi2);
			
			zhuTi3 = new ZhuTi();
			zhuTi3.setPic(R.drawable.zt3);
			zhuTi3.setFlag(1);
			zhuTi3.setTitle("茶园休闲一日游");
			list.add(zhuTi3);
		}else if(zt ==4){
			// Unlike cases 1 to 3, whose flags run 1, 2, 1, case 4 sets flag 2 on all three items
			// and uses pictures zt4 to zt6.
			zhuTi1 = new ZhuTi();
			zhuTi1.setPic(R.drawable.zt4);
			zhuTi1.setFlag(2);
			zhuTi1.setTitle("休闲山庄一日游");
			
			list.add(zhuTi1);
			
			zhuTi2 = new ZhuTi();
			zhuTi2.setPic(R.drawable.zt5);
			zhuTi2.setFlag(2);
			zhuTi2.setTitle("夜游游乐园");
			
			list.add(zhuTi2);
			
			zhuTi3 = new ZhuTi();
			zhuTi3.setPic(R.drawable.zt6);
			zhuTi3.setFlag(2);
			zhuTi3.setTitle("茶园休闲一日游");
			
			list.add(zhuTi3);
		}
		// 初始化listview
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		// 创建一个adapter
		adapter = new ZTFragmentAdapter(list, activity);
		// 将adapter与listview适配
		lv_wenhua.setAdapter(adapter);
	}

}
