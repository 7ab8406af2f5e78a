/*
 * Shows limited-time sale products in item_xianshitemai rows: title, sale price, the regular price
 * struck through, the sale count and an image from the API host sized to half the screen width.
 * upData replaces the list and refreshes the view, and getItem returns the product at a position.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.XianShiTeMai;

import java.util.List;

public class XianShiTeMaiAdapter extends BaseAdapter {
	private List<XianShiTeMai> list;
	private Context mContext;
	private LayoutInflater inflater;

	public XianShiTeMaiAdapter(List<XianShiTeMai> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<XianShiTeMai> list) {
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
		ViewHolder vh;
		// A row is inflated only when no recycled view is offered; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_xianshitemai, null);
			vh.img = (ImageView) convertView.findViewById(R.id.iv_shangping);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			vh.tv_jiage2 = (TextView) convertView.findViewById(R.id.tv_jiage2);
			vh.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		XianShiTeMai sp = list.get(position);
		vh.tv_name.setText(sp.getTitle());
		// qg_price is shown as the current price and price as the crossed-out original price, each
		// prefixed with the ¥ sign.
		vh.tv_jiage.setText("\u00A5"+sp.getQg_price());
		vh.tv_jiage2.setText("\u00A5"+sp.getPrice());
		// setFlags replaces the paint's whole flag set with this single flag rather than adding to
		// it, and it runs on every bind.
		vh.tv_jiage2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// 中划线
		vh.tv_yishou.setText(sp.getSale());
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = vh.img.getLayoutParams();
		// The image height is half the screen width, e.g. 1080 pixels wide gives 540; Glide gets
		// no override size here, so it fits the picture into that view.
		params.height = (width/2);
		Glide.with(mContext).load("http://travel-api.example/" + sp.getPic()).into(vh.img);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_jiage, tv_jiage2, tv_yishou;
		ImageView img;
	}
}
