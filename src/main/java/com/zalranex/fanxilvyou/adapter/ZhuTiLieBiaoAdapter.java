/*
 * Shows one row per ZhuTiLieBiao with a picture, title and price, using the same
 * recycle-and-rebind pattern as the other list adapters here. upData swaps the list and notifies.
 * getView inflates item_huodong only when no recycled row exists, then rebinds the row. Unlike the
 * others, this adapter also sizes the picture from the screen width on each bind.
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
import com.zalranex.fanxilvyou.entity.ZhuTiLieBiao;

import java.util.List;

/**
 * 活动（线路）列表
 */
public class ZhuTiLieBiaoAdapter extends BaseAdapter {
	private List<ZhuTiLieBiao> list;
	private Context mContext;
	private LayoutInflater inflater;

	public ZhuTiLieBiaoAdapter(List<ZhuTiLieBiao> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<ZhuTiLieBiao> list) {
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
			convertView = inflater.inflate(R.layout.item_huodong, null);
			vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZhuTiLieBiao huoDong = list.get(position);
		vh.tv_title.setText(huoDong.getTitle());
		vh.tv_jiage.setText("\u00A5" + huoDong.getPrice());
		// Reads the display width in pixels on every bind and sets the image height to half of it,
		// so a 1080-pixel-wide screen gives a 540-pixel-tall picture. The change is made on the
		// params object the view already holds.
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = vh.iv_pic.getLayoutParams();
		params.height = width / 2;
		Glide.with(mContext).load("http://app.example/" + huoDong.getPic()).into(vh.iv_pic);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_jiage;
	}
}
