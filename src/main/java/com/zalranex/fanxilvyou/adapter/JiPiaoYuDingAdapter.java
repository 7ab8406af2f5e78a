/*
 * Shows one flight's cabin options in item_jipiaoyuding rows, each with its grade, the cabin code
 * in parentheses and the final price. Tapping a row's description text opens JiPiaoTuiGaiActivity
 * and passes the whole cabin entry as the "info" extra. For that, JiPiao_CabinInfos must be a type
 * putExtra accepts, such as Serializable or Parcelable.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalranex.fanxilvyou.JiPiaoTuiGaiActivity;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.JiPiao_CabinInfos;

import java.util.List;

public class JiPiaoYuDingAdapter extends BaseAdapter{
    private List<JiPiao_CabinInfos> list;
    private Context mContext;
    private LayoutInflater inflater;
	public JiPiaoYuDingAdapter(Context mContext,List<JiPiao_CabinInfos> list) {
		super();
		this.mContext = mContext;
		this.list=list;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Replaces the list reference and redraws; rows then read from the new list.
	 */
	public void upData(List<JiPiao_CabinInfos> list){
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
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Inflation and view lookup happen only for a new row; recycled rows get their holder back
		// from the tag.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.item_jipiaoyuding,null);
			holder =new ViewHolder();
			holder.tv_jicang=(TextView)convertView.findViewById(R.id.tv_jicang);
			holder.tv_shuoming=(TextView)convertView.findViewById(R.id.tv_shuoming);
			holder.tv_jiage=(TextView)convertView.findViewById(R.id.tv_jiage);
			holder.btn_yuding=(Button)convertView.findViewById(R.id.btn_yuding);
			convertView.setTag(holder);
		}else {
			holder =(ViewHolder)convertView.getTag();
		}
		final JiPiao_CabinInfos infos=list.get(position);
		holder.tv_jicang.setText(infos.getCabinGrade()+"("+infos.getCabin()+")");
		holder.tv_jiage.setText("¥"+infos.getFinallyPrice());
		// Set again on each bind, so the listener captures the entry that the recycled row shows
		// now.
		holder.tv_shuoming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, JiPiaoTuiGaiActivity.class);
				intent.putExtra("info", infos);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_jicang,tv_shuoming,tv_jiage;
		Button btn_yuding;
		
	}

}
