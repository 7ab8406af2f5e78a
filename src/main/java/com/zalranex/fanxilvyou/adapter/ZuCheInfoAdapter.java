/*
 * Turns a list of ZuCheShangJia into text-only rows with title, address, phone and distance. The
 * host hands in the list, can replace it through upData, and the ListView pulls rows via getCount
 * and getView. getView inflates item_zuche_shangjia only when no recycled row is passed in;
 * otherwise it reuses the ViewHolder from the row's tag. No image loading happens here.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.ZuCheShangJia;

import java.util.List;

/**
 * 租车详情里的相关商家（ZuCheInfoActivity lv_shangjia，来自 cognateSeller）：商家名、地址、电话、距离
 */
public class ZuCheInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<ZuCheShangJia> list;
	private LayoutInflater inflater;

	public ZuCheInfoAdapter(Context mContext, List<ZuCheShangJia> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<ZuCheShangJia> list) {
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
			convertView = inflater.inflate(R.layout.item_zuche_shangjia, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_juli = (TextView) convertView.findViewById(R.id.tv_juli);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZuCheShangJia shangJia = list.get(position);
		holder.tv_title.setText(shangJia.getTitle());
		// Address and phone get fixed Chinese labels in front, so a null value still prints as the
		// label followed by "null".
		holder.tv_address.setText("地址：" + shangJia.getAddress());
		holder.tv_tel.setText("电话：" + shangJia.getTel());
		// distance is shown as given plus "km", so "3.2" gives "3.2km".
		holder.tv_juli.setText(shangJia.getDistance() + "km");
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_address, tv_tel, tv_juli;
	}
}
