/*
 * Binds a list of MyDaChe records to ListView rows, showing each record's content and formatted
 * creation time. Each row also has an edit control that opens FaBuXcActivity and a delete control.
 * A delete posts the stored user id and the row id to the server, shows a loading dialog while the
 * request runs, and removes the row from the backing list only when the response's error code is
 * 0. The show and dismiss dialog methods share the one mDialog field.
 */
package com.zalranex.fanxilvyou.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zalranex.fanxilvyou.activity.FaBuXcActivity;
import com.zalranex.fanxilvyou.entity.MyDaChe;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.List;

public class MyDaCheAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyDaChe> list;
	private LayoutInflater inflater;
	private Dialog mDialog;
	private String uid;
	public MyDaCheAdapter(Context mContext, List<MyDaChe> list) {
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		// Read once here, so every delete sends the id stored when the adapter was built.
		uid = new SP_Utils(mContext, "uid").getData();
	}
	public void upData(List<MyDaChe> list){
		// The reference is replaced, not copied, so removals made after a delete act on this same
		// list object.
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
		// The row position doubles as the id, so an id moves when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled convertView brings
		// its ViewHolder back through its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mydache, null);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_telPhone = (TextView) convertView.findViewById(R.id.tv_telPhone);
			holder.tv_mesg = (TextView) convertView.findViewById(R.id.tv_mesg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_bianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
			holder.ll_shanchu = (LinearLayout) convertView.findViewById(R.id.ll_shanchu);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final MyDaChe daChe = list.get(position);
		// A create_time of "0" skips the parsing and formatting below.
		if (!daChe.getCreate_time().equals("0")) {
			// server time is in seconds, append "000" for milliseconds
			long time = Long.parseLong(daChe.getCreate_time() + "000");
			String sTime = Contacts.getFormatedDateTime(time);
			holder.tv_time.setText(sTime);
		}
		holder.tv_mesg.setText(daChe.getContent());
		
		holder.ll_bianji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,FaBuXcActivity.class);
				// The editor gets flag "0" and this row's id.
				intent.putExtra("flag", "0");
				intent.putExtra("id",daChe.getId());
				mContext.startActivity(intent);
			}
		});
		holder.ll_shanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The captured position is the index removed from list if the server reports
				// success.
				deleteData(daChe.getId(),position);
			}
		});
		return convertView;
	}
	class ViewHolder{
		ImageView img_head;
		TextView tv_userName;
		TextView tv_telPhone;
		TextView tv_mesg;
		TextView tv_time;
		LinearLayout ll_bianji;
		LinearLayout ll_shanchu;
	}
	/**
	 * uid and id go out as POST body fields. The xUtils callbacks run onStart first and then
	 * onSuccess or onFailure, so the dialog opened in onStart is closed in either outcome.
	 */
	private void deleteData(String id,final int pos){
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("id", id);
		utils.send(HttpRequest.HttpMethod.POST, "http://fxly.example/index.php?s=/Home/Api/delLift", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request only closes the dialog: there is no toast and the list is
				// unchanged.
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				
				// The body is parsed as RetBase, and an error value of 0 counts as a successful
				// delete.
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError()==0) {
					list.remove(pos);
				}
				// The server's message is toasted and the list refreshed whether or not the row
				// was removed.
				ShowToast.showToast(mContext, base.getMsg());
				notifyDataSetChanged();
			}
		
		});
	}

   
    /**
     * Each call builds a new Dialog and overwrites mDialog, so dissRoundProcessDialog closes only
     * the most recent one.
     */
    public void showRoundProcessDialog(Context mContext) {
        // swallow the home and search keys while the dialog is shown
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // Returning true consumes the key; any other key returns false and falls
                    // through to the dialog's default handling.
                    return true;
                } else {
                    return false;
                }
            }
        };

        mDialog = new Dialog(mContext, R.style.NobackDialog);
        mDialog.setOnKeyListener(keyListener);
        // The content view is set after show() and replaces the dialog's view with the animated
        // loading layout.
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }
    public void dissRoundProcessDialog() {
        // mDialog stays null until a request has started, so a dismiss before then does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
