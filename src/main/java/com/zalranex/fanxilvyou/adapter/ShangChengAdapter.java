/*
 * Shows ShangChengShangpin entries as item_shangcheng grid cells with picture, name and price. On
 * every bind, getView reads the display width and sets the picture height to half of it before
 * Glide loads the image. The picture height therefore follows the screen, not the image. upData
 * swaps the list and rebinds.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.ShangChengShangpin;

import java.util.List;

/**
 * 商城商品宫格（猜你喜欢、分类商品）
 */
public class ShangChengAdapter extends BaseAdapter {
	private List<ShangChengShangpin> list;
	private Context mContext;
	private LayoutInflater inflater;

	public ShangChengAdapter(List<ShangChengShangpin> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<ShangChengShangpin> list) {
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
			convertView = inflater.inflate(R.layout.item_shangcheng, null);
			vh.iv_shangping = (ImageView) convertView.findViewById(R.id.iv_shangping);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShangChengShangpin sp = list.get(position);
		vh.tv_name.setText(sp.getTitle());
		// The price shows as the currency sign plus the raw value.
		vh.tv_jiage.setText("\u00A5" + sp.getPrice());
		// The width read here is the width of the whole default display in pixels, not the width
		// of the cell.
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = vh.iv_shangping.getLayoutParams();
		// This writes straight into the existing params object, so a display 1080 pixels wide
		// gives a picture 540 pixels high. Integer division drops an odd pixel.
		params.height = width / 2;
		Glide.with(mContext).load("http://api.example/" + sp.getPic()).into(vh.iv_shangping);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_shangping;
		TextView tv_name, tv_jiage;
	}
}
