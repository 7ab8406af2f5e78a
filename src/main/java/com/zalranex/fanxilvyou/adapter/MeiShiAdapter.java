/*
 * Shows a list of plain strings, one item_meishi row per string, and reuses recycled rows through
 * a tag-held ViewHolder. There is no upData here, so to change the rows the host must change the
 * list passed to the constructor and call notifyDataSetChanged itself.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;

import java.util.List;

/**
 * 美食文章列表，每行一条文字
 */
public class MeiShiAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;
	private LayoutInflater inflater;

	public MeiShiAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_meishi, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The string is shown unchanged, and getItem returns that same string object.
		vh.tv_title.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
	}
}
