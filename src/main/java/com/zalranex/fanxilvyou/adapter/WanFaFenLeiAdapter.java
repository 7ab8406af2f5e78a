/*
 * Lists ZiJiaZhuTi entries by title, one row each, using the item_address layout and recycling
 * rows through a tag-held ViewHolder. upData swaps the list and forces a rebind.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.ZiJiaZhuTi;

import java.util.List;

/**
 * 玩法主题选择列表（WanFaActivity 的 menu_list_ad2）
 */
public class WanFaFenLeiAdapter extends BaseAdapter {
	private List<ZiJiaZhuTi> list;
	private Context mContext;
	private LayoutInflater inflater;

	public WanFaFenLeiAdapter(List<ZiJiaZhuTi> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<ZiJiaZhuTi> list) {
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
		if (convertView == null) {
			vh = new ViewHolder();
			// This uses item_address, so that layout must keep a TextView with the id tv_title.
			convertView = inflater.inflate(R.layout.item_address, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The title is set on every bind, so a recycled row shows its current entry.
		vh.tv_title.setText(list.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
