/*
 * Binds WenHuaLieBiao items to item_wh_liebiao rows with a title, a description and a banner image
 * loaded from the API host. The image view's height is set to half the screen width, and Glide
 * decodes the picture at width by width/2 so that it fills that slot. upData replaces the list and
 * refreshes the view.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.WenHuaLieBiao;

import java.util.List;

public class WenHuaLieBiaoAdapter extends BaseAdapter {
	private List<WenHuaLieBiao> list;
	private Context mContext;
	private LayoutInflater inflater;

	public WenHuaLieBiaoAdapter(List<WenHuaLieBiao> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}
	public void upData(List<WenHuaLieBiao> list){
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
		ViewHolder vh;
		// A row is inflated only when no recycled view is offered; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_wh_liebiao, null);
			vh.img_wenhua = (ImageView) convertView.findViewById(R.id.img_wenhua);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_mesg = (TextView) convertView.findViewById(R.id.tv_mesg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_title);
		WenHuaLieBiao wenHua = list.get(position);
		vh.tv_title.setText(wenHua.getTitle());
		vh.tv_mesg.setText(wenHua.getDescription());
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = vh.img_wenhua.getLayoutParams();
		// The height is half the screen width, e.g. a screen 720 pixels wide gives a
		// 360-pixel-high image.
		params.height = width/2;
		// override makes Glide decode the image at exactly width by width/2, matching the height
		// set above rather than the image's own size.
		Glide.with(mContext).load("http://travel-api.example/" + wenHua.getPic()).override(width,width/2).into(vh.img_wenhua);
		return convertView;
	}

	class ViewHolder {
		ImageView img_wenhua;
		TextView tv_title,tv_mesg;
	}
}
