/*
 * A full-width PopupWindow, as tall as its content, that closes on outside touches and on any
 * click it handles. Toasts and activity starts go through the context it was built with.
 */
package com.zalranex.fanxilvyou.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalranex.fanxilvyou.utils.ShowToast;

/**
 * 底部弹出框的基类（ChooseIconDialog等继承它）
 * context 须是宿主Activity：startActivityForResult 经它发出，结果回到宿主的 onActivityResult
 */
public class BasePopup extends PopupWindow implements View.OnClickListener {

	private Context mContext;

	public BasePopup(Context context) {
		super(context);
		this.mContext = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 点外面关闭
		setOutsideTouchable(true);
		// The background is fully transparent, so only the content view's own drawing shows.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public Context getContext() {
		return mContext;
	}

	public void setContentView(int layoutId) {
		// Inflated without a parent, so the layout root's layout params are not used.
		setContentView(LayoutInflater.from(mContext).inflate(layoutId, null));
	}

	public View findViewById(int id) {
		// Works only after a content view has been set.
		return getContentView().findViewById(id);
	}

	/**
	 * Returns the popup itself, so buttons wired with it run onClick and dismiss the popup.
	 */
	public View.OnClickListener getOnClickListener() {
		return this;
	}

	// 点击按钮后关闭弹框，子类再做各自的事
	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	public void showToast(String msg) {
		ShowToast.showToast(mContext, msg);
	}

	// 显示在屏幕底部
	public void show(View anchor, int x, int y) {
		// The anchor only supplies the window; x and y are offsets from the bottom-centred
		// position.
		showAtLocation(anchor, Gravity.BOTTOM, x, y);
	}

}
