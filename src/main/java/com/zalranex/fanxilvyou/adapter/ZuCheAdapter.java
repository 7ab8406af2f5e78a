/*
 * Backs the ZuChe list with rows showing each ZuCheLieBiao's picture, title, describe text and
 * price. upData replaces the data wholesale by reassigning the list and notifying. The ListView
 * then calls getView, which inflates item_zuche only for new rows and rebinds recycled ones
 * through the ViewHolder kept in the tag.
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
import com.zalranex.fanxilvyou.entity.ZuCheLieBiao;

import java.util.List;

/**
 * 租车列表（ZuCheActivity）：图片、车名、型号、价格；点击由宿主打开 ZuCheInfoActivity
 */
public class ZuCheAdapter extends BaseAdapter {
	private Context mContext;
	private List<ZuCheLieBiao> list;
	private LayoutInflater inflater;

	public ZuCheAdapter(Context mContext, List<ZuCheLieBiao> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<ZuCheLieBiao> list) {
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
			convertView = inflater.inflate(R.layout.item_zuche, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_xinghao = (TextView) convertView.findViewById(R.id.tv_xinghao);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZuCheLieBiao zuChe = list.get(position);
		holder.tv_title.setText(zuChe.getTitle());
		// The view named tv_xinghao is filled from getDescribe; there is no separate model value
		// for it.
		holder.tv_xinghao.setText(zuChe.getDescribe());
		// A literal ¥ is used here. Because price stays text, "199" shows as "¥199".
		holder.tv_jiage.setText("¥" + zuChe.getPrice());
		Glide.with(mContext).load("http://api.example/" + zuChe.getPic()).into(holder.iv_pic);
		return convertView;
	}

	/**
	 * Declared non-static, so each holder also holds a reference to its enclosing adapter.
	 */
	class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_xinghao, tv_jiage;
	}
}
