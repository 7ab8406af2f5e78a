/*
 * Lists MyTongYou records with their text, creation time and up to three pictures, which Glide
 * loads from paths appended to the server host. Tapping a picture opens BigPicActivity with that
 * picture's URL. Each row can also open FaBuTyActivity for editing or be deleted. A delete posts
 * the user id read in the constructor plus the row id, keeps a loading dialog in mDialog while the
 * request runs, and removes the row from the backing list only when the response's error code is
 * 0.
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.BigPicActivity;
import com.zalranex.fanxilvyou.activity.FaBuTyActivity;
import com.zalranex.fanxilvyou.entity.MyTongYou;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.List;

public class MyTongYouAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<MyTongYou> list;
	private String uid;
	private Dialog mDialog;
	public MyTongYouAdapter(Context mContext, List<MyTongYou> list) {
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		// Read once at construction, so later deletes reuse this value.
		uid = new SP_Utils(mContext, "uid").getData();
	}
	public void upData(List<MyTongYou> list){
		// The reference is replaced, not copied, and later delete removals act on this same list
		// object.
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
		ViewHolder vh ;
		// Inflation and child lookups happen only for a new row; a recycled view returns its
		// ViewHolder through its tag.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mytongyou, null);
			vh.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
			vh.ll_shanchu = (LinearLayout) convertView.findViewById(R.id.ll_shanchu);
			vh.ll_bianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
			vh.img1 = (ImageView) convertView.findViewById(R.id.img1);
			vh.img2 = (ImageView) convertView.findViewById(R.id.img2);
			vh.img3 = (ImageView) convertView.findViewById(R.id.img3);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		final MyTongYou ty = list.get(position);
		// The screen width is read on every bind to size the picture slots.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// each picture takes a third of the screen width
		ViewGroup.LayoutParams params1 = vh.img1.getLayoutParams();
		ViewGroup.LayoutParams params2 = vh.img2.getLayoutParams();
		ViewGroup.LayoutParams params3 = vh.img3.getLayoutParams();
		// Integer division comes first. A 1080-pixel width gives 1080/3-20 = 340, and 1000 gives
		// 333-20 = 313. Only the height is changed here.
		params1.height = width/3-20;
		params2.height = width/3-20;
		params3.height = width/3-20;
		// Seconds become milliseconds by appending "000", so "1600" is parsed as 1600000 before
		// formatting.
		vh.tv_time.setText(Contacts.getFormatedDateTime(Long.parseLong(ty.getCreate_time()+"000")));
		vh.tv_content.setText(ty.getContent());
		final String[] pic = ty.getPics();
		// With no pictures the whole strip is hidden. The other branches make it visible again,
		// because a recycled row may have hidden it.
		if (pic.length == 0) {
			vh.ll_img.setVisibility(View.GONE);
		}else if(pic.length == 1) {
			vh.ll_img.setVisibility(View.VISIBLE);
			vh.img1.setVisibility(View.VISIBLE);
			// Unused slots are INVISIBLE rather than GONE, so they keep their space in the strip.
			// Invisible views get no clicks, so the listeners below never index past the array.
			vh.img2.setVisibility(View.INVISIBLE);
			vh.img3.setVisibility(View.INVISIBLE);
			// Each stored path is appended to the fixed host prefix to form the full URL.
			Glide.with(mContext).load("http://fxly.example/"+pic[0]).into(vh.img1);
		}else if(pic.length == 2) {
			vh.ll_img.setVisibility(View.VISIBLE);
			vh.img1.setVisibility(View.VISIBLE);
			vh.img2.setVisibility(View.VISIBLE);
			vh.img3.setVisibility(View.INVISIBLE);
			Glide.with(mContext).load("http://fxly.example/"+pic[0]).into(vh.img1);
			Glide.with(mContext).load("http://fxly.example/"+pic[1]).into(vh.img2);
		}else if(pic.length == 3) {
			vh.ll_img.setVisibility(View.VISIBLE);
			vh.img1.setVisibility(View.VISIBLE);
			vh.img2.setVisibility(View.VISIBLE);
			vh.img3.setVisibility(View.VISIBLE);
			Glide.with(mContext).load("http://fxly.example/"+pic[0]).into(vh.img1);
			Glide.with(mContext).load("http://fxly.example/"+pic[1]).into(vh.img2);
			Glide.with(mContext).load("http://fxly.example/"+pic[2]).into(vh.img3);
		}
		// Listeners are replaced on every bind and capture this row's pic array, so a recycled
		// view opens the current row's picture.
		vh.img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,BigPicActivity.class);
				intent.putExtra("url","http://fxly.example/"+pic[0]);
				// The same URL is sent twice, once as a single string and once as a one-element
				// array, under separate extras.
				intent.putExtra("urlStr", new String[] { "http://fxly.example/"+pic[0] });
				mContext.startActivity(intent);
			}
		});
		vh.img2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,BigPicActivity.class);
				intent.putExtra("url","http://fxly.example/"+pic[1]);
				intent.putExtra("urlStr", new String[] { "http://fxly.example/"+pic[1] });
				mContext.startActivity(intent);
			}
		});
		vh.img3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,BigPicActivity.class);
				intent.putExtra("url","http://fxly.example/"+pic[2]);
				intent.putExtra("urlStr", new String[] { "http://fxly.example/"+pic[2] });
				mContext.startActivity(intent);
			}
		});
		vh.ll_bianji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,FaBuTyActivity.class);
				// The editor gets flag "0" and this row's id.
				intent.putExtra("flag", "0");
				intent.putExtra("id", ty.getId());
				mContext.startActivity(intent);
			}
		});
		vh.ll_shanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The captured position is the index that is removed if the server accepts the
				// delete.
				deleteData(ty.getId(),position);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout ll_img;
		LinearLayout ll_shanchu;
		LinearLayout ll_bianji;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		TextView tv_content;
		TextView tv_time;
	}
	/**
	 * uid and id go out as POST body fields. onStart runs before onSuccess or onFailure, so the
	 * dialog it opens is closed on either path.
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
				// On failure only the dialog is closed; the list stays as it was and no message is
				// shown.
				dissRoundProcessDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dissRoundProcessDialog();
				
				// The response is parsed as RetBase, and error 0 counts as success.
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError()==0) {
					list.remove(pos);
				}
				// The server's message is toasted and the list is refreshed in both the success
				// and the refusal case.
				ShowToast.showToast(mContext, base.getMsg());
				notifyDataSetChanged();
			}
		
		});
	}

   
    /**
     * Each call creates a new Dialog and overwrites mDialog, so a later dismiss reaches only the
     * latest one.
     */
    public void showRoundProcessDialog(Context mContext) {
        // swallow the home and search keys while the dialog is shown
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // True consumes the key; all other keys return false and get the dialog's
                    // default handling.
                    return true;
                } else {
                    return false;
                }
            }
        };

        mDialog = new Dialog(mContext, R.style.NobackDialog);
        mDialog.setOnKeyListener(keyListener);
        // The content view is set after show(), which replaces the dialog's view with the loading
        // animation.
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }
    public void dissRoundProcessDialog() {
        // mDialog is null until the first request starts, so an early dismiss does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
