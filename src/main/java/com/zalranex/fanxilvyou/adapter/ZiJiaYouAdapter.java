/*
 * Lists ZiJiaYouLieBiao entries with a picture, title and address. The host passes the list in the
 * constructor and replaces it with upData, which reassigns the reference and redraws. getView
 * inflates item_yingdi only when the ListView offers no recycled row. It keeps the three views in
 * a ViewHolder on the tag and rebinds every row from the item at its position.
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
import com.zalranex.fanxilvyou.entity.ZiJiaYouLieBiao;

import java.util.List;

/**
 * 自驾游营地列表
 */
public class ZiJiaYouAdapter extends BaseAdapter {
	private List<ZiJiaYouLieBiao> list;
	private Context mContext;
	private LayoutInflater inflater;

	public ZiJiaYouAdapter(List<ZiJiaYouLieBiao> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<ZiJiaYouLieBiao> list) {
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
			convertView = inflater.inflate(R.layout.item_yingdi, null);
			vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZiJiaYouLieBiao yingDi = list.get(position);
		vh.tv_title.setText(yingDi.getTitle());
		vh.tv_address.setText(yingDi.getAddress());
		// getPic supplies only a path, which is appended to a fixed host prefix. Glide loads it
		// asynchronously into the recycled ImageView, so a reused row receives the new item's
		// image.
		Glide.with(mContext).load("http://travel.example/" + yingDi.getPic()).into(vh.iv_pic);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_address;
	}
}
