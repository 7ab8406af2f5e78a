/*
 * Lists YouJi entries in item_youji rows with picture, title, author name and posting time. Each
 * getView call rebinds every field, formats create_time scaled by 1000 through
 * Contacts.getFormatedDateTimeDay, and has Glide load the picture. upData replaces the list and
 * asks the view to redraw.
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
import com.zalranex.fanxilvyou.entity.YouJi;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.util.List;

/**
 * 游记列表（YouJiActivity），点击由 YouJiActivity 打开 YouJiInfoActivity
 */
public class YouJiAdapter extends BaseAdapter {
	private Context mContext;
	private List<YouJi> list;
	private LayoutInflater inflater;

	public YouJiAdapter(Context mContext, List<YouJi> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<YouJi> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_youji, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YouJi youJi = list.get(position);
		holder.tv_title.setText(youJi.getTitle());
		// The author field is set but never hidden here, so rows keep whatever visibility
		// item_youji gives tv_userName.
		holder.tv_userName.setText(youJi.getUsername());
		// Appending "000" scales create_time by 1000, so 1500000000 gives 1500000000000. Null or
		// non-numeric text throws NumberFormatException.
		holder.tv_time.setText("发表于"
				+ Contacts.getFormatedDateTimeDay(Long.parseLong(youJi.getCreate_time() + "000")));
		// Glide cancels any earlier request into this recycled ImageView before it loads the
		// picture at a fixed base plus the relative pic path.
		Glide.with(mContext).load("http://fxly.example/" + youJi.getPic()).into(holder.iv_pic);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_userName, tv_time;
	}
}
