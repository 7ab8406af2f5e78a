/*
 * Shows the user's profile page: a nickname and round head image loaded from the server, plus a
 * set of entries that each open another screen. onCreateView initialises the shared ImageLoader
 * and wires every entry to this fragment as click listener; onResume then reads the stored uid and
 * POSTs it, so the profile is refetched whenever the page returns to the foreground. On a zero
 * error code the data is parsed as YongHuZiLiao and shown; any other code blanks the name and
 * restores the placeholder head. onClick dispatches by view id, and the five order entries pass
 * different flag values to MyDingDanActivity. A loading dialog spans each request.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.GouWuCheActivity;
import com.zalranex.fanxilvyou.activity.GuanZhuActivity;
import com.zalranex.fanxilvyou.activity.KeFuActivity;
import com.zalranex.fanxilvyou.activity.MyDaCheTongYouActivity;
import com.zalranex.fanxilvyou.activity.MyDingDanActivity;
import com.zalranex.fanxilvyou.activity.MyHuoDongActivity;
import com.zalranex.fanxilvyou.activity.MyLiuYanActivity;
import com.zalranex.fanxilvyou.activity.MyPingJiaActivity;
import com.zalranex.fanxilvyou.activity.MySheZhiActivity;
import com.zalranex.fanxilvyou.activity.MyXiaoXiActivity;
import com.zalranex.fanxilvyou.activity.WeiLingQuYouHuiquanActivity;
import com.zalranex.fanxilvyou.activity.WoDeJiFenActivity;
import com.zalranex.fanxilvyou.activity.WoDeYouJiActivity;
import com.zalranex.fanxilvyou.activity.WoDeZiLiaoActivity;
import com.zalranex.fanxilvyou.activity.WodeYouHuiquanActivity;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.YongHuZiLiao;
import com.zalranex.fanxilvyou.utils.SP_Utils;
import com.zalranex.fanxilvyou.view.CircleImageView;

/**
 * 我的-fragment
 * 
 */
