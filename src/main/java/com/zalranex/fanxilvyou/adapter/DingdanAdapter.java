/*
 * Shows orders as rows whose three action buttons depend on an order state. The list holds only
 * integer states, and flag, fixed at construction, picks the mode. With 1, each row's own state
 * chooses the buttons; with 2, 3 or 4, every row gets that mode's buttons whatever its state; any
 * other flag gives the return button. Buttons either open another activity through sIntent or open
 * the cancel dialog from showDialog.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.MyPingJiaActivity;
import com.zalranex.fanxilvyou.activity.TianXieZiLiaoActivity;

import java.util.List;

/**
 * 订单adapter
 * 
 */
public class DingdanAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * One integer per row; only the flag 1 mode reads the values, branching on 2, 3 and 4, with
	 * any other value falling to the return-button case.
	 */
	private List<Integer> list;
	private LayoutInflater inflater;
	private int flag;

	public DingdanAdapter(int flag, Context mContext, List<Integer> list) {
		this.flag = flag;
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers can't fetch a row's state through getItem;
		// it lives only in list.
		return null;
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
			convertView = inflater.inflate(R.layout.item_wodedingdan, null);
			vh.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			vh.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			vh.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			vh.tv_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);
			vh.tv_peisong_fs = (TextView) convertView
					.findViewById(R.id.tv_peisong_fs);
			vh.tv_yuliang = (TextView) convertView.findViewById(R.id.tv_yuliang);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		int state = list.get(position);
		// Each branch sets the visibility of all three buttons, and the text and listener of the
		// ones it shows, because a recycled row may still hold another state's layout.
		if (flag == 1) {
			// Example: with flag 1 and state 2, tv1 reads 取消订单 and opens the cancel dialog, tv2
			// opens TianXieZiLiaoActivity and tv3 is hidden; a state of 1 or 5 falls to the last
			// branch and shows only tv3 as 退货.
			if (state == 2) {
				vh.tv1.setText("取消订单");
				vh.tv1.setVisibility(View.VISIBLE);
				vh.tv2.setVisibility(View.VISIBLE);
				vh.tv3.setVisibility(View.GONE);

				vh.tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog();
					}
				});

				sIntent(vh.tv2, TianXieZiLiaoActivity.class);
			} else if (state == 3) {
				vh.tv1.setVisibility(View.VISIBLE);
				vh.tv2.setVisibility(View.GONE);
				vh.tv3.setVisibility(View.GONE);

				vh.tv1.setText("确认收货");
				// Clears any listener a recycled row kept from a state 2 binding, so the confirm
				// button does nothing on click.
				vh.tv1.setOnClickListener(null);
			} else if (state == 4) {
				vh.tv1.setVisibility(View.GONE);
				vh.tv2.setVisibility(View.GONE);
				vh.tv3.setVisibility(View.VISIBLE);

				vh.tv3.setText("评价");
				sIntent(vh.tv3, MyPingJiaActivity.class);
			} else {
				vh.tv1.setVisibility(View.GONE);
				vh.tv2.setVisibility(View.GONE);
				vh.tv3.setVisibility(View.VISIBLE);

				vh.tv3.setText("退货");
				vh.tv3.setOnClickListener(null);
			}
		} else if (flag == 2) {
			vh.tv1.setText("取消订单");
			vh.tv1.setVisibility(View.VISIBLE);
			vh.tv2.setVisibility(View.VISIBLE);
			vh.tv3.setVisibility(View.GONE);

			vh.tv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog();
				}
			});

			sIntent(vh.tv2, TianXieZiLiaoActivity.class);
		} else if (flag == 3) {
			vh.tv1.setVisibility(View.VISIBLE);
			vh.tv2.setVisibility(View.GONE);
			vh.tv3.setVisibility(View.GONE);

			vh.tv1.setText("确认收货");
		} else if (flag == 4) {
			vh.tv1.setVisibility(View.GONE);
			vh.tv2.setVisibility(View.GONE);
			vh.tv3.setVisibility(View.VISIBLE);

			sIntent(vh.tv3, MyPingJiaActivity.class);
		} else {
			vh.tv1.setVisibility(View.GONE);
			vh.tv2.setVisibility(View.GONE);
			vh.tv3.setVisibility(View.VISIBLE);

			vh.tv3.setText("退货");
		}
		return convertView;
	}

	class ViewHolder {
		TextView  tv1, tv2, tv3, tv_zhuangtai, tv_peisong_fs, tv_yuliang;
	}

	@SuppressWarnings("rawtypes")
	private void sIntent(TextView tv, final Class c) {
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, c);
				mContext.startActivity(intent);
			}
		});
	}

	private void showDialog() {
		final Dialog dia = new AlertDialog.Builder(mContext).create();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_quxiaodingdan, null);
		// The dialog is shown before its window content is set, because the dialog builds its own
		// content when first shown and would replace a view set earlier.
		dia.show();
		dia.getWindow().setContentView(view);

		TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);

		// Both dialog buttons only dismiss it; neither changes list or the order.
		tv_boda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});

		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});

	}

}
