/*
 * Shows an array of relative picture paths as item_youji_pic cells, each loaded with Glide under a
 * fixed base address. The array is set at construction and there is no upData, so the cell count
 * is the array's length.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;

/**
 * 游记、同游的图片九宫格（YouJiInfoActivity gv_pic，TongYouAdapter 行内 gv_pic），pics 为相对路径；
 * 点击由宿主打开 BigPicActivity
 */
public class YouJiPicAdapter extends BaseAdapter {
	private Context mContext;
	private String[] pics;
	private LayoutInflater inflater;

	public YouJiPicAdapter(Context mContext, String[] pics) {
		this.mContext = mContext;
		this.pics = pics;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the relative path string, not the full URL that is loaded below.
		return pics[position];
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
			convertView = inflater.inflate(R.layout.item_youji_pic, null);
			vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// centerCrop fills the cell and trims the overflow, so every cell stays filled whatever
		// the shape of the picture.
		Glide.with(mContext).load("http://travel.example/" + pics[position]).centerCrop().into(vh.iv_pic);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
	}
}
