/*
 * Binds a list of DiQu entries to an Android list or grid, one item_diqu cell per entry showing
 * its title. The widget asks getCount for the size and getView for each visible cell, and upData
 * swaps the backing list and makes the widget redraw.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.DiQu;

import java.util.List;

/**
 * 地区筛选格子（MenPiaoActivity 的 pw_diqu），第一个是"全部"
 */
public class DiQuAdapter extends BaseAdapter {
	private Context mContext;
	private List<DiQu> list;
	private LayoutInflater inflater;

	public DiQuAdapter(Context mContext, List<DiQu> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the given list by reference and rebinds every visible cell, so call it on the UI
	 * thread.
	 */
	public void upData(List<DiQu> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no recycled cell is on offer, so one is inflated and its
		// TextView is cached in the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_diqu, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_title.setText(list.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
