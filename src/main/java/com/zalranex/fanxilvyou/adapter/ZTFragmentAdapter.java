/*
 * Reuses CXFragmentAdapter's card list for ZhuTi items, adding no behaviour of its own beyond
 * passing the list and context up.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;

import com.zalranex.fanxilvyou.entity.ZhuTi;

import java.util.List;

/**
 * 专题界面fragment的列表adapter：和出行城市的卡片一样，每张卡片进入攻略
 */
public class ZTFragmentAdapter extends CXFragmentAdapter {

	public ZTFragmentAdapter(List<ZhuTi> list, Context mContext) {
		super(list, mContext);
	}
}
