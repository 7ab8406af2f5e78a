/*
 * Drives the shopping-cart list, where each row shows a Car item's title, line price, quantity and
 * image, with a select toggle and plus and minus buttons. Selection is kept in each Car's ischoose
 * flag ("1" selected, "0" not), which setAll and setNoAll write and getId, showZongJia and
 * getZongJia read. Quantity changes go to the server through xiuGaiData, and the row and total
 * change only after the server answers with error 0. The running total is written into the
 * TextView handed over through intview.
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
import android.widget.ImageView;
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
import com.zalranex.fanxilvyou.entity.Car;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.text.DecimalFormat;
import java.util.List;

public class CarAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it refers to the holder of the most recently bound row.
	 */
	private ViewHolder vh = null;
	private Context mContext;
	private List<Car> list;

	private LayoutInflater inflater;
	/**
	 * User id read once from SP_Utils in the constructor and sent with every quantity update.
	 */
	private String uid;
	private TextView tv;
	/**
	 * Holds the most recent loading dialog, and dissRoundProcessDialog dismisses only this one.
	 */
	private Dialog mDialog;
	public CarAdapter(Context mContext, List<Car> list) {
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		SP_Utils sp = new SP_Utils(mContext, "uid");
		uid = sp.getData();
	}

	/**
	 * Swaps in a new list and redraws; selection state comes from the flags on the new Car
	 * objects.
	 */
	public void upData(List<Car> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the TextView that showZongJia() writes the total into. Call this before any row can be
	 * tapped, because showZongJia() uses it without a null check.
	 */
	public void intview(TextView v){
		this.tv = v;
	}

	/**
	 * Marks every item selected but neither calls notifyDataSetChanged nor refreshes the total, so
	 * the caller has to do both.
	 */
	@SuppressWarnings("static-access")
	public void setAll() {
		for (int i = 0; i < list.size(); i++) {
			this.list.get(i).setIschoose("1");
		}
	}
	
	@SuppressWarnings("static-access")
	public void setNoAll() {
		for (int i = 0; i < list.size(); i++) {
			this.list.get(i).setIschoose("0");
		}
	}

	/**
	 * Joins the ids of selected items with commas and no trailing separator. Flags "1","0","1"
	 * with ids 7, 8, 9 give "7,9", and no selection gives an empty string.
	 */
	public String getId() {
		StringBuffer sb = new StringBuffer();
		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIschoose().equals("1")) {
				j += 1;
				if (j == 1) {
					sb.append(list.get(i).getId());
				} else {
					sb.append("," + list.get(i).getId());
				}
			}
		}
		return sb.toString();

	}

	/**
	 * Sums price times quantity over the selected items, parsing both from strings, and formats
	 * the result with ##0.00. Price "12.5" and num "2" give "¥25.00", and no selection gives
	 * "¥0.00". A price or num that is not a number makes parseFloat throw.
	 */
	public void showZongJia(){
		float zongjia = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIschoose().equals("1")) {
				float danjia = Float.parseFloat(list.get(i).getPrice());
				float shuliang = Float.parseFloat(list.get(i).getNum());
				zongjia += danjia*shuliang;
			}
		}
		
		DecimalFormat decimalFormat2 = new DecimalFormat("##0.00");
		String sZongJia = decimalFormat2.format(zongjia);
		tv.setText("¥"+sZongJia);
	}
	
	/**
	 * Returns the same sum as showZongJia() as the formatted string, and does not touch any view.
	 */
	public String getZongJia(){
		float zongjia = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIschoose().equals("1")) {
				float danjia = Float.parseFloat(list.get(i).getPrice());
				float shuliang = Float.parseFloat(list.get(i).getNum());
				zongjia += danjia*shuliang;
			}
		}
		
		DecimalFormat decimalFormat2 = new DecimalFormat("##0.00");
		return decimalFormat2.format(zongjia);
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_car, null);
			vh.iv_choose = (ImageView) convertView
					.findViewById(R.id.iv_choose);
			vh.iv_shangpingtu = (ImageView) convertView
					.findViewById(R.id.iv_shangpingtu);
			vh.iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
			vh.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final TextView tv_num = (TextView) convertView
				.findViewById(R.id.tv_num);
		final TextView tv_pic = (TextView) convertView
				.findViewById(R.id.tv_pic);
		
		final Car car = list.get(position);
		
		vh.tv_name.setText(car.getTitle());
		// The row price is a raw float concatenation, not the two-decimal format of the total, so
		// 12.5 × 2 shows "¥25.0".
		float danjia = Float.parseFloat(car.getPrice());
		float shuliang = Float.parseFloat(car.getNum());
		vh.tv_pic.setText("¥"+danjia*shuliang);
		vh.tv_num.setText(car.getNum());

		Glide.with(mContext).load("http://travel.example/" + car.getPic())
				.into(vh.iv_shangpingtu);

		// Any flag other than "0" draws the selected icon.
		if (car.getIschoose().equals("0")) {
			vh.iv_choose.setBackgroundResource(R.drawable.tab22);
		} else {
			vh.iv_choose.setBackgroundResource(R.drawable.tab11);
		}

		vh.iv_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the item's flag and calls notifyDataSetChanged, which redraws each visible
				// row's icon from its own flag, then recomputes the total.
				if (car.getIschoose().equals("0")) {
					Log.i("position", "position="+position);
					vh.iv_choose.setBackgroundResource(R.drawable.tab11);
					list.get(position).setIschoose("1");
					notifyDataSetChanged();
					
				} else {
					Log.i("position2", "position="+position);
					vh.iv_choose.setBackgroundResource(R.drawable.tab22);
					list.get(position).setIschoose("0");
					notifyDataSetChanged();
				}
				
				showZongJia();
			}
		});
		
		vh.iv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new quantity is derived from the text shown in the row, so "3" sends "4";
				// the row only changes once xiuGaiData's request succeeds.
				String sNum = tv_num.getText().toString();
				int num = Integer.parseInt(sNum);
				num = num+1;
				xiuGaiData(car.getId(),num+"", tv_num, car, position, tv_pic, car.getPrice());
			}
		});

		vh.iv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sNum = tv_num.getText().toString();
				int num = Integer.parseInt(sNum);
				num = num-1;
				// Quantities below 1 are refused locally with a toast and are never sent.
				if (num<1) {
					ShowToast.showToast(mContext, "最低购买1件");
				}else{
					xiuGaiData(car.getId(),num+"", tv_num, car, position, tv_pic, car.getPrice());
				}
			}
		});
		return convertView;
	}

	/**
	 * Posts uid, id and the new num to shopcartNum. On error 0 it updates the count text, the row
	 * price from the unit price danji, the Car's num and the list entry, then the total. On a
	 * network failure or a non-zero error, only the loading dialog is closed.
	 */
	private void xiuGaiData(String id,final String num,final TextView tv_num,final Car car,final int position, final TextView tv_jiage, final String danji) {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("id", id);
		params.addBodyParameter("num", num);
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/shopcartNum", params, new RequestCallBack<String>() {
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
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				if (base.getError() == 0) {
					
					tv_num.setText(num);
					float danjia = Float.parseFloat(danji);
					float shuliang = Float.parseFloat(num);
					tv_jiage.setText("¥"+danjia*shuliang);
					
					car.setNum(num);
					list.set(position, car);
					showZongJia();
				}
			}
		});
	}

	class ViewHolder {
		ImageView iv_choose, iv_jia, iv_jian, iv_shangpingtu;
		TextView tv_num, tv_pic, tv_name;
	}
	
	
	
	/**
	 * Shows a loading dialog whose key listener consumes HOME and SEARCH and lets other keys
	 * through; the content layout is set after show().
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
}
