/*
 * Binds KeLingQuYouHuiQuan coupons to list rows, showing each coupon's price, its minimum-spend
 * label and two dates formatted from second-based timestamps. The rows only display data: no
 * listeners are attached. upData replaces the backing list and redraws.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.KeLingQuYouHuiQuan;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.util.List;

public class MyYouHuiQuanAdapter extends BaseAdapter {
	private Context mContext;
	private List<KeLingQuYouHuiQuan> list;
	private LayoutInflater inflater;
	
	public MyYouHuiQuanAdapter(Context mContext, List<KeLingQuYouHuiQuan> list) {
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}
	public void upData(List<KeLingQuYouHuiQuan> list){
		// The reference is swapped in as given and then notifyDataSetChanged asks the list to
		// rebind.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row inflates item_youhuiquan and caches its lookups in a ViewHolder tag, and a
		// recycled row reuses that holder.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_youhuiquan, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_hTime = (TextView) convertView.findViewById(R.id.tv_hTime);
			holder.tv_sTime = (TextView) convertView.findViewById(R.id.tv_sTime);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			holder.tv_jiage2 = (TextView) convertView.findViewById(R.id.tv_jiage2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		KeLingQuYouHuiQuan yhq = list.get(position);
		// The expiry date goes to tv_sTime and lq_time to tv_hTime. Both are seconds turned into
		// milliseconds by appending "000" ("86400" becomes 86400000) and are then formatted by
		// Contacts.getFormatedDateTimeDay.
		holder.tv_sTime.setText(Contacts.getFormatedDateTimeDay(Long.parseLong(yhq.getExpiry_date()+"000")));
		holder.tv_hTime.setText(Contacts.getFormatedDateTimeDay(Long.parseLong(yhq.getLq_time()+"000")));
		
		// The price gets a ¥ prefix.
		holder.tv_jiage.setText("¥"+yhq.getPrice());
		// The minimum payment is placed inside the 满…可用 label, so 100 gives 满100可用.
		holder.tv_jiage2.setText("满"+yhq.getLowpayment()+"可用");

		return convertView;
	}
	class ViewHolder{
		TextView tv_title;
		TextView tv_hTime;
		TextView tv_sTime;
		TextView tv_jiage;
		TextView tv_jiage2;
	}

}
