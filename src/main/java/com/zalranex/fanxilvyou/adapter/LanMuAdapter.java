/*
 * Shows LanMu entries as item_lanmu grid cells, each with its title. upData replaces the list and
 * makes the grid rebuild its visible cells.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.LanMu;

import java.util.List;

/**
 * 商城分类栏目宫格
 */
public class LanMuAdapter extends BaseAdapter {
	private List<LanMu> list;
	private Context mContext;
	private LayoutInflater inflater;

	public LanMuAdapter(List<LanMu> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<LanMu> list) {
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

	/**
	 * Ids are just positions, so an id does not follow its item once upData supplies a reordered
	 * list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Recycled cells keep their ViewHolder in the tag, so findViewById runs once for each
		// inflated cell rather than on every scroll.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lanmu, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		LanMu lanMu = list.get(position);
		vh.tv_title.setText(lanMu.getTitle());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
	}
}
