/*
 * Feeds a ListView one row per JiuDianFangJian, showing its picture, title, description and price.
 * The host creates it with a list and can later swap the data through upData. The ListView then
 * calls getCount and getView to draw rows. getView reuses recycled rows through the ViewHolder
 * stored in each row's tag, so findViewById runs only once per inflated row.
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
import com.zalranex.fanxilvyou.entity.JiuDianFangJian;

import java.util.List;

/**
 * 酒店详情页的房型列表
 */
public class ZhuSuInfoFangJianAdapter extends BaseAdapter {
	private List<JiuDianFangJian> list;
	private Context mContext;
	private LayoutInflater inflater;

	public ZhuSuInfoFangJianAdapter(Context mContext, List<JiuDianFangJian> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Assigns the caller's list rather than copying it. notifyDataSetChanged then makes the
	 * ListView query getCount and getView again.
	 */
	public void upData(List<JiuDianFangJian> list) {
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
		// Ids are plain positions, so they do not stay stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fangjian, null);
			vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
			vh.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		JiuDianFangJian fangJian = list.get(position);
		vh.tv_title.setText(fangJian.getTitle());
		vh.tv_miaoshu.setText(fangJian.getDescription());
		// price is a String, so "298" shows as "¥298", and a null price shows as "¥null".
		vh.tv_jiage.setText("\u00A5" + fangJian.getPrice());
		// getPic supplies only a path, which is appended to a fixed host prefix before Glide loads
		// it into the row's ImageView.
		Glide.with(mContext).load("http://travel.example/" + fangJian.getPic()).into(vh.iv_pic);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_miaoshu, tv_jiage;
	}
}
