/*
 * Builds a shop home page with a rotating banner, dot indicators, five recommended-product slots,
 * a category grid and a "guess you like" grid. Each section is filled by a POST to the remote API,
 * parsed first into RetBase and then into entity lists. The banner loads once, when the view is
 * created. Whenever setUserVisibleHint reports true, the category, recommendation and like
 * requests run again and a fresh five-second rotation timer starts; the timer is cancelled when
 * the page is hidden or destroyed. The timer posts message 1 to a main-thread Handler, which turns
 * the pager. onPageSelected keeps the shared location index and the dots in step with manual
 * swipes. Taps on grids, banners and slots open detail activities, passing an "id" extra.
 */
package com.zalranex.fanxilvyou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalranex.fanxilvyou.activity.FuShiActivity;
import com.zalranex.fanxilvyou.activity.ShangPinInfoActivity;
import com.zalranex.fanxilvyou.adapter.LanMuAdapter;
import com.zalranex.fanxilvyou.adapter.ShangChengAdapter;
import com.zalranex.fanxilvyou.adapter.ViewPagerAdp;
import com.zalranex.fanxilvyou.entity.Banner;
import com.zalranex.fanxilvyou.entity.LanMu;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.ShangChengShangpin;
import com.zalranex.fanxilvyou.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShangchengFagment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private Activity activity;
	private MyGridView gv_cate, gv_like;
	private ViewPager ad_vp;
	private RelativeLayout rl_tj1, rl_tj2, rl_tj3, rl_tj4, rl_tj5, rl_fl1,
			rl_fl2, rl_fl3, rl_fl4, rl_fl5, rl_fl6, rl_fl7, rl_fl8;// 模块推荐
																	// view里面的控件
	private ShangChengAdapter adapter;
	/**
	 * Backs gv_like through its adapter; it is cleared on every like reply, so an error reply
	 * empties the grid.
	 */
	private List<ShangChengShangpin> list = new ArrayList<ShangChengShangpin>();// 猜你喜欢集合
	/**
	 * Holds the recommended items; onClick reads indices 0 to 4 from it, and an empty list means
	 * no reply has been kept yet.
	 */
	private List<ShangChengShangpin> list2 = new ArrayList<ShangChengShangpin>();
	private ViewPagerAdp pagerAdapter;
	private LanMuAdapter lanMuAdapter;
	/**
	 * Backs the category grid; item clicks read from this list, so it must stay in step with what
	 * lanMuAdapter shows.
	 */
	private List<LanMu> lanMus = new ArrayList<LanMu>();
	/**
	 * Only the most recently shown loading dialog is kept here, so dissRoundProcessDialog
	 * dismisses just that one.
	 */
	private Dialog mDialog;

	private View view;
	private TextView tv_tj1, tv_tj2, tv_tj3, tv_tj4, tv_tj5, tv_tj1_content,
			tv_tj2_content, tv_tj3_content, tv_tj4_content, tv_tj5_content;
	private ImageView iv_tj1, iv_tj2, iv_tj3, iv_tj4, iv_tj5;
	private TimerTask task;
	/**
	 * Index of the banner page shown now, written by both the Handler tick and onPageSelected so
	 * that auto-rotation continues from a page the user swiped to.
	 */
	private int location;
	private View view1;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * A daemon Timer, so its thread does not keep the process alive; once cancelled it cannot
	 * schedule again, which is why setUserVisibleHint makes a new one.
	 */
	private Timer timer = new Timer(true);
	private ArrayList<View> views1;
	private LinearLayout ll_add_four;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before getBanner, because the banner callback writes into ad_vp and
		// ll_add_four, which initView looks up.
		view = inflater.inflate(R.layout.fragment_shangcheng, null);
		initView();
		getBanner();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 页面销毁时停下轮播
		timer.cancel();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getLanMu();// 初始化gridview
			getShangPin();// 推荐商品
			getLike();// 底部猜你喜欢
			location = 0;
			// A cancelled java.util.Timer throws IllegalStateException on schedule, so each
			// visible spell gets a new Timer.
			timer = new Timer(true);
			createTimerTask();
			// The first tick comes after 5000 ms, then one every 5000 ms; location is reset to 0,
			// so the first tick moves the pager to page 1.
			timer.schedule(task, 5000, 5000);
		} else {
			// purge drops the cancelled tasks from the timer's queue; a later visible spell builds
			// a new Timer anyway.
			timer.cancel();
			timer.purge();
		}
	}

	private void initView() {

		ad_vp = (ViewPager) view.findViewById(R.id.ad_vp); // 轮播
		ll_add_four=(LinearLayout) view.findViewById(R.id.ll_add_four);//添加轮播小圆点
		// 顶部模块推荐的控件
		tv_tj1 = (TextView) view.findViewById(R.id.tv_tj1);
		tv_tj2 = (TextView) view.findViewById(R.id.tv_tj2);
		tv_tj3 = (TextView) view.findViewById(R.id.tv_tj3);
		tv_tj4 = (TextView) view.findViewById(R.id.tv_tj4);
		tv_tj5 = (TextView) view.findViewById(R.id.tv_tj5);

		tv_tj1_content = (TextView) view.findViewById(R.id.tv_tj1_content);
		tv_tj2_content = (TextView) view.findViewById(R.id.tv_tj2_content);
		tv_tj3_content = (TextView) view.findViewById(R.id.tv_tj3_content);
		tv_tj4_content = (TextView) view.findViewById(R.id.tv_tj4_content);
		tv_tj5_content = (TextView) view.findViewById(R.id.tv_tj5_content);

		iv_tj1 = (ImageView) view.findViewById(R.id.iv_tj1);
		iv_tj2 = (ImageView) view.findViewById(R.id.iv_tj2);
		iv_tj3 = (ImageView) view.findViewById(R.id.iv_tj3);
		iv_tj4 = (ImageView) view.findViewById(R.id.iv_tj4);
		iv_tj5 = (ImageView) view.findViewById(R.id.iv_tj5);

		rl_tj1 = (RelativeLayout) view.findViewById(R.id.rl_tj1);
		rl_tj2 = (RelativeLayout) view.findViewById(R.id.rl_tj2);
		rl_tj3 = (RelativeLayout) view.findViewById(R.id.rl_tj3);
		rl_tj4 = (RelativeLayout) view.findViewById(R.id.rl_tj4);
		rl_tj5 = (RelativeLayout) view.findViewById(R.id.rl_tj5);

		rl_fl1 = (RelativeLayout) view.findViewById(R.id.rl_fl1);
		rl_fl2 = (RelativeLayout) view.findViewById(R.id.rl_fl2);
		rl_fl3 = (RelativeLayout) view.findViewById(R.id.rl_fl3);

		rl_fl4 = (RelativeLayout) view.findViewById(R.id.rl_fl4);
		rl_fl5 = (RelativeLayout) view.findViewById(R.id.rl_fl5);
		rl_fl6 = (RelativeLayout) view.findViewById(R.id.rl_fl6);

		rl_fl7 = (RelativeLayout) view.findViewById(R.id.rl_fl7);
		rl_fl8 = (RelativeLayout) view.findViewById(R.id.rl_fl8);

		lanMuAdapter = new LanMuAdapter(lanMus, activity);
		gv_cate = (MyGridView) view.findViewById(R.id.gv_cate);
		gv_cate.setAdapter(lanMuAdapter);
		gv_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, FuShiActivity.class);
				// Position indexes lanMus directly, and the same position is also passed along so
				// the opened screen knows which category was tapped.
				intent.putExtra("id", lanMus.get(position).getId());
				intent.putExtra("title", lanMus.get(position).getTitle());
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		// 下方猜你喜欢的gv
		adapter = new ShangChengAdapter(list, activity);
		gv_like = (MyGridView) view.findViewById(R.id.gv_like);
		gv_like.setAdapter(adapter);
		gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, ShangPinInfoActivity.class);
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});

		// Registers this fragment so onPageSelected can update location and the dots after swipes
		// as well as timer moves.
		ad_vp.setOnPageChangeListener(this);
		rl_tj1.setOnClickListener(this);
		rl_tj2.setOnClickListener(this);
		rl_tj3.setOnClickListener(this);
		rl_tj4.setOnClickListener(this);
		rl_tj5.setOnClickListener(this);
		rl_fl1.setOnClickListener(this);
		rl_fl2.setOnClickListener(this);
		rl_fl3.setOnClickListener(this);
		rl_fl4.setOnClickListener(this);
		rl_fl5.setOnClickListener(this);
		rl_fl6.setOnClickListener(this);
		// rl_fl2 to rl_fl8 share this listener, but onClick has no case for them, so tapping them
		// does nothing.
		rl_fl7.setOnClickListener(this);
		rl_fl8.setOnClickListener(this);
	}

	private ArrayList<Banner> banners = new ArrayList<Banner>();
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs on the main thread, because the Handler is created there, so touching ad_vp
			// here is allowed even though the Timer thread sends the message.
			case 1:
				location++;
				// Wraps to the first page; with three banners, location 2 becomes 3, equals the
				// size, and is reset to 0.
				if (location == banners.size()) {
					location = 0;
				}
				ad_vp.setCurrentItem(location);
				// Replaces only the task field; the repeating schedule keeps firing the task that
				// was passed to timer.schedule.
				createTimerTask();
				break;

			default:
				break;
			}

		}
	};

	private void getBanner() {

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/shopBanner",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("shopbanner_error", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("shopbanner", arg0.result);
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						if (base.getError() == 0) {
							imageViews.clear();
							// Each banner inflates a linshiview into this list, but only
							// imageViews reaches the pager adapter.
							views1 = new ArrayList<View>();
							views1.clear();
							// Old dots are removed so a repeated load does not stack a second row
							// of indicators.
							ll_add_four.removeAllViews();
							banners.clear();
							banners.addAll(JSON.parseArray(base.getData(),
									Banner.class));

							for (int i = 0; i < banners.size(); i++) {
								final Banner lunBo = banners.get(i);
								ImageView imageView = new ImageView(activity);
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								Glide.with(activity)
										.load("http://api.example/" + lunBo.getPic())
										.into(imageView);
								view1 = View.inflate(activity, R.layout.linshiview, null);
								views1.add(view1);
								ImageView imageView2=null;
								// The first dot starts red because the pager opens on page 0;
								// onPageSelected recolors the dots after that.
								if (0 == i) {
									 imageView2 = new ImageView(activity);
									imageView2.setBackgroundResource(R.drawable.dot_red);
								} else {
									 imageView2 = new ImageView(activity);
									imageView2.setBackgroundResource(R.drawable.dot_white);
								}
								
								
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// Gives 12 px of space on each side of a dot, so neighbouring dots
								// sit 24 px apart.
								params.setMargins(12, 0, 12, 0);
								imageView2.setLayoutParams(params);
								
								imageViews.add(imageView);
								ll_add_four.addView(imageView2);

								imageView
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// A banner with an empty url is not clickable;
												// otherwise the url is sent as the product id to the
												// detail screen.
												if (!lunBo.getUrl().equals("")) {
													Intent intent = new Intent(
															activity,
															ShangPinInfoActivity.class);
													intent.putExtra("id",
															lunBo.getUrl());
													startActivity(intent);
												}
											}
										});
							}

						}
						// Runs even when error is not 0, and then the pager gets whatever is
						// already in imageViews.
						pagerAdapter = new ViewPagerAdp(imageViews, activity);
						ad_vp.setAdapter(pagerAdapter);
					}
				});
	}

	private void getLanMu() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sends an empty RequestParams, so the POST carries no form fields.
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/goodsCate", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("lanmu", arg0.result);
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						// Cleared before the error check, so an error reply leaves the category
						// grid empty rather than stale.
						lanMus.clear();
						if (base.getError() == 0) {
							lanMus.addAll(JSON.parseArray(base.getData(),
									LanMu.class));
						}
						lanMuAdapter.upData(lanMus);

					}
				});
	}

	/*
	 * 底部商品“猜你喜欢”
	 */
	private void getLike() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/assumeLike",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog opens when the request starts and is dismissed on
						// both failure and success.
						showRoundProcessDialog(activity);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dissRoundProcessDialog();
						Log.i("sc_like", arg0.result);
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						list.clear();
						if (base.getError() == 0) {
							list.addAll(JSON.parseArray(base.getData(),
									ShangChengShangpin.class));

						}
						adapter.upData(list);
					}
				});

	}

	/*
	 * 推荐商品接口
	 */
	private void getShangPin() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?s=/Home/Api/recommendGoodsList",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("shangpin", arg0.result);
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						list2.clear();
						// When error is 0, the reply must hold at least five items, because slots
						// 1 to 5 read indices 0 to 4 directly.
						if (base.getError() == 0) {
							list2.addAll(JSON.parseArray(base.getData(),
									ShangChengShangpin.class));
							tv_tj1.setText(list2.get(0).getTitle());
							tv_tj2.setText(list2.get(1).getTitle());
							tv_tj3.setText(list2.get(2).getTitle());
							tv_tj4.setText(list2.get(3).getTitle());
							tv_tj5.setText(list2.get(4).getTitle());
							Glide.with(activity)
									.load("http://api.example/"
											+ list2.get(0).getPic())
									.into(iv_tj1);
							Glide.with(activity)
									.load("http://api.example/"
											+ list2.get(1).getPic())
									.into(iv_tj2);
							Glide.with(activity)
									.load("http://api.example/"
											+ list2.get(2).getPic())
									.into(iv_tj3);
							Glide.with(activity)
									.load("http://api.example/"
											+ list2.get(3).getPic())
									.into(iv_tj4);
							Glide.with(activity)
									.load("http://api.example/"
											+ list2.get(4).getPic())
									.into(iv_tj5);
							// Shows the price, then the unit 元, then the spec; a price of 12 with
							// spec 500g reads "12元500g".
							tv_tj1_content
									.setText(list2.get(0).getPrice() + "元"
											+ list2.get(0).getSpec());
							tv_tj2_content
									.setText(list2.get(1).getPrice() + "元"
											+ list2.get(1).getSpec());
							tv_tj3_content
									.setText(list2.get(2).getPrice() + "元"
											+ list2.get(2).getSpec());
							tv_tj4_content
									.setText(list2.get(3).getPrice() + "元"
											+ list2.get(3).getSpec());
							tv_tj5_content
									.setText(list2.get(4).getPrice() + "元"
											+ list2.get(4).getSpec());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// 推荐商品还没到 (或出错) 时推荐位不打开
		if (list2.isEmpty() && v.getId() != R.id.rl_fl1) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_tj1:// 推荐5个点击事件
			intentInfo(list2.get(0).getId());
			break;
		case R.id.rl_tj2:
			intentInfo(list2.get(1).getId());
			break;
		case R.id.rl_tj3:
			intentInfo(list2.get(2).getId());
			break;
		case R.id.rl_tj4:
			intentInfo(list2.get(3).getId());
			break;
		case R.id.rl_tj5:
			intentInfo(list2.get(4).getId());
			break;
		case R.id.rl_fl1:
			// Opens FuShiActivity with no id, title or position extras, unlike a category grid
			// tap.
			Intent intent = new Intent(activity, FuShiActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void intentInfo(String id) {
		Intent intent = new Intent(activity, ShangPinInfoActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * 加载提示
	 * 
	 * @param mContext
	 */
	public void showRoundProcessDialog(Context mContext) {
		// Returning true consumes HOME and SEARCH presses sent to the dialog; other keys, BACK
		// included, fall through to the default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The content view is set after show(), and each call builds a new Dialog that replaces
		// the one in mDialog.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void createTimerTask() {
		task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the rotation index equal to the visible page, so the next tick moves on from here.
		location = arg0;
		Log.i("===arg0", arg0 + "");
		if (arg0 == banners.size() - 1) {
			Log.i("===arg0", arg0 + "");
		}
		// 被选上的是红点
		for (int i = 0; i < ll_add_four.getChildCount(); i++) {
			location = arg0;
			// Only the child whose index equals the selected page turns red; selecting page 2 of 4
			// makes dot 2 red and dots 0, 1 and 3 white.
			if (i == location) {
				((ImageView) ll_add_four.getChildAt(i))
						.setBackgroundResource(R.drawable.dot_red);
			} else {
				((ImageView) ll_add_four.getChildAt(i))
						.setBackgroundResource(R.drawable.dot_white);
			}
		}
	}

}
