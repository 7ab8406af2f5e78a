/*
 * Lists coupons that can still be claimed and sends the claim request from each row. A row shows
 * the expiry day, the price with a ¥ sign and the minimum spend, and tapping its claim text POSTs
 * the stored uid and the coupon id through xUtils HttpUtils. The request callbacks drive the
 * loading dialog held in mDialog: onStart shows it, and onFailure and onSuccess each dismiss it.
 * On success the JSON reply is parsed as RetBase; an error code of 0 removes the coupon from the
 * list, and the server's message is toasted in either case.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.KeLingQuYouHuiQuan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.List;

public class WeiLingQuYouHuiQuanAdapter extends BaseAdapter {
	private List<KeLingQuYouHuiQuan> list;
	private LayoutInflater inflater;
	private Context mContext;
	private Dialog mDialog;


	public WeiLingQuYouHuiQuanAdapter(Context mContext, List<KeLingQuYouHuiQuan> list){
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}
	public void upData(List<KeLingQuYouHuiQuan> list){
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_weilingqu_youhuiquan, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_sTime = (TextView) convertView.findViewById(R.id.tv_sTime);
			holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			holder.tv_jiage2 = (TextView) convertView.findViewById(R.id.tv_jiage2);
			holder.tv_lingqu = (TextView) convertView.findViewById(R.id.tv_lingqu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final KeLingQuYouHuiQuan yhq = list.get(position);
		// The expiry date is seconds, and appending "000" yields milliseconds for
		// getFormatedDateTimeDay, e.g. "1700000000" becomes 1700000000000.
		holder.tv_sTime.setText(Contacts.getFormatedDateTimeDay(Long.parseLong(yhq.getExpiry_date()+"000")));
		holder.tv_jiage.setText("\u00A5"+yhq.getPrice());
		// Reads as "usable when spending at least" the lowpayment amount.
		holder.tv_jiage2.setText("满"+yhq.getLowpayment()+"可用");
		// A new listener is set on every bind and replaces the one a recycled row carried, so each
		// tap claims the coupon currently shown.
		holder.tv_lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtils utils = new HttpUtils();
				RequestParams params = new RequestParams();
				// uid is read through SP_Utils under the "uid" name at tap time, not when the list
				// was drawn.
				SP_Utils sp_utils = new SP_Utils(mContext, "uid");
				String uid = sp_utils.getData();
				params.addBodyParameter("uid",uid);
				params.addBodyParameter("coupon_id", yhq.getId());
				utils.send(HttpRequest.HttpMethod.POST, "http://travel-api.example/index.php?s=/Home/Api/lingqcoupon", params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("kelingquyouhuiquan_error", arg1);
						dissRoundProcessDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						Log.i("kelingquyouhuiquan", arg0.result);
						// The reply is mapped onto RetBase, whose getError and getMsg carry the
						// server's result code and message.
						RetBase base = JSON.parseObject(arg0.result, RetBase.class);
						if(base.getError() == 0){
							// position is the row index captured when this row was bound; removing
							// it shifts every later coupon up by one.
							list.remove(position);
						}
						// This call sits outside the if, so the list is redrawn after every
						// successful reply, whether or not the claim was accepted.
						notifyDataSetChanged();
						ShowToast.showToast(mContext, base.getMsg());
					}
				});
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView tv_title,tv_sTime,tv_jiage,tv_jiage2,tv_lingqu;
	}
	/**
	 * 提示加载框
	 */
	public void showRoundProcessDialog(final Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Returning true consumes HOME and SEARCH so the loading dialog ignores them;
				// other keys get default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {

					return true;
				}
				return false; // 默认返回 false
			}
		};
		// Each call replaces mDialog, so dissRoundProcessDialog reaches only the dialog shown
		// last.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}
	/**
	 * 隐藏
	 */
	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
