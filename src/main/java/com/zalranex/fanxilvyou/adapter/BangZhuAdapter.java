/*
 * List adapter that shows each BangZhu's title in an item_bangzhu row. Rows are reused through a
 * ViewHolder kept as the view's tag. upData swaps the whole list and notifies the list view.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.BangZhu;

import java.util.List;

/**
 * 帮助中心列表（BangZhuZhongXinActivity），点击由宿主打开 BangZhuInfoActivity
 */
public class BangZhuAdapter extends BaseAdapter {
	private List<BangZhu> list;
	private Context mContext;
	private LayoutInflater inflater;

	public BangZhuAdapter(List<BangZhu> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the passed list itself rather than a copy; a null list would make getCount throw.
	 */
	public void upData(List<BangZhu> list) {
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bangzhu, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			// A recycled row already carries its holder, so the view lookups are skipped.
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_title.setText(list.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
