/*
 * Lists MeiShiYuLeLieBiao entries in item_meishi2 rows with picture, title, address, price and
 * rang. getView binds every field on each call, so a recycled row never keeps values from the
 * entry it showed before. upData swaps in a new list and triggers a rebind.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.MeiShiYuLeLieBiao;

import java.util.List;

/**
 * 美食娱乐列表（附近美食、美食分类）
 */
public class MeiShiAdapter2 extends BaseAdapter {
	private List<MeiShiYuLeLieBiao> list;
	private Context mContext;
	private LayoutInflater inflater;

	public MeiShiAdapter2(Context mContext, List<MeiShiYuLeLieBiao> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<MeiShiYuLeLieBiao> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_meishi2, null);
			vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			vh.tv_juli = (TextView) convertView.findViewById(R.id.tv_juli);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MeiShiYuLeLieBiao lieBiao = list.get(position);
		vh.tv_title.setText(lieBiao.getTitle());
		vh.tv_address.setText(lieBiao.getAddress());
		// The price text is the currency sign followed by the raw value, so a price of 35 shows as
		// ¥35, with no rounding or formatting.
		vh.tv_jiage.setText("\u00A5" + lieBiao.getPrice());
		// The raw rang value gets km appended, so 1.2 becomes 1.2km.
		vh.tv_juli.setText(lieBiao.getRang() + "km");
		// The image address is a fixed base plus the entry's relative pic path, and Glide cancels
		// any earlier load into this recycled ImageView before it starts this one.
		Glide.with(mContext).load("http://api.example/" + lieBiao.getPic()).into(vh.iv_pic);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_address, tv_jiage, tv_juli;
	}
}
