/*
 * Lists the user's points history. initView reads the user id from stored preferences, and getData
 * posts it to the integralLog endpoint. The reply's data is parsed as a JSON array whose objects
 * fill the shared list. The adapter shows each object's title, score and formatted time. A round
 * progress dialog is shown from the request's start until it succeeds or fails.
 */
package com.zalranex.fanxilvyou.activity;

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
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/*
 * 积分明细
 * */
public class JiFenMingXiActivity extends BaseActivity {

	private Context mContext;
	private String uid;
	private ListView lv_jifen;
	private JiFenMingXiAdapter adapter;
	/**
	 * Rows are kept as raw JSONObjects and read by key in getView. The adapter holds this same
	 * list.
	 */
	private List<JSONObject> list = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenmingxi);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("积分明细");
		initView();
		// getData reads uid and refreshes the adapter, so it must follow initView.
		getData();
	}

	private void initView() {
		uid = new SP_Utils(mContext, "uid").getData();
		adapter = new JiFenMingXiAdapter(mContext, list);
		lv_jifen = (ListView) findViewById(R.id.lv_jifen);
		lv_jifen.setAdapter(adapter);
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/index.php?s=/Home/Api/integralLog", params, new RequestCallBack<String>() {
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
				Log.i("jifenmingxi", arg0.result);
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// The list is cleared before the error check, so a failed reply shows an empty
				// list plus the server's message.
				list.clear();
				if (base.getError() == 0) {
					// data is a JSON array string, and each element is kept as its own JSONObject.
					list.addAll(JSON.parseArray(base.getData(), JSONObject.class));
				} else {
					ShowToast.showToast(mContext, base.getMsg());
				}
				adapter.upData(list);
			}
		});
	}

	/**
	 * 积分记录列表：原因、积分、时间
	 */
	static class JiFenMingXiAdapter extends BaseAdapter {
		private List<JSONObject> list;
		private LayoutInflater inflater;

		public JiFenMingXiAdapter(Context mContext, List<JSONObject> list) {
			this.list = list;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Swaps in the list reference and redraws. Here the activity always passes its own list.
		 */
		public void upData(List<JSONObject> list) {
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
			// A recycled row keeps its ViewHolder in its tag, so each inflated row looks up its
			// three text views only once.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_jifenmingxi, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject jl = list.get(position);
			holder.tv_title.setText(jl.getString("title"));
			// The score is shown as its raw string. The time line turns seconds into milliseconds
			// by appending "000" before parsing, so "1500000000" becomes 1500000000000, and
			// create_time must therefore be all digits.
			holder.tv_jifen.setText(jl.getString("score"));
			// create_time 为秒
			holder.tv_time.setText(Contacts.getFormatedDateTime(Long.parseLong(jl.getString("create_time") + "000")));
			return convertView;
		}

		static class ViewHolder {
			TextView tv_title, tv_jifen, tv_time;
		}
	}
}
