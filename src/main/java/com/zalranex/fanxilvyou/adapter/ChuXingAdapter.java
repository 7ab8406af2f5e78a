/*
 * List adapter for ChuXing entries. Each row shows the title, the description and an image that
 * Glide loads from the server root plus the entry's pic path. The image height is set to half the
 * screen width. Rows are reused through a static ViewHolder stored as the view's tag, and uoData
 * replaces the list and refreshes.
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
import com.zalranex.fanxilvyou.entity.ChuXing;

import java.util.List;

/**
 * 出行攻略列表
 */
public class ChuXingAdapter extends BaseAdapter {
	private List<ChuXing> list;
	private Context mContext;
	private LayoutInflater inflater;

	public ChuXingAdapter(List<ChuXing> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the passed list itself rather than a copy, then redraws the rows.
	 */
	public void uoData(List<ChuXing> list) {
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
			convertView = inflater.inflate(R.layout.item_chuxing_liebiao, null);
			vh.img_chuxing = (ImageView) convertView.findViewById(R.id.img_chuxing);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_mesg = (TextView) convertView.findViewById(R.id.tv_mesg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps the previous entry's
		// text.
		ChuXing chuXing = list.get(position);
		vh.tv_title.setText(chuXing.getTitle());
		vh.tv_mesg.setText(chuXing.getDescription());
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = vh.img_chuxing.getLayoutParams();
		// Writes into the row's existing LayoutParams, e.g. a 1080 px wide display gives a height
		// of 540.
		params.height = width / 2;
		// A new load into the same ImageView is started each time a recycled row is bound.
		Glide.with(mContext).load("http://api.example/" + chuXing.getPic()).into(vh.img_chuxing);
		return convertView;
	}

	static class ViewHolder {
		ImageView img_chuxing;
		TextView tv_title, tv_mesg;
	}
}