public class WodeFagment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Each of these layouts, and each rl_fl row below, is registered in initView with this
	 * fragment as listener; onClick tells them apart by id.
	 */
	private LinearLayout ll1, ll2, ll3, ll4, ll_dingdan;
	private RelativeLayout rl_fl1, rl_fl2, rl_fl3, rl_fl4, rl_fl5, rl_fl6,
			rl_fl7, rl_fl8, rl_fl9, rl_fl10, rl_fl11, rl_fl12, rl_fl13,rl_fl14;
	/**
	 * Reassigned on every click and used only until startActivity, so no extras carry over from
	 * one click to the next.
	 */
	private Intent mIntent;
	private Activity activity;
	private CircleImageView iv_head;
	private TextView tv_userName;
	/**
	 * Re-read through SP_Utils under the "uid" key at the start of every getData, then sent as the
	 * only body parameter.
	 */
	private String uid;
	private Dialog mDialog;
	// 图片加载器
	private ImageLoader loader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for intents, the loading dialog and SP_Utils.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wode, null);
		// Initialising here, before initView and before onResume calls getData, ensures
		// displayImage always runs on a configured loader.
		loader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(activity);
		loader.init(configuration);
		initView();
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreateView, so the views and loader exist; it also runs after
		// returning from any screen opened here, which lets a changed login or profile show up.
		getData();
	}
	private void initView() {
		iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
		tv_userName = (TextView) view.findViewById(R.id.tv_userName);
		ll_dingdan = (LinearLayout) view.findViewById(R.id.ll_dingdan);
		ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		ll3 = (LinearLayout) view.findViewById(R.id.ll3);
		ll4 = (LinearLayout) view.findViewById(R.id.ll4);
		rl_fl1 = (RelativeLayout) view.findViewById(R.id.rl_fl1);
		rl_fl2 = (RelativeLayout) view.findViewById(R.id.rl_fl2);
		rl_fl3 = (RelativeLayout) view.findViewById(R.id.rl_fl3);
		rl_fl4 = (RelativeLayout) view.findViewById(R.id.rl_fl4);
		rl_fl5 = (RelativeLayout) view.findViewById(R.id.rl_fl5);
		rl_fl6 = (RelativeLayout) view.findViewById(R.id.rl_fl6);
		rl_fl7 = (RelativeLayout) view.findViewById(R.id.rl_fl7);
		rl_fl8 = (RelativeLayout) view.findViewById(R.id.rl_fl8);
		rl_fl9 = (RelativeLayout) view.findViewById(R.id.rl_fl9);
		rl_fl10 = (RelativeLayout) view.findViewById(R.id.rl_fl10);
		rl_fl11 = (RelativeLayout) view.findViewById(R.id.rl_fl11);
		rl_fl12 = (RelativeLayout) view.findViewById(R.id.rl_fl12);
		rl_fl13 = (RelativeLayout) view.findViewById(R.id.rl_fl13);
		rl_fl14 = (RelativeLayout) view.findViewById(R.id.rl_fl14);
		
		rl_fl1.setOnClickListener(this);
		rl_fl2.setOnClickListener(this);
		rl_fl3.setOnClickListener(this);
		rl_fl4.setOnClickListener(this);
		rl_fl5.setOnClickListener(this);
		rl_fl6.setOnClickListener(this);
		rl_fl7.setOnClickListener(this);
		rl_fl8.setOnClickListener(this);
		rl_fl9.setOnClickListener(this);
		rl_fl10.setOnClickListener(this);
		rl_fl11.setOnClickListener(this);
		rl_fl12.setOnClickListener(this);
		rl_fl13.setOnClickListener(this);
		rl_fl14.setOnClickListener(this);
		// Order entries and rl_fl rows share this one listener; views without a case in onClick,
		// such as iv_head, get no listener at all.
		ll_dingdan.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);

	}

	private void getData() {
		// 每次回到这页重读：登录或退出后 uid 已变
		uid = new SP_Utils(activity, "uid").getData();
		Log.i("myZiLiao", uid);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		utils.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php?s=/Home/Api/personalData", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showRoundProcessDialog(activity);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				Log.i("myZiLiao_error", msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.i("myZiLiao", responseInfo.result);
				RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
				// A zero error code is the only path that parses the data string; a failed request
				// goes to onFailure and leaves the previous name and image untouched.
				if (retBase.getError() == 0) {
					YongHuZiLiao yongHuZiLiao = JSON.parseObject(retBase.getData(), YongHuZiLiao.class);
					tv_userName.setText(yongHuZiLiao.getNickname());
					// The image load runs only when getFace() is non-null, otherwise iv_head keeps
					// what it showed before; the address is the server base with the getPic() path
					// appended.
					if (yongHuZiLiao.getFace() != null) {
						Log.i("myZiLiao", "http://app.example/"+yongHuZiLiao.getPic());
						loader.displayImage("http://app.example/"+yongHuZiLiao.getPic(), iv_head);
					}
				} else {
					// Cancelling first stops an earlier displayImage that is still loading from
					// overwriting the placeholder set next, for example when the uid has changed
					// while the old head was downloading.
					tv_userName.setText("");
					loader.cancelDisplayTask(iv_head);
					iv_head.setImageResource(R.drawable.zhangwei_head);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each case builds a fresh Intent for its target; only the order entries and rl_fl9 add
		// extras.
		switch (v.getId()) {
		case R.id.ll1:
			// 跳转到待付款订单页面
			mIntent = new Intent(activity, MyDingDanActivity.class);
			// ll1 to ll4 send flag "1" to "4" and ll_dingdan sends "0"; flag2 is "0" for all five.
			mIntent.putExtra("flag", "1");
			mIntent.putExtra("flag2", "0");
			startActivity(mIntent);
			break;
		case R.id.ll2:
			// 跳转到待使用订单页面
			mIntent = new Intent(activity, MyDingDanActivity.class);
			mIntent.putExtra("flag", "2");
			mIntent.putExtra("flag2", "0");
			startActivity(mIntent);
			break;
		case R.id.rl_fl1:
			// 跳转到我的资料页面
			mIntent = new Intent(activity, WoDeZiLiaoActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl2:
			// 跳转到购物车页面
			mIntent = new Intent(activity, GouWuCheActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl3:
			// 跳转到我的积分页面
			mIntent = new Intent(activity, WoDeJiFenActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl4:
			// 跳转到我的关注页面
			mIntent = new Intent(activity, GuanZhuActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl5:
			// 跳转到我的评价页面
			mIntent = new Intent(activity, MyPingJiaActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl6:
			// 跳转到我的游记页面
			mIntent = new Intent(activity, WoDeYouJiActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl7:
			// 跳转到我的留言页面
			mIntent = new Intent(activity, MyLiuYanActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl8:
			// 跳转到我的搭车同游页面
			mIntent = new Intent(activity, MyDaCheTongYouActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ll3:
			// 跳转到待评论订单页面
			mIntent = new Intent(activity, MyDingDanActivity.class);
			mIntent.putExtra("flag", "3");
			mIntent.putExtra("flag2", "0");
			startActivity(mIntent);
			break;
		case R.id.ll4:
			// 跳转到申请售后订单页面
			mIntent = new Intent(activity, MyDingDanActivity.class);
			mIntent.putExtra("flag", "4");
			mIntent.putExtra("flag2", "0");
			startActivity(mIntent);
			break;
		case R.id.ll_dingdan:
			// 跳转到全部订单页面
			mIntent = new Intent(activity, MyDingDanActivity.class);
			mIntent.putExtra("flag", "0");
			mIntent.putExtra("flag2", "0");
			startActivity(mIntent);
			break;
		case R.id.rl_fl9:
			// 跳转到我的活动页面
			mIntent = new Intent(activity, MyHuoDongActivity.class);
			// The one non-order entry carrying an extra: MyHuoDongActivity receives flag "1".
			mIntent.putExtra("flag", "1");
			startActivity(mIntent);
			break;
		case R.id.rl_fl10:
			// 跳转到我的消息页面
			mIntent = new Intent(activity, MyXiaoXiActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl11:
			// 跳转到设置页面
			mIntent = new Intent(activity, MySheZhiActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl12:
			// 跳转到我的客服页面
			mIntent = new Intent(activity, KeFuActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl13:
			// 跳转到我的优惠券页面
			mIntent = new Intent(activity, WodeYouHuiquanActivity.class);
			startActivity(mIntent);
			break;
		case R.id.rl_fl14:
			// 跳转到未领取优惠券页面
			mIntent = new Intent(activity, WeiLingQuYouHuiquanActivity.class);
			startActivity(mIntent);
			break;

		// Ids without a case land here and do nothing.
		default:
			break;
		}

	}

	// 自定义加载框
	public void showRoundProcessDialog(Context mContext) {

		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Home and Search are consumed so they don't reach the dialog; other keys return
				// false and get default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		// Overwrites the previous reference, so only the latest dialog can be dismissed; onResume
		// starts a new request, and with it a new dialog, each time.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);

	}

	// 自定义dialog取消
	public void dissRoundProcessDialog() {

		// Avoids calling dismiss on null when no request has created a dialog yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}
}
