/*
 * Fetches the delivery trace of one order and lists each stop with its time. initView reads the
 * user id from stored preferences and the order number from the "tag" extra. getData then posts
 * both values to the logistics endpoint. On success, the shared list is cleared and refilled with
 * the returned traces, and the adapter, which holds that same list, redraws. A round progress
 * dialog is shown from the request's start until it succeeds or fails.
 */
package com.zalranex.fanxilvyou;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.activity.BaseActivity;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.WuLiu_Data;
import com.zalranex.fanxilvyou.entity.WuLiu_Traces;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看物流：订单的物流轨迹
 */
public class WuLiuActivity extends BaseActivity {
	private Context mContext;
	private String uid;
	/** 订单号 */
	private String tag;
	private ListView lv_wuliu;
	private WuLiuAdapter adapter;
	/**
	 * The adapter is given this same list object, so filling it in place and then notifying is
	 * enough to refresh the rows.
	 */
	private List<WuLiu_Traces> list = new ArrayList<WuLiu_Traces>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuliu);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("查看物流");
		initView();
		// getData reads uid and tag and updates the adapter, so it must run after initView.
		getData();
	}

	private void initView() {
		uid = new SP_Utils(mContext, "uid").getData();
		tag = getIntent().getStringExtra("tag");
		adapter = new WuLiuAdapter(mContext, list);
		lv_wuliu = (ListView) findViewById(R.id.lv_wuliu);
		lv_wuliu.setAdapter(adapter);
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("tag", tag);
		utils.send(HttpRequest.HttpMethod.POST, "http://fxly.example/index.php?s=/Home/Api/logistics", params, new RequestCallBack<String>() {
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
				Log.i("wuliu", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error check, so a server error or a reply without
				// traces leaves the list empty instead of showing old rows.
				list.clear();
				// An error value of 0 means success. The data field holds a JSON string that is
				// parsed a second time into WuLiu_Data.
				if (base.getError() == 0) {
					WuLiu_Data data = JSON.parseObject(base.getData(), WuLiu_Data.class);
					// A null traces list is skipped, which leaves the screen empty.
					if (data.getTraces() != null) {
						list.addAll(data.getTraces());
					}
				} else {
					// For any other error code, the server's own message is shown as a toast.
					ShowToast.showToast(mContext, base.getMsg());
				}
				// The same list instance is passed back, so the call mainly triggers
				// notifyDataSetChanged.
				adapter.upData(list);
			}
		});
	}

	/**
	 * 物流轨迹列表：地点、时间
	 */
	static class WuLiuAdapter extends BaseAdapter {
		private List<WuLiu_Traces> list;
		private LayoutInflater inflater;

		public WuLiuAdapter(Context mContext, List<WuLiu_Traces> list) {
			this.list = list;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Replaces the backing list reference and redraws. The activity always passes its own list
		 * here.
		 */
		public void upData(List<WuLiu_Traces> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the child views are
			// looked up only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_wuliu, null);
				holder.tv_didian = (TextView) convertView.findViewById(R.id.tv_didian);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			WuLiu_Traces t = list.get(position);
			// Each row shows the trace's station text and its time string exactly as the server
			// sent them.
			holder.tv_didian.setText(t.getAcceptStation());
			holder.tv_time.setText(t.getAcceptTime());
			return convertView;
		}

		static class ViewHolder {
			TextView tv_didian, tv_time;
		}
	}
}
