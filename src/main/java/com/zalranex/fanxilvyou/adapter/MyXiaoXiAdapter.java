/*
 * Lists MyXiaoXi entries in item_myxiaoxi rows with a title and a formatted creation time. Rows
 * are recycled through a tag-held ViewHolder, and upData replaces the list before it notifies the
 * list view.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.MyXiaoXi;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.util.List;

/**
 * 我的消息列表（MyXiaoXiActivity）：标题、时间；点击由宿主打开 XiaoXiInfoActivity
 */
public class MyXiaoXiAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyXiaoXi> list;
	private LayoutInflater inflater;

	public MyXiaoXiAdapter(Context mContext, List<MyXiaoXi> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<MyXiaoXi> list) {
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
		// Ids are positions, so an id is not tied to a given entry after the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myxiaoxi, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyXiaoXi xiaoXi = list.get(position);
		// The title is set unchanged. The time below must parse as a long once "000" is appended,
		// or NumberFormatException is thrown; a null create_time, for example, gives the text
		// null000.
		holder.tv_title.setText(xiaoXi.getTitle());
		// create_time 为秒，加 "000" 转为毫秒
		holder.tv_time.setText(Contacts.getFormatedDateTime(Long
				.parseLong(xiaoXi.getCreate_time() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_time;
	}
}
