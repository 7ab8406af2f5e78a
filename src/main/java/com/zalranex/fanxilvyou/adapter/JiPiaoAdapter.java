/*
 * Binds flight search results to item_jipiao rows. Each row shows departure and landing times cut
 * out of the time strings, airline, flight number and plane type joined with "|", the two airport
 * names, and the lowest cabin price as a "from" figure. On every bind the result's cabin info JSON
 * is parsed with fastjson and scanned for the minimum finallyPrice, so this work repeats each time
 * a row scrolls into view.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.JiPiao_CabinInfos;
import com.zalranex.fanxilvyou.entity.JiPiao_Result;

import java.util.ArrayList;
import java.util.List;

public class JiPiaoAdapter extends BaseAdapter{
	private Context mContext;
	private List<JiPiao_Result> list;
	private LayoutInflater inflater;
	
	public JiPiaoAdapter(Context mContext, List<JiPiao_Result> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	public void upData(List<JiPiao_Result> list){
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
			holder  = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_jipiao, null);
			holder.tv_sTime = (TextView) convertView.findViewById(R.id.tv_sTime);
			holder.tv_eTime = (TextView) convertView.findViewById(R.id.tv_eTime);
			holder.tv_sJC = (TextView) convertView.findViewById(R.id.tv_sJC);
			holder.tv_eJC = (TextView) convertView.findViewById(R.id.tv_eJC);
			holder.tv_hkName = (TextView) convertView.findViewById(R.id.tv_hkName);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		JiPiao_Result result = list.get(position);
		String sTime = result.getTakeoffTime();//起飞时间
		String eTime = result.getLandingTime();//降落时间
		// Keeps the characters from index 8 up to two before the end and then inserts a colon
		// after the second one; for a 14-character string ending in "093000" this gives "0930" and
		// then "09:30".
		String str = sTime.substring(8, sTime.length()-2);
		String str2 = eTime.substring(8, sTime.length()-2);
		StringBuffer sBuffer = new StringBuffer(str);
		sBuffer.insert(2, ":");
		StringBuffer eBuffer = new StringBuffer(str2);
		eBuffer.insert(2, ":");
		holder.tv_sTime.setText(sBuffer.toString());
		holder.tv_eTime.setText(eBuffer.toString());
		
		holder.tv_hkName
		.setText(result.getAirlineName() + "|" + result.getFlightNum() + "|"
				+ result.getPlaneType());
		holder.tv_sJC.setText(result.getTakeoffPortName());
		holder.tv_eJC.setText(result.getLandingPortName());
		
		// Cabin data is stored on the result as a JSON array string and is turned into
		// JiPiao_CabinInfos objects here.
		List<JiPiao_CabinInfos> cabinInfos = new ArrayList<JiPiao_CabinInfos>();
		cabinInfos.clear();
		cabinInfos.addAll(JSON.parseArray(result.getCabinInfos(),
				JiPiao_CabinInfos.class));
		// The first cabin sets minPrice and each later one replaces it if it is not higher; prices
		// 880, 650, 720 give 650. With no cabins the value stays 0, and a finallyPrice that is not
		// a number makes parseDouble throw NumberFormatException.
		double minPrice = 0;
		for (int i = 0; i < cabinInfos.size(); i++) {
			JiPiao_CabinInfos cabinInfo = cabinInfos.get(i);
			double finallyPrice = Double.parseDouble(cabinInfo
					.getFinallyPrice());
			if (i == 0) {
				minPrice = finallyPrice;
			} else {
				if (minPrice >= finallyPrice) {
					minPrice = finallyPrice;
				}
			}
		}
		// String concatenation of a double always prints a decimal part, so 650 is shown as
		// "¥650.0起".
		holder.tv_jiage.setText("¥" + minPrice + "起");
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_sTime,tv_eTime,tv_sJC,tv_eJC,tv_hkName,tv_jiage;
		
	}

}
