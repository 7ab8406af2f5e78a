/*
 * Fills a grid with one cell per ZuChePinPai, showing only its name in the item_diqu layout. The
 * host supplies or swaps the list through the constructor and upData. getView reuses recycled
 * cells via the single-field ViewHolder.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.ZuChePinPai;

import java.util.List;

/**
 * 租车品牌格子（ZuCheActivity 的 pw_zc_qb），第一个是"全部"
 */
public class ZuCheQuanBuAdapter extends BaseAdapter {
	private List<ZuChePinPai> list;
	private Context mContext;
	private LayoutInflater inflater;

	public ZuCheQuanBuAdapter(List<ZuChePinPai> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<ZuChePinPai> list) {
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
			convertView = inflater.inflate(R.layout.item_diqu, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The list is shown exactly as given, so the leading entry noted above must already be in
		// the list the host passes; nothing here inserts it.
		vh.tv_title.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
