/*
 * Adds nothing to DiQuAdapter; it passes the context and list straight to the parent constructor,
 * so all list behavior comes from there.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;

import com.zalranex.fanxilvyou.entity.DiQu;

import java.util.List;

/**
 * 目的地选择列表（ZhuSuSouSuoActivity 的 menu_list_ad），与地区筛选相同
 */
public class AddressAdpter extends DiQuAdapter {

	public AddressAdpter(Context mContext, List<DiQu> list) {
		super(mContext, list);
	}
}
