/*
 * Lists MyLiuYan entries in item_myliuyan rows showing title, content and creation time, and
 * reuses recycled rows through a tag-held ViewHolder. The creation time text is parsed to a long
 * and formatted by Contacts.getFormatedDateTime. upData replaces the list and triggers a rebind.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.MyLiuYan;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.util.List;

/**
 * 我的留言列表（MyLiuYanActivity）：留言所在内容的标题、留言内容、时间；点击由宿主按 group 跳转
 */
public class MyLiuYanAdapter extends BaseAdapter {
	private List<MyLiuYan> list;
	private Context mContext;
	private LayoutInflater inflater;

	public MyLiuYanAdapter(List<MyLiuYan> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<MyLiuYan> list) {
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
			// A new row is inflated only when no recycled one is offered, and its three TextViews
			// are cached in the tag.
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myliuyan, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyLiuYan liuYan = list.get(position);
		holder.tv_title.setText(liuYan.getTitle());
		holder.tv_content.setText(liuYan.getContent());
		// Appending "000" scales create_time by 1000 before formatting, so 1500000000 becomes
		// 1500000000000. A null or non-numeric value makes parseLong throw NumberFormatException,
		// and the row fails to bind.
		holder.tv_time.setText(Contacts.getFormatedDateTime(Long
				.parseLong(liuYan.getCreate_time() + "000")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_content, tv_time;
	}
}
