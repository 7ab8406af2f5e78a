/*
 * Lists DaCheTongYou posts, showing each poster's nickname, avatar, message and creation time.
 * Each row lets the user call the poster after confirming in a dialog. upData replaces the whole
 * list and redraws.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.DaCheTongYou;
import com.zalranex.fanxilvyou.utils.Contacts;

import java.util.List;

/**
 *
 * 大车同游适配器.
 */
public class DaCheAdapter extends BaseAdapter {
	private Context mContext;
	private List<DaCheTongYou> list;
	private LayoutInflater inflater;

	public DaCheAdapter(Context context, List<DaCheTongYou> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<DaCheTongYou> list){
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
		// Builds item_dache only for a new row and reuses it afterwards through the ViewHolder
		// tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_dache, null);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_telPhone = (TextView) convertView.findViewById(R.id.tv_telPhone);
			holder.tv_mesg = (TextView) convertView.findViewById(R.id.tv_mesg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DaCheTongYou tongYou = list.get(position);
		holder.tv_userName.setText(tongYou.getNickname());
		
		// A create_time of "0" leaves the time view untouched. Otherwise, appending "000" turns
		// "1500000000" into 1500000000000, and a value that is not all digits makes parseLong
		// throw.
		if (!tongYou.getCreate_time().equals("0")) {
			// seconds to milliseconds
			long time = Long.parseLong(tongYou.getCreate_time() + "000");
			String sTime = Contacts.getFormatedDateTime(time);
			holder.tv_time.setText(sTime);
		}
		
		holder.tv_mesg.setText(tongYou.getContent());
		Glide.with(mContext).load("http://travel.example/"+tongYou.getAvatar()).into(holder.img_head);
		
		holder.tv_telPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog from dialog_phone. Its content view is set only
				// after show(), and the prompt text replaces whatever the layout holds.
				final Dialog dia = new AlertDialog.Builder(mContext).create();
				View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null);
				dia.show();
				dia.getWindow().setContentView(view);
				final TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
				TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
				TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
				tv_phone.setText("是否拨打电话?");
				// ACTION_CALL places the call directly instead of opening the dialer, so it needs
				// the CALL_PHONE permission. The number comes from the tongYou captured at bind
				// time.
				tv_boda.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + tongYou.getTel()));
						mContext.startActivity(intent);
					}
				});
				// Cancel only closes the dialog.
				tv_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_head;
		TextView tv_userName,tv_telPhone,tv_mesg,tv_time;
	}
}
