/*
 * Lists MyHuoDong entries in item_myhuodong rows with picture, title, start date, price and a
 * status label. getView scales start_date by 1000, by appending three zeros, before
 * Contacts.getFormatedDateTimeDay formats it. It then maps the status code string to a label and
 * loads the picture with Glide. upData swaps the list and rebinds.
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
import com.zalranex.fanxilvyou.entity.MyHuoDong;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.util.List;

/**
 * 我的活动（报名）列表（MyHuoDongActivity），点击由宿主打开 MyBaoMinInfoActivity
 */
public class MyHuoDongAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyHuoDong> list;
	private LayoutInflater inflater;

	public MyHuoDongAdapter(Context mContext, List<MyHuoDong> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<MyHuoDong> list) {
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
			convertView = inflater.inflate(R.layout.item_myhuodong, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyHuoDong huoDong = list.get(position);
		holder.tv_title.setText(huoDong.getA_title());
		// Appending "000" to the text multiplies start_date by 1000, so 1500000000 becomes
		// 1500000000000. A null or non-numeric start_date makes Long.parseLong throw
		// NumberFormatException.
		holder.tv_time.setText("出发日期："
				+ Contacts.getFormatedDateTimeDay(Long.parseLong(huoDong.getStart_date() + "000")));
		holder.tv_jiage.setText("¥" + huoDong.getPrice());
		// 状态与 MyBaoMinInfoActivity 相同
		String zt = huoDong.getStatus();
		// status is compared with equals, so it must not be null, and codes 1 to 7 each pick
		// exactly one label.
		if (zt.equals("1")) {
			holder.tv_zhuangtai.setText("信息未完善");
		} else if (zt.equals("2")) {
			holder.tv_zhuangtai.setText("待支付");
		} else if (zt.equals("3")) {
			holder.tv_zhuangtai.setText("已支付,待使用");
		} else if (zt.equals("4")) {
			holder.tv_zhuangtai.setText("已使用");
		} else if (zt.equals("5")) {
			holder.tv_zhuangtai.setText("已取消");
		} else if (zt.equals("6")) {
			holder.tv_zhuangtai.setText("退款申请中");
		} else if (zt.equals("7")) {
			holder.tv_zhuangtai.setText("退款完成");
		} else {
			// Any other code clears the label, so a recycled row does not keep the previous
			// entry's status.
			holder.tv_zhuangtai.setText("");
		}
		// The picture URL is a fixed base plus the entry's relative pic path.
		Glide.with(mContext).load("http://travel.example/" + huoDong.getPic()).into(holder.iv_pic);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_time, tv_jiage, tv_zhuangtai;
	}
}
