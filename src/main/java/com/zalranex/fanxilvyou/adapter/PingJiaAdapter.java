/*
 * Binds a list of PingJia entries to item_liuyan rows, showing nickname, content, formatted
 * creation time and a remote avatar, with the like icon and count hidden on every row. upData
 * swaps in a new list and refreshes the view. showRoundProcessDialog and dissRoundProcessDialog
 * share the mDialog field: the first creates and shows a loading dialog, and the second dismisses
 * whichever dialog was shown last.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.view.MyImageView;

import java.util.List;

public class PingJiaAdapter extends BaseAdapter {
	private List<PingJia> list;
	private LayoutInflater inflater;
	private Context mContext;
	private Dialog mDialog;
	private String uid;
	private String isLogin;
	public PingJiaAdapter(Context mContext, List<PingJia> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * after the next refresh.
	 */
	public void upData(List<PingJia> list){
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
		// A row is inflated only when the ListView offers no recycled view; a recycled row brings
		// its ViewHolder back through the tag, which skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_liuyan, null);
			holder.img_head = (MyImageView) convertView
					.findViewById(R.id.img_head);
			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_huifu = (TextView) convertView
					.findViewById(R.id.tv_huifu);
			holder.tv_userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PingJia pj = list.get(position);
		// These are hidden on every bind, so a recycled row never shows the like controls.
		holder.iv_zan.setVisibility(View.GONE);
		holder.tv_num.setVisibility(View.GONE);
		holder.tv_userName.setText(pj.getNickname());
		holder.tv_content.setText(pj.getContent());
		// create_time holds seconds, and appending "000" turns it into milliseconds, e.g.
		// "1500000000" becomes 1500000000000; a non-numeric value makes parseLong throw.
		holder.tv_time.setText(Contacts.getFormatedDateTime(Long
				.parseLong(pj.getCreate_time() + "000")));
		// The avatar path is appended to the API host, and Glide shows the zhangwei_head drawable
		// if the load fails.
		Glide.with(mContext).load("http://travel-api.example/"+pj.getFace())
				.error(R.drawable.zhangwei_head).into(holder.img_head);
		return convertView;
	}
	class ViewHolder {
		MyImageView img_head;
		ImageView iv_zan;
		TextView tv_num;
		TextView tv_huifu;
		TextView tv_userName;
		TextView tv_time;
		TextView tv_content;
	}
	/**
	 * 提示加载框
	 */
	public void showRoundProcessDialog(final Context mContext) {
		// Returning true consumes HOME and SEARCH so the dialog ignores them, while every other
		// key goes on to default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		// Each call builds a new dialog and overwrites mDialog, so only the most recent one can be
		// dismissed.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}
	/**
	 * 隐藏
	 */
	public void dissRoundProcessDialog() {
		// Does nothing if no dialog has been shown yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
