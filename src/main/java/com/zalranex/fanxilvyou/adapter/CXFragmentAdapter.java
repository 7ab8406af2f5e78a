/*
 * Backs a list of ZhuTi themes. Each row shows the theme's title and its image loaded through
 * Glide, and tapping a row opens ChuXingGongLueActivity. The adapter only reads the list passed to
 * its constructor and has no method to replace it.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.ChuXingGongLueActivity;
import com.zalranex.fanxilvyou.entity.ZhuTi;

import java.util.List;

/**
 * Lists ZhuTi themes. Row n opens ChuXingGongLueActivity with article n.
 */
public class CXFragmentAdapter extends BaseAdapter {

	private List<ZhuTi> list;
	private Context mContext;

	private LayoutInflater inflater;

	public CXFragmentAdapter(List<ZhuTi> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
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
		// Inflates item_chuxing only for a new row and caches its views in a ViewHolder tag, so
		// recycled rows skip the findViewById lookups.
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_chuxing, null);
			vh.img_zhuti = (ImageView) convertView
					.findViewById(R.id.img_zhuti);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind, so a recycled row opens the article for its
		// current position rather than the position it was first built for.
		vh.ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChuXingGongLueActivity.class);
				// The id extra is the one-based position as a string: row 0 sends "1" and row 4
				// sends "5".
				intent.putExtra("id", String.valueOf(position + 1));
				mContext.startActivity(intent);
			}
		});

		Log.i("==", list.get(position).getPic() + "==");
		vh.tv_title.setText(list.get(position).getTitle());
		// getPic() holds a drawable resource id
		Glide.with(mContext).load(list.get(position).getPic()).into(vh.img_zhuti);
		return convertView;
	}

	class ViewHolder {
		ImageView img_zhuti;
		TextView tv_title;
		LinearLayout ll_all;
	}
}
