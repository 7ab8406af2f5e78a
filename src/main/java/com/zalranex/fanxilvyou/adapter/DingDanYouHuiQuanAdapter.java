/*
 * Binds a list of DingDanYouHuiQuan coupons to rows showing title, expiry day, price and minimum
 * spend, each with a "点击使用" button. getView reuses rows through a ViewHolder kept in the view tag,
 * and upData swaps in a new list and redraws. Pressing the button passes the coupon's id and price
 * to SP_Utils under "youhui_id" and "youhui_pic", then finishes the hosting activity.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.DingDanYouHuiquanActivity;
import com.zalranex.fanxilvyou.entity.DingDanYouHuiQuan;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import java.util.List;

public class DingDanYouHuiQuanAdapter extends BaseAdapter {
	private Context mContext;
	private List<DingDanYouHuiQuan> list;
	private LayoutInflater inflater;
	private Activity activity;

	public DingDanYouHuiQuanAdapter(Context mContext,
			List<DingDanYouHuiQuan> list, DingDanYouHuiquanActivity activity) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the given list reference rather than copying it; the list must not be null because
	 * getCount reads its size.
	 */
	public void upData(List<DingDanYouHuiQuan> list) {
		this.list = list;
		this.notifyDataSetChanged();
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
		// Only a fresh row is inflated and searched for its five TextViews; a recycled row gets
		// them back from its tag, so every field below must be set again on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_weilingqu_youhuiquan, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_sTime = (TextView) convertView.findViewById(R.id.tv_sTime);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			holder.tv_jiage2 = (TextView) convertView.findViewById(R.id.tv_jiage2);
			holder.tv_lingqu = (TextView) convertView.findViewById(R.id.tv_lingqu);
			convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener captures this row's coupon; the listener is
		// replaced on every bind, so a recycled row never acts on the coupon it showed before.
		final DingDanYouHuiQuan yhq = list.get(position);
		holder.tv_title.setText(yhq.getTitle());
		// expiry date is in seconds, the formatter expects milliseconds
		holder.tv_sTime.setText(Contacts.getFormatedDateTimeDay(Long.parseLong(yhq.getExpiry_date() +"000")));
		holder.tv_jiage.setText("¥"+yhq.getPrice());
		holder.tv_jiage2.setText("满"+yhq.getLowpayment() +"可用");
		holder.tv_lingqu.setText("点击使用");
		holder.tv_lingqu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SP_Utils sp=new SP_Utils(mContext, "youhui_id");
				sp.setData(yhq.getId());
				SP_Utils sp1=new SP_Utils(mContext, "youhui_pic");
				sp1.setData(yhq.getPrice());
				activity.finish();
			}
		});
		
		
		
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_sTime;
		TextView tv_jiage;
		TextView tv_jiage2;
		TextView tv_lingqu;

	}

}
