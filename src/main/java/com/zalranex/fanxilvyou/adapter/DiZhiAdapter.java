/*
 * Shows the user's saved addresses and lets each row be made the default, deleted or edited.
 * Setting the default and deleting are POST requests that send the uid, read from SP_Utils at
 * construction, along with the address id, each behind a loading dialog. A delete removes the row
 * locally, while setting the default hands the reload to DiZhiActivity through getDiZhi. Editing
 * opens DiZhiXiuGaiActivity with the address itself.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.DiZhiActivity;
import com.zalranex.fanxilvyou.activity.DiZhiXiuGaiActivity;
import com.zalranex.fanxilvyou.entity.DiZhi;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.List;

public class DiZhiAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it refers to the last bound row.
	 */
	private ViewHolder holder = null;
	private List<DiZhi> list;
	private Context mContext;

	private LayoutInflater inflater;
	private String uid;
	private DiZhiActivity activity;
	/**
	 * Holds the most recent loading dialog, which is the only one dismissal reaches.
	 */
	private Dialog mDialog;

	public DiZhiAdapter(List<DiZhi> list, Context mContext,
			DiZhiActivity activity) {
		this.list = list;
		this.mContext = mContext;
		this.activity = activity;
		inflater = LayoutInflater.from(mContext);
		SP_Utils sp = new SP_Utils(mContext, "uid");
		uid = sp.getData();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Swaps in a new address list and redraws every row from it.
	 */
	public void upData(List<DiZhi> list) {
		this.list = list;
		notifyDataSetChanged();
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

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_dizhi, null);
			holder.tv_uName = (TextView) convertView
					.findViewById(R.id.tv_uName);
			holder.tv_uPhoe = (TextView) convertView
					.findViewById(R.id.tv_uPhoe);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.ll_moren = (LinearLayout) convertView
					.findViewById(R.id.ll_moren);
			holder.ll_shanchu = (LinearLayout) convertView
					.findViewById(R.id.ll_shanchu);
			holder.ll_bianji = (LinearLayout) convertView
					.findViewById(R.id.ll_bianji);
			holder.iv_moren = (ImageView) convertView
					.findViewById(R.id.iv_moren);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DiZhi dz = list.get(position);
		holder.tv_uName.setText(dz.getRealname());
		holder.tv_uPhoe.setText(dz.getPhone());
		// The full address is the four parts joined with no separator.
		holder.tv_address.setText(dz.getProvince() + dz.getCity()
				+ dz.getArea() + dz.getAddress());

		// Status "1" marks the default address. The flag is copied into isChoose on every bind, so
		// isChoose follows status, and any other status shows the unselected icon.
		if (dz.getStatus().equals("1")) {
			dz.setIsChoose("1");
			holder.iv_moren.setBackgroundResource(R.drawable.tab11);
		} else {
			dz.setIsChoose("0");
			holder.iv_moren.setBackgroundResource(R.drawable.tab22);
		}

		holder.ll_moren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setMoRen(dz.getId());
			}
		});

		holder.ll_shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position captured at this bind. After a removal, notifyDataSetChanged
				// rebinds the rows, so later taps see the new positions.
				deleteAddress(dz.getId(), position);
			}
		});

		holder.ll_bianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DiZhiXiuGaiActivity.class);
				// flag "1" and the DiZhi extra go to the edit screen; putExtra accepts the DiZhi
				// only because it is Serializable or Parcelable.
				intent.putExtra("flag", "1");
				intent.putExtra("dizhi", dz);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Posts to delAddress and removes the row at pos only when the server answers error 0. The
	 * server's message is shown as a toast either way, and the list is redrawn. A network failure
	 * just closes the dialog with no message.
	 */
	private void deleteAddress(String id, final int pos) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("id", id);

		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/delAddress", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						Log.i("deleteAddress", arg0.result);
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						if (base.getError() == 0) {
							list.remove(pos);
						}
						ShowToast.showToast(mContext, base.getMsg());
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * Posts to setDefaultAdr. On error 0 it calls the activity's getDiZhi instead of changing
	 * status values here, so the rows keep their old default until a new list arrives, for example
	 * through upData. The toast shows the server message whatever the error code.
	 */
	private void setMoRen(String id) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("id", id);

		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/setDefaultAdr",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						// The log tag is shared with deleteAddress, so both requests appear under
						// the same tag.
						Log.i("deleteAddress", arg0.result);
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						if (base.getError() == 0) {
							activity.getDiZhi();
						}
						ShowToast.showToast(mContext, base.getMsg());
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * Same loading dialog as in CarAdapter: HOME and SEARCH are consumed, other keys pass through,
	 * and the layout is set after show().
	 */
	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {

						if (keyCode == KeyEvent.KEYCODE_HOME
								|| keyCode == KeyEvent.KEYCODE_SEARCH) {
							return true;
						} else {
							return false;
						}
					}
				};

		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * dismiss 关闭加载对话框
	 * 
	 */
	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	class ViewHolder {
		TextView tv_uName, tv_uPhoe, tv_address;
		LinearLayout ll_moren, ll_shanchu, ll_bianji;
		ImageView iv_moren;
	}
}
