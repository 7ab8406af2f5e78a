/*
 * Binds LiuYan entries to item_liuyan rows showing name, content, a formatted creation time, the
 * like count and a like icon chosen from is_like. Tapping the icon reads login state and uid from
 * SP_Utils at that moment. If logged in, it posts uid and the entry id to the server's likes
 * endpoint; if not, it opens LoginActivity and shows a toast. A successful reply carries a DianZan
 * object whose status and count are written back into the entry, and the refresh then redraws the
 * row from it. A loading dialog covers the request from onStart until either callback runs.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.LoginActivity;
import com.zalranex.fanxilvyou.entity.DianZan;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.MyImageView;

import java.util.List;

public class LiuYanAdapter extends BaseAdapter {
	private List<LiuYan> list;
	private Context mContext;
	private LayoutInflater inflater;

	public LiuYanAdapter(Context mContext, List<LiuYan> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	public void upData(List<LiuYan> list) {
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
	/**
	 * Both fields are refilled on each like tap instead of at construction, so a login that
	 * happens after the adapter is built is seen.
	 */
	private String isLogin;
	private String uid;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_liuyan, null);
			holder.img_head = (MyImageView) convertView
					.findViewById(R.id.img_head);
			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
			holder.tv_userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LiuYan ly = list.get(position);
		holder.tv_userName.setText(ly.getName());
		holder.tv_content.setText(ly.getContent());
		// Appending "000" multiplies create_time by 1000 as text, treating it as seconds and
		// giving milliseconds for getFormatedDateTime; "1700" parses to 1700000. A value that is
		// not a number makes parseLong throw.
		holder.tv_time.setText(Contacts.getFormatedDateTime(Long.parseLong(ly.getCreate_time()+"000")));
		
		holder.tv_num.setText(ly.getLikes_num());
		// Only "0" shows zan1 and any other value shows zan2; this runs on every bind so a
		// recycled row never keeps an old icon.
		if (ly.getIs_like().equals("0")) {
			holder.iv_zan.setBackgroundResource(R.drawable.zan1);
		}else {
			holder.iv_zan.setBackgroundResource(R.drawable.zan2);
		}
		
		holder.iv_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isLogin= new SP_Utils(mContext, "isLogin").getData();
				uid = new SP_Utils(mContext, "uid").getData();
				Log.i("wenhua_onrem_adapter", "isLogin=="+isLogin);
				// Only the exact stored value "yes" counts as logged in; anything else goes to
				// LoginActivity.
				if (isLogin.equals("yes")) {
					HttpUtils http = new HttpUtils();
					RequestParams params = new RequestParams();
					params.addBodyParameter("uid", uid);
					params.addBodyParameter("lid", ly.getId());
					
					http.send(HttpRequest.HttpMethod.POST,
							"http://api.example/index.php?s=/Home/Api/likes", params,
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
									Log.i("liuyan_zan",arg0.result);
									RetBase rsBase = JSON.parseObject(arg0.result,
											RetBase.class);
									if (rsBase.getError()==0) {
										DianZan dianZan = JSON.parseObject(rsBase.getData(), DianZan.class);
										// A status of 0 sets is_like to "0", so the zan1 icon
										// shows, and any other status sets "1". The count is taken
										// from the reply and is not adjusted on the device.
										if (dianZan.getStatus()==0) {
											ly.setIs_like("0");
										}else {
											ly.setIs_like("1");
										}
										ly.setLikes_num(dianZan.getLikes_num());
									}
									ShowToast.showToast(mContext, rsBase.getMsg());
									// The refresh also runs when error is not 0; the rows then
									// redraw from entries that did not change.
									notifyDataSetChanged();
								}
							});
					
				}else {
					Intent  intent2=new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent2);
					ShowToast.showToast(mContext, "请登录...");
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Keeps only the latest dialog; the dismiss below closes that one.
	 */
	private Dialog mDialog;

	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Home and Search presses are consumed while loading, and every other key is
				// passed on for default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;// 默认返回 false
				}

			}
		};

		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// Skips the dismiss when no dialog has been shown yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	class ViewHolder {
		MyImageView img_head;
		ImageView iv_zan;
		TextView tv_userName, tv_time, tv_content, tv_num, tv_huifu;
	}

}
