/*
 * Shows a list of Integer values as images in item_like rows, with each image sized to half the
 * screen width. Glide treats an Integer passed to load as an Android resource id.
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

import java.util.List;

public class SC_likeAdapter extends BaseAdapter {
	private List<Integer> list;
	private Context mContext;
	private LayoutInflater inflater;

	public SC_likeAdapter(List<Integer> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated only when no recycled view is offered; otherwise its holder is read
		// back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_like, null);
			vh.img = (ImageView) convertView.findViewById(R.id.iv_shangping);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			vh.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The screen width is queried on every bind, and the image height becomes half of it, e.g.
		// a 1080-pixel-wide screen gives 540.
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = vh.img.getLayoutParams();
		params.height = (width/2);
		// The Integer is passed straight to Glide, which resolves it as a resource id rather than
		// a URL.
		Glide.with(mContext).load(list.get(position)).into(vh.img);
		return convertView;
	}
	class ViewHolder{
		TextView tv_name,tv_jiage,tv_yishou;
		ImageView img;
	}
}
