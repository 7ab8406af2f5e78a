/*
 * Fills a ListView with one fixed ZhuTi row. onCreateView inflates the layout, then initView
 * clears the list, adds the entry and binds a CXFragmentAdapter to it.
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

public class CX_XiZangFragment extends Fragment {
	private View view;
	private ListView lv_wenhua;
	/**
	 * This list lives as long as the fragment, not the view, so initView clears it before adding,
	 * keeping its size at one.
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
		// The adapter needs a context. onAttach runs before onCreateView, so this field is set
		// when initView reads it.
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
		zhuTi3 = new ZhuTi();
		zhuTi3.setPic(R.drawable.zt3);
		zhuTi3.setTitle("西藏");
		list.add(zhuTi3);
		lv_wenhua = (ListView) view.findViewById(R.id.lv_wenhua);
		adapter = new CXFragmentAdapter(list, activity);
		lv_wenhua.setAdapter(adapter);
	}
}
