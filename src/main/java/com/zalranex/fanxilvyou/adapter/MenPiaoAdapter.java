/*
 * Lists MenPiaoTuanGou entries in item_ms_xq rows with picture, title, price and sold count. Rows
 * are recycled through a ViewHolder kept in the view tag. Every field is rebound in getView, so a
 * reused row shows only its current entry.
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
import com.zalranex.fanxilvyou.entity.MenPiaoTuanGou;

import java.util.List;

/**
 * 门票套餐列表（门票详情页的套餐和附近列表）
 */
public class MenPiaoAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MenPiaoTuanGou> list;
	private LayoutInflater inflater;

	public MenPiaoAdapter(Context mContext,
			List<MenPiaoTuanGou> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps the list reference and asks the list view to redraw its rows.
	 */
	public void upData(List<MenPiaoTuanGou> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ms_xq, null);
			holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			holder.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenPiaoTuanGou tuanGou = list.get(position);
		// fitCenter scales the whole picture inside the ImageView without cropping. The address is
		// a fixed base joined to the entry's relative pic path.
		Glide.with(mContext).load("http://api.example/"+tuanGou.getPic()).fitCenter().into(holder.iv_sp);
		holder.tv_jiage.setText("¥"+tuanGou.getPrice());
		holder.tv_title.setText(tuanGou.getTitle());
		// The sold count is the raw getSold value after the 已售： label, so 12 shows as 已售：12.
		holder.tv_yishou.setText("已售："+tuanGou.getSold());
		
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title, tv_jiage,tv_yishou;
		ImageView iv_sp;

	}

}
