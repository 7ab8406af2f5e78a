/*
 * Builds a one-row list in a ListView: onCreateView inflates the layout, then initView fills the
 * list with one ZhuTi entry (a drawable and a title) and hands it to a CXFragmentAdapter.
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
import com.zalranex.fanxilvyou.adapter.CXFragmentAdapter;
import com.zalranex.fanxilvyou.entity.ZhuTi;

import java.util.ArrayList;
import java.util.List;

public class CX_GanSuFragment extends Fragment {
	private View view;
	private ListView lv_wenhua;
	/**
	 * This list is a field, so it outlives the view. initView clears it first, so when
	 * onCreateView runs again the entries are rebuilt and do not pile up.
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
		// Stored for use as the adapter's context. onAttach runs before onCreateView, so this
		// field is set by the time initView uses it.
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
		list.clear();
		zhuTi1 = new ZhuTi();
		zhuTi1.setPic(R.drawable.zt1);
		zhuTi1.setTitle("拉萨");
		list.add(zhuTi1);
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		adapter = new CXFragmentAdapter(list, activity);
		lv_wenhua.setAdapter(adapter);
	}
}
