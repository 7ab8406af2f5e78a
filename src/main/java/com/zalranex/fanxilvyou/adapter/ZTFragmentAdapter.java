package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zalranex.fanxilvyou.activity.ZiJiaYingDiActivity;
import com.zalranex.fanxilvyou.entity.ZhuTi;

import java.util.List;

/**
 * 专题界面fragment的列表adapter，flag为1进入攻略，flag为2进入营地
 */
public class ZTFragmentAdapter extends BaseAdapter {

	private List<ZhuTi> list;
	private Context mContext;

	private LayoutInflater inflater;

	public ZTFragmentAdapter(List<ZhuTi> list, Context mContext) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		final ZhuTi zhuTi = list.get(position);
		vh.ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (zhuTi.getFlag() == 2) {
					intent = new Intent(mContext, ZiJiaYingDiActivity.class);
				} else {
					intent = new Intent(mContext, ChuXingGongLueActivity.class);
				}
				mContext.startActivity(intent);
			}
		});
		vh.tv_title.setText(zhuTi.getTitle());
		// pic为drawable的资源id
		Glide.with(mContext).load(Integer.valueOf(zhuTi.getPic())).into(vh.img_zhuti);
		return convertView;
	}

	static class ViewHolder {
		ImageView img_zhuti;
		TextView tv_title;
		LinearLayout ll_all;
	}
}
