/*
 * Lists SouSuo entries in item_sousuo rows with a title and a category label chosen from the
 * entry's numeric type. Rows are recycled through a tag-held ViewHolder, and upData swaps the list
 * and rebinds.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.SouSuo;

import java.util.List;

/**
 * 全文搜索结果（SoushuoActivity）：标题和类别；点击由宿主按 type 跳转
 */
public class SouSuoAdapter extends BaseAdapter {
	private Context mContext;
	private List<SouSuo> list;
	private LayoutInflater inflater;

	public SouSuoAdapter(Context mContext, List<SouSuo> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<SouSuo> list) {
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
		// Ids are list positions, not ids carried by the entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sousuo, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SouSuo souSuo = list.get(position);
		holder.tv_title.setText(souSuo.getTitle());
		// 类别与 SoushuoActivity 的跳转一致
		int type = souSuo.getType();
		// Types 1 to 10 each map to one fixed label; type 3, for example, shows 美食 and type 7
		// shows 门票.
		if (type == 1) {
			holder.tv_type.setText("商品");
		} else if (type == 2) {
			holder.tv_type.setText("文化");
		} else if (type == 3) {
			holder.tv_type.setText("美食");
		} else if (type == 4) {
			holder.tv_type.setText("住宿");
		} else if (type == 5) {
			holder.tv_type.setText("活动");
		} else if (type == 6) {
			holder.tv_type.setText("营地");
		} else if (type == 7) {
			holder.tv_type.setText("门票");
		} else if (type == 8) {
			holder.tv_type.setText("攻略");
		} else if (type == 9) {
			holder.tv_type.setText("帮助中心");
		} else if (type == 10) {
			holder.tv_type.setText("关于我们");
		} else {
			// Any other type, 0 included, clears the label, so a recycled row does not keep the
			// previous entry's category.
			holder.tv_type.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_type;
	}
}
