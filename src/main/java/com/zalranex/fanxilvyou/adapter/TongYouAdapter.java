/*
 * Renders DaCheTongYou posts in item_tongyou rows: nickname, content, formatted time, a remote
 * avatar and a nested grid of pictures backed by YouJiPicAdapter. Tapping a grid picture opens
 * BigPicActivity with that picture's URL and the whole picture array. Tapping the phone text opens
 * a confirm dialog that calls the post's tel value. upData replaces the list and refreshes the
 * view.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.BigPicActivity;
import com.zalranex.fanxilvyou.entity.DaCheTongYou;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.view.MyGridView;

import java.util.List;

public class TongYouAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<DaCheTongYou> list;
	public TongYouAdapter(Context mContext, List<DaCheTongYou> list) {
		super();
		this.mContext = mContext;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tongyou, null);
			holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_telPhone = (TextView) convertView.findViewById(R.id.tv_telPhone);
			holder.tv_mesg = (TextView) convertView.findViewById(R.id.tv_mesg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.gv_pic = (MyGridView) convertView.findViewById(R.id.gv_pic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final DaCheTongYou tongYou = list.get(position);
		final String[] pic = tongYou.getPicture();
		// A fresh YouJiPicAdapter is built on every bind, so a recycled row's grid always shows
		// the current post's pictures.
		YouJiPicAdapter adapter = new YouJiPicAdapter(mContext, pic);
		holder.gv_pic.setAdapter(adapter);
		holder.tv_userName.setText(tongYou.getNickname());
		// A create_time of "0" skips formatting; any other value is seconds made into milliseconds
		// by appending "000", e.g. "1600000000" becomes 1600000000000.
		if(!tongYou.getCreate_time().equals("0")){
			long time = Long.parseLong(tongYou.getCreate_time()+"000");
			String sTime = Contacts.getFormatedDateTime(time);
			holder.tv_time.setText(sTime);
		}
		holder.tv_mesg.setText(tongYou.getContent());
		// The listener closes over this post's pic array; its own position parameter is the tapped
		// grid cell and shadows the row position.
		holder.gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, BigPicActivity.class);
				// url carries the full address of the tapped picture, urlStr carries the
				// unprefixed paths of all pictures, and flag is the fixed string "1".
				intent.putExtra("url", "http://travel-api.example/"+pic[position]);
				intent.putExtra("urlStr", pic);
				intent.putExtra("flag","1");
				mContext.startActivity(intent);
			}
		});
		Glide.with(mContext).load("http://travel-api.example/" + tongYou.getAvatar()).into(holder.img_head);
		holder.tv_telPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap; show() runs before setContentView on its
				// window, so the dialog_phone layout replaces the default AlertDialog content.
				final Dialog dia = new AlertDialog.Builder(mContext).create();
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_phone, null);
				dia.show();
				dia.getWindow().setContentView(view);
				TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
				TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
				TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
				tv_phone.setText("是否拨打电话?");
				tv_boda.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes before the call starts. ACTION_CALL dials at once
						// without the dialer screen, and Android allows that only with the
						// CALL_PHONE permission.
						dia.dismiss();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+tongYou.getTel()));
						mContext.startActivity(intent);
					}
				});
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
	class ViewHolder{
		ImageView img_head;
		MyGridView gv_pic;
		TextView tv_userName,tv_telPhone,tv_mesg,tv_time;
		LinearLayout ll_img;
	}
}
