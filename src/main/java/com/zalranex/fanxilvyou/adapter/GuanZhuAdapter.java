/*
 * Binds a list of MyGuanZhu entries to item_guanzhu rows, showing title, description and a label
 * chosen from the entry's type code. Tapping a row's delete icon posts uid, aid and type to the
 * server. When the reply's error is 0, the entry is removed from the backing list and the view
 * refreshes. The uid is read once from SP_Utils in the constructor, so a later change to the
 * stored value is not picked up. A modal loading dialog opens in onStart and closes in both the
 * failure and the success callback.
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
import com.zalranex.fanxilvyou.entity.MyGuanZhu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.List;

public class GuanZhuAdapter extends BaseAdapter{
	private List<MyGuanZhu> list;
	private Context mContext;
	private LayoutInflater inflater;

	public GuanZhuAdapter(List<MyGuanZhu> list,Context mContext) {
		super();
		this.list=list;
		this.mContext=mContext;
		this.inflater = LayoutInflater.from(mContext);
		uid = new SP_Utils(mContext, "uid").getData();
	}
	
	/**
	 * Swaps in the caller's list by reference instead of copying it, so deletes later remove from
	 * that same list; notifyDataSetChanged makes the view call getCount and getView again.
	 */
	public void upData(List<MyGuanZhu> list){
		this.list=list;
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
		
		// The position doubles as the id, so ids of later rows shift down by one after an entry is
		// removed.
		return position;
	}
	/**
	 * Set once in the constructor and sent as the uid body parameter with every delete request.
	 */
	private String uid;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoder=null;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder kept in its tag, which avoids repeated findViewById calls.
		if (convertView==null) {
			hoder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_guanzhu, null);
			hoder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			hoder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			hoder.tv_type=(TextView)convertView.findViewById(R.id.tv_type);
			hoder.ll_all=(LinearLayout)convertView.findViewById(R.id.ll_all);
			hoder.img_delet=(ImageView)convertView.findViewById(R.id.img_delet);
			convertView.setTag(hoder);
		}else {
			hoder=(ViewHolder)convertView.getTag();
		}
		final MyGuanZhu gz=list.get(position);
		hoder.tv_content.setText(gz.getDescription());
		hoder.tv_title.setText(gz.getTitle());
		final String type=gz.getType();
		// Codes "1" to "9" each pick a label; any other code leaves tv_type as it was, so a
		// recycled row keeps the text from the entry it showed before.
		if (type.equals("1")) {
			hoder.tv_type.setText("商品");
		}else if (type.equals("2")) {
			hoder.tv_type.setText("文化");
		}else if (type.equals("3")) {
			hoder.tv_type.setText("商家");
		}else if (type.equals("4")) {
			hoder.tv_type.setText("活动");
		}else if (type.equals("5")) {
			hoder.tv_type.setText("酒店");
		}else if (type.equals("6")) {
			hoder.tv_type.setText("汽车");
		}else if (type.equals("7")) {
			hoder.tv_type.setText("游记");
		}else if (type.equals("8")) {
			hoder.tv_type.setText("景点");
		}else if (type.equals("9")) {
			hoder.tv_type.setText("营地");
		}
		// A new listener is set on every bind and replaces the old one, so the captured gz, type
		// and position belong to the entry now shown.
		hoder.img_delet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("uid", uid);
				params.addBodyParameter("aid", gz.getAid());
				params.addBodyParameter("type", type);
				
				http.send(HttpRequest.HttpMethod.POST,
						"http://api.example/index.php?s=/Home/Api/collect", params,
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
								Log.i("shoucang", arg0.result);
								RetBase rsBase = JSON.parseObject(arg0.result,
										RetBase.class);
								// Only an error of 0 removes the entry at the captured position;
								// the server message is toasted and the list refreshed on every
								// successful reply.
								if (rsBase.getError()==0) {
									list.remove(position);
								}
								ShowToast.showToast(mContext, rsBase.getMsg());
								notifyDataSetChanged();
							}
						});
				
			}
		});
		
		return convertView;
	}
	
	
	 /**
	  * Holds only the most recently shown loading dialog, so dissRoundProcessDialog dismisses the
	  * newest one if several were opened.
	  */
	 private Dialog mDialog;

		
		public void showRoundProcessDialog(Context mContext) {
			// Returning true consumes Home and Search presses while the dialog is up; every other
			// key returns false and gets default handling.
			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {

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
			// Guards against a dismiss call before any dialog has been created.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
	
	/**
	 * Starts the given activity class with id passed as the "id" extra.
	 */
	private void intentActivity(Class cla,String id){
		Intent intent=new Intent(mContext, cla);
		intent.putExtra("id", id);
		mContext.startActivity(intent);
	}

	class ViewHolder{
		TextView tv_title,tv_content,tv_type;
		LinearLayout ll_all;
		ImageView img_delet;
		
	}

}
