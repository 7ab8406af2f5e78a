/*
 * Shows one travel note, picked by the intent extra "id", with its author, date, text, picture
 * grid, avatar, first message and a collect button whose icon follows the server's collect state.
 * Each onResume re-reads the login flag and uid, then calls getInfo. When the details response
 * arrives, getInfo chains into getLiuYan. Posting a message with FB_LiuYan and collecting with
 * ShouCang both reload from the server after success. The activity's fields pass the note id, the
 * returned aid and the picture paths between these calls.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.zalranex.fanxilvyou.adapter.LiuYanAdapter;
import com.zalranex.fanxilvyou.adapter.YouJiPicAdapter;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YouJiInfo;
import com.zalranex.fanxilvyou.utils.Contacts;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.utils.ShowToast;
import com.zalranex.fanxilvyou.view.CircleImageView;
import com.zalranex.fanxilvyou.view.MyGridView;
import com.zalranex.fanxilvyou.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class YouJiInfoActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private TextView tv_content, tv_userName, tv_time, tv_title;
	private MyGridView gv_pic;
	private MyListView lv_liuyan;
	private LiuYanAdapter liuYanAdapter;
	/**
	 * list_liuYans receives every parsed message; list_liuYans2 backs the adapter and holds at
	 * most the first of them.
	 */
	private List<LiuYan> list_liuYans = new ArrayList<LiuYan>();
	private List<LiuYan> list_liuYans2 = new ArrayList<LiuYan>();
	private TextView tv_liiuyan, tv_gengduo;
	private EditText et_liuyan;
	/**
	 * Picture paths relative to the server root, set by getInfo; the grid click indexes this array
	 * by grid position.
	 */
	private String[] pic;
	private LinearLayout ll_img;
	/**
	 * isLogin is compared against "yes"; liuyan holds the trimmed message text that onClick
	 * validates before FB_LiuYan sends it.
	 */
	private String isLogin, liuyan, uid;
	/**
	 * id comes from the intent and keys the details and message calls; aid is the id returned in
	 * the details, sent by ShouCang, and stays null until details load.
	 */
	private String id, aid;
	private CircleImageView img_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youjiinfo);
		mContext = this;

		setBarTitle("游记详情");
		setLeftButtonEnable();

		setRight_ll_Enable();
		// The collect button reads isLogin, which is first set in onResume; that runs after
		// onCreate and before the user can tap.
		setRightButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin.equals("yes")) {
					ShouCang();
				} else {
					ShowToast.showToast(mContext, "请登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read again on every resume, so returning from LoginActivity reloads the note with the
		// new uid.
		SP_Utils sp_Utils = new SP_Utils(mContext, "isLogin");
		isLogin = sp_Utils.getData();

		SP_Utils sp_Utils2 = new SP_Utils(mContext, "uid");
		uid = sp_Utils2.getData();
		getInfo();
	}

	private void initView() {
		// Read here because onCreate runs before onResume, whose getInfo needs id.
		id = getIntent().getStringExtra("id");

		img_head = (CircleImageView) findViewById(R.id.img_head);
		ll_img = (LinearLayout) findViewById(R.id.ll_img);

		tv_liiuyan = (TextView) findViewById(R.id.tv_liiuyan);
		tv_gengduo = (TextView) findViewById(R.id.tv_gengduo);
		et_liuyan = (EditText) findViewById(R.id.et_liuyan);

		// The adapter is bound to list_liuYans2, which getLiuYan clears and refills in place.
		liuYanAdapter = new LiuYanAdapter(mContext, list_liuYans2);
		lv_liuyan = (MyListView) findViewById(R.id.lv_liuyan);
		lv_liuyan.setAdapter(liuYanAdapter);

		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		gv_pic = (MyGridView) findViewById(R.id.gv_pic);

		tv_liiuyan.setOnClickListener(this);
		tv_gengduo.setOnClickListener(this);

		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(mContext, BigPicActivity.class);
				// The tapped picture's full URL is the server root plus its path; the whole path
				// array goes along as "urlStr" with flag "1".
				intent.putExtra("url", "http://travel.example/" + pic[position]);
				intent.putExtra("urlStr", pic);
				intent.putExtra("flag", "1");
				mContext.startActivity(intent);

			}
		});
	}

	private void getInfo() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		// When not logged in, only the note id is sent.
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/travelsInfo", params,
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
						Log.i("youjiInfo", arg0.result);
						dissRoundProcessDialog();
						try {
							RetBase retBase = JSON.parseObject(arg0.result,
									RetBase.class);
							// Error 0 means success, and data is a JSON string parsed a second
							// time into YouJiInfo; otherwise data itself is shown as a toast.
							if (retBase.getError() == 0) {
								YouJiInfo youJiInfo = JSON.parseObject(retBase.getData(), YouJiInfo.class);
								aid = youJiInfo.getId();
								tv_title.setText(youJiInfo.getTitle());
								// create_time is in seconds, and appending "000" makes
								// milliseconds: "1600000000" becomes 1600000000000L before it is
								// formatted to a day.
								tv_time.setText("发表于"
										+ Contacts.getFormatedDateTimeDay(Long
												.parseLong(youJiInfo
														.getCreate_time() + "000")));
								tv_content.setText(youJiInfo.getContent());
								tv_userName.setText(youJiInfo.getUsername());

								pic = youJiInfo.getPicture();

								YouJiPicAdapter picAdapter = new YouJiPicAdapter(
										mContext,pic);
								gv_pic.setAdapter(picAdapter);

								Glide.with(mContext)
										.load("http://travel.example/" 
												+ youJiInfo.getFace())
										.into(img_head);

								// Status 0 shows r1, any other value yisc2; ShouCang re-runs
								// getInfo so this icon follows the server after each toggle.
								int coll = youJiInfo.getCollect_status();
										
								if (coll == 0) {
									setRightButtonBak(R.drawable.r1);
								}else{
									setRightButtonBak(R.drawable.yisc2);
								}

							} else {
								ShowToast.showToast(mContext,
										retBase.getData());
							}
						} catch (Exception e) {

						}
						// Messages load only after a details response, whether or not parsing
						// succeeded; a network failure in onFailure skips them.
						getLiuYan();
					}
				});
	}

	private void getLiuYan() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("goodid", id);
		// Group "8" matches what FB_LiuYan posts and the flag onClick passes to LiuYanActivity.
		params.addBodyParameter("group", "8");
		if (isLogin.equals("yes")) {
			params.addBodyParameter("uid", uid);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/message", params,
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
						Log.i("liuyan_wenhua", arg0.result);
						dissRoundProcessDialog();
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// Both lists are cleared before refilling, so a reload after posting does
						// not duplicate entries.
						list_liuYans.clear();
						list_liuYans2.clear();
						if (retBase.getError() == 0) {

							// With error 0 the "more" link shows; e.g. 3 messages returned give
							// list_liuYans 3 items and list_liuYans2 only the first.
							tv_gengduo.setVisibility(View.VISIBLE);
							list_liuYans.addAll(JSON.parseArray(
									retBase.getData(), LiuYan.class));
							if (list_liuYans.size() > 0) {
								list_liuYans2.add(list_liuYans.get(0));
							}
						} else {
							// Any non-zero error hides the link and leaves the shown list empty.
							tv_gengduo.setVisibility(View.GONE);
						}
						liuYanAdapter.upData(list_liuYans2);
					}
				});
	}

	/**
	 * 发表留言
	 */
	private void FB_LiuYan() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// uid is sent unconditionally, because onClick calls this only when isLogin is "yes".
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("goodid", id);
		params.addBodyParameter("group", "8");
		params.addBodyParameter("content", liuyan);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://travel.example/index.php?s=/Home/Api/issueMessage", params,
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
						Log.i("liuyan_fabu", arg0.result);
						dissRoundProcessDialog();
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						// On success the input is cleared and messages reload; the server's msg is
						// toasted either way.
						if (retBase.getError() == 0) {
							et_liuyan.setText("");
							getLiuYan();
						}
						ShowToast.showToast(mContext, retBase.getMsg());

					}
				});
	}

	/**
	 * 收藏
	 */
	private void ShouCang() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The request uses aid from the last details response, with type "7".
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("aid", aid);
		params.addBodyParameter("type", "7");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/collect", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					// Failures are ignored, and no progress dialog is used for this call.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						RetBase retBase = JSON.parseObject(arg0.result,
								RetBase.class);
						if (retBase.getError() == 0) {
							getInfo();
						}
						ShowToast.showToast(mContext, retBase.getMsg());
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.tv_gengduo:

			in = new Intent(mContext, LiuYanActivity.class);
			in.putExtra("id", id);
			in.putExtra("flag", "8");
			startActivity(in);
			break;
		// The trimmed text must be non-empty and at most 50 characters: 50 passes, 51 is rejected
		// with a toast.
		case R.id.tv_liiuyan:
			if (isLogin.equals("yes")) {
				liuyan = et_liuyan.getText().toString().trim();
				if (liuyan.equals("")) {
					ShowToast.showToast(mContext, "留言不能为空");
				} else if (liuyan.length() > 50) {
					ShowToast.showToast(mContext, "留言最多50字");
				} else {
					FB_LiuYan();
				}
			} else {
				ShowToast.showToast(mContext, "请登录...");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}

			break;
		// These three cases open a single picture at fixed indexes 0, 1 and 2 of pic.
		case R.id.iv_pic:
			Intent intent = new Intent(mContext, BigPicActivity.class);
			intent.putExtra("url", "http://travel.example/" + pic[0]);
			mContext.startActivity(intent);
			break;
		case R.id.iv_pic2:
			Intent intent2 = new Intent(mContext, BigPicActivity.class);
			intent2.putExtra("url", "http://travel.example/" + pic[1]);
			mContext.startActivity(intent2);
			break;
		case R.id.iv_pic3:
			Intent intent3 = new Intent(mContext, BigPicActivity.class);
			intent3.putExtra("url", "http://travel.example/" + pic[2]);
			mContext.startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
