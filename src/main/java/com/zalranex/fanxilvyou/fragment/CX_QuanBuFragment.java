/*
 * Shows three fixed ZhuTi rows in a ListView. onCreateView inflates the layout, then initView
 * clears the shared list, adds the entries in display order and attaches a CXFragmentAdapter built
 * over them.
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
import com.zalranex.fanxilvyou.adapter.CXFragmentAdapter;
import com.zalranex.fanxilvyou.entity.ZhuTi;

import java.util.ArrayList;
import java.util.List;

public class CX_QuanBuFragment extends Fragment {
	private View view;
	private ZhuTiActivity zhuTiActivity;
	private ListView lv_wenhua;
	/**
	 * The adapter shows this same list object, so the order of the add calls in initView is the
	 * order of the rows on screen.
	 */
	private List<ZhuTi> list = new ArrayList<ZhuTi>();
	private ZhuTi zhuTi1;
	private ZhuTi zhuTi2;
	private ZhuTi zhuTi3;
	private CXFragmentAdapter adapter;
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Saved here because initView passes it to the adapter, and onAttach runs before
		// onCreateView.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quanbu2, null);
		initView();
		return view;
	}

	private void initView() {
		// Without this clear, each recreation of the view would add three more rows, giving six,
		// then nine.
		list.clear();
		zhuTi1 = new ZhuTi();
		zhuTi1.setPic(R.drawable.zt1);
		zhuTi1.setTitle("拉萨");
		list.add(zhuTi1);
		zhuTi2 = new ZhuTi();
		zhuTi2.setPic(R.drawable.zt2);
		zhuTi2.setTitle("西宁");
		list.add(zhuTi2);
		zhuTi3 = new ZhuTi();
		zhuTi3.setPic(R.drawable.zt3);
		zhuTi3.setTitle("西藏");
		list.add(zhuTi3);
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		adapter = new CXFragmentAdapter(list, activity);
		lv_wenhua.setAdapter(adapter);
	}
}
