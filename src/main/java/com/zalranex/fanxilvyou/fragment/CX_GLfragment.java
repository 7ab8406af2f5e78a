/*
 * A list tab tied to one parent page's id. The constructor fixes the id, the content type, the
 * parsed class, the detail screen and the layout. onAttach stores the activity, and onCreateView
 * builds the list around the adapter that the subclass returns for lieBiaos. Each time the tab
 * becomes visible, getData posts id and type to the nearby endpoint and shows a loading dialog
 * while it waits. On success it refills lieBiaos in place and tells the adapter. A tapped row
 * opens info with that item's id from getId.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略、文化遗址、营地详情页下的相关页（景点、美食、住宿、商品）：每次显示时按所属页面的id重新加载，
 * 点一项打开它的详情页
 */
public abstract class CX_GLfragment<T> extends Fragment {
	/**
	 * Stored in onAttach and used as the Context for the adapter, the dialog, toasts and the
	 * detail Intent, so it is null until the fragment is attached.
	 */
	protected Activity activity;

	/**
	 * The adapter from getAdapter is given this same list object. The list is only cleared and
	 * refilled, never reassigned, which is why notifyDataSetChanged is enough to show new data.
	 */
	protected List<T> lieBiaos = new ArrayList<T>();

	private View view;

	private AbsListView lv_gl;
	private BaseAdapter adapter;

	// 所属攻略/文化/营地的id
	private String id;
	// 内容的种类（同nearby的type）
	private String type;
	/**
	 * fastjson parses each element of the response's data array into this class.
	 */
	private Class<T> entity;
	// 点一项打开的详情页
	private Class<?> info;
	/**
	 * The layout must contain an AbsListView with id lv_gl.
	 */
	private int layout;

	private Dialog mDialog;

	public CX_GLfragment(String id, String type, Class<T> entity, Class<?> info, int layout) {
		this.id = id;
		this.type = type;
		this.entity = entity;
		this.info = info;
		this.layout = layout;
	}

	/** 列表的适配器（用lieBiaos） */
	protected abstract BaseAdapter getAdapter();

	/** 一项的id */
	protected abstract String getId(T t);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against
		// container.
		view = inflater.inflate(layout, null);
		initView();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The list is fetched again every time the tab becomes visible to the user, not just once.
		if (isVisibleToUser) {
			getData();
		}
	}

	private void initView() {
		adapter = getAdapter();
		lv_gl = (AbsListView) view.findViewById(R.id.lv_gl);
		lv_gl.setAdapter(adapter);
		lv_gl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, info);
				// The clicked position is used as an index into lieBiaos, the list the adapter was
				// built on.
				intent.putExtra("id", getId(lieBiaos.get(position)));
				startActivity(intent);
			}
		});
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 按所属页面的id取相关的内容
		params.addBodyParameter("id", id);
		// type selects which kind of content the server returns for this parent id, for example
		// "2" from the lodging subclass.
		params.addBodyParameter("type", type);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://api.example/index.php?s=/Home/Api/nearby", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The dialog appears before the request goes out and is dismissed in both
						// onFailure and onSuccess.
						showRoundProcessDialog(activity);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("cx_gl", arg0.result);
						dissRoundProcessDialog();
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// The list is cleared before the error check, so a server error leaves an
						// empty list and shows the server's msg as a toast.
						lieBiaos.clear();
						if (retBase.getError() == 0) {
							// data holds a JSON array string, and each element becomes an instance
							// of entity.
							lieBiaos.addAll(JSON.parseArray(retBase.getData(),
									entity));
						} else {
							ShowToast.showToast(activity, retBase.getMsg());
						}
						// This runs in both branches, so an emptied list is redrawn as well.
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 显示加载中的对话框，屏蔽Home键和搜索键
	 * 
	 * @param mContext
	 *            上下文
	 */
	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					// HOME and SEARCH are consumed; every other key goes on to the dialog's
					// default handling.
					return true;
				}
				return false;
			}
		};

		// Each call creates a new dialog and replaces mDialog, so dissRoundProcessDialog closes
		// whichever dialog was shown last.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * 关闭dialog
	 */
	public void dissRoundProcessDialog() {
		// This covers a call made before any dialog was shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
