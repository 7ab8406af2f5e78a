/*
 * A base screen that puts each subclass layout inside a shared frame with a title bar, left and
 * right buttons and a right-hand text view. onCreate installs that frame and a default left
 * button, and the overridden setContentView then adds the subclass layout into the frame's content
 * area. Subclasses must call super.onCreate before setContentView or any of the bar helpers,
 * because every helper looks up views that exist only after the frame is set. The remaining
 * helpers start activities, show a loading dialog and toasts, check connectivity, hide the
 * keyboard and switch full-screen mode.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalranex.fanxilvyou.R;

public abstract class BaseActivity extends Activity {
	/**
	 * Set at the end of onCreate, so it is null until then.
	 */
	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this comes before the
		// frame layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Calls the superclass directly because this class's own setContentView expects
		// layout_content, which exists only once this frame is in place.
		super.setContentView(R.layout.activity_base);
		// The default left button has no text and closes the screen; a subclass can replace both
		// by calling setLeftButton again.
		setLeftButton("", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mContext = this;
	}

	/**
	 * 设置显示右边的ll
	 */
	public void setRight_ll_Enable() {
		LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左边按钮可用
	 */
	public void setLeftButtonEnable() {
		Button leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边按钮可用
	 */
	public void setRightButtonEnable() {
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置右边tv可用
	 */
	public void setRightTextViewEnable() {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边按钮不可用
	 */
	public void setRightButtonEnablegone() {
		// GONE also removes the button from layout, so neighbouring views can take its space.
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * 设置右边按钮1可用
	 */
	public void setRightButtonEnable1() {
		// Works on right_button1, a view separate from right_button.
		Button rightButton = (Button) findViewById(R.id.right_button1);
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边按钮背景
	 */
	public void setRightButtonBak(int id) {
		Button right_button = (Button) findViewById(R.id.right_button);
		right_button.setBackgroundResource(id);
	}

	/**
	 * Rather than replacing the window content, the layout is added to layout_content, so the
	 * title bar stays. A second call adds a second layout after the first instead of swapping it.
	 */
	@Override
	public void setContentView(int layoutResID) {

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_content);

		// Inflating with a null parent means the inflated root's layout_* attributes are not
		// applied; addView gives it default parameters.
		layout.addView(inflater.inflate(layoutResID, null));
	}

	public void setLeftButton(String text, OnClickListener onClickListener) {
		Button leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setText(text);
		leftButton.setOnClickListener(onClickListener);
	}

	public void setRightButton(String text, OnClickListener onClickListener) {
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(text);
		rightButton.setOnClickListener(onClickListener);
	}
	/**
	 * 设置右边tv
	 * @param text
	 * @param onClickListener
	 */
	public void setRightText(String text, OnClickListener onClickListener) {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(text);
		tv_right.setOnClickListener(onClickListener);
	}

	/**
	 * 设置右边按钮1的点击事件
	 * @param onClickListener
	 */
	public void setRightButton1(OnClickListener onClickListener) {
		Button rightButton = (Button) findViewById(R.id.right_button1);
		rightButton.setOnClickListener(onClickListener);
	}

	/**
	 * Makes the bar visible as well as setting its text, so a title always shows the bar; setNo
	 * hides the whole bar again.
	 */
	public void setBarTitle(String title) {
		RelativeLayout bar = (RelativeLayout) findViewById(R.id.RelativeLayoutbar);
		bar.setVisibility(View.VISIBLE);
		TextView base_title = (TextView) findViewById(R.id.base_title);
		base_title.setText(title);

	}
	public void setNo() {
		RelativeLayout bar = (RelativeLayout) findViewById(R.id.RelativeLayoutbar);
		bar.setVisibility(View.GONE);

	}

	public void turnToActivity(Class<?> cls, boolean isfinish) {
		startActivity(new Intent(BaseActivity.this, cls));
		// The new activity is started before this one finishes; finish runs only when isfinish is
		// true, and no transition is set here.
		finishWithAnim(isfinish);
	}

	public void turnToActivityForIntent(Intent it, boolean isfinish) {
		startActivity(it);
		finishWithAnim(isfinish);
	}

	public void finishWithAnim(boolean isfinish) {
		if (isfinish) {
			finish();
		}
	}

	/**
	 * Holds only the most recently shown loading dialog, so dissRoundProcessDialog dismisses that
	 * one alone.
	 */
	private Dialog mDialog;

	public void showRoundProcessDialog(Context mContext) {
		OnKeyListener keyListener = new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// HOME and SEARCH are consumed, and every other key, back included, goes on to the
				// dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;

			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);

	}

	public void dissRoundProcessDialog() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	public void showToask(String meString) {
		Toast.makeText(BaseActivity.this, meString, Toast.LENGTH_SHORT).show();

	}

	// 网络监测
	public static boolean isConn(Context context) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, this returns false; otherwise the result is that network's
		// isAvailable().
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	public void CloseInput() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so nothing is hidden.
		// HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
		if (getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/** 设置网络*/
	public static void setNetworkMethod(final Context context) {
		// Static, so any Context that can show a dialog may call it; "设置" opens system settings
		// and "取消" ends the app.
		new AlertDialog.Builder(context).setTitle("网络设置提示").setMessage("网络连接不可用1\ufffd7\ufffd1\ufffd7" +
				"是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=null;
						if (Build.VERSION.SDK_INT>10) {// 判断手机的版本是大于10的
							intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
						}else {
						    intent= new Intent();
							// On API 10 and lower, the wireless settings screen is opened through
							// an explicit component instead of the generic settings action.
							ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction(Intent.ACTION_VIEW);
						}

						context.startActivity(intent);

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// System.exit ends the whole process, not only this activity.
						System.exit(0);
					}
				}).show();
	}
	/**
	 * 设置全屏
	 */
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 退出全屏
	 */
	public void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// ANDing with the complement clears only the full-screen bit and keeps every other window
		// flag.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		// Also clears FLAG_LAYOUT_NO_LIMITS, which setFullScreen does not set.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
}
