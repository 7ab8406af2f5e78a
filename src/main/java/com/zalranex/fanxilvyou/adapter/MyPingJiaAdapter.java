/*
 * Lists MyPingJia entries in rows showing title, content and creation time, inflating the same
 * item_myliuyan layout as MyLiuYanAdapter. getView parses the creation time text to a long scaled
 * by 1000 and formats it through Contacts.getFormatedDateTime. upData swaps the list and asks the
 * view to redraw.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.MyPingJia;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.util.List;

/**
 * 我的评价列表（MyPingJiaActivity）：被评价内容的标题、评价内容、时间；点击由宿主按 type 跳转
 */
public class MyPingJiaAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyPingJia> list;
	private LayoutInflater inflater;

	public MyPingJiaAdapter(Context mContext, List<MyPingJia> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<MyPingJia> list) {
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
			// This reuses the item_myliuyan layout, so both adapters depend on its tv_title,
			// tv_content and tv_time ids.
			convertView = inflater.inflate(R.layout.item_myliuyan, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPingJia pj = list.get(position);
		holder.tv_title.setText(pj.getTitle());
		holder.tv_content.setText(pj.getContent());
		// create_time must be numeric text. Appending "000" turns 1500000000 into 1500000000000,
		// while null or non-numeric text throws NumberFormatException.
		holder.tv_time.setText(Contacts.getFormatedDateTime(Long
				.parseLong(pj.getCreate_time() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_content, tv_time;
	}
}
