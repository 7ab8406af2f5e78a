/*
 * Reuses MeiShiAdapter unchanged, showing each string as one item_meishi row.
 */
package com.zalranex.fanxilvyou.adapter;

import android.content.Context;

import java.util.List;

/**
 * 户外集结令列表，每行一条文字（同美食文章列表）
 */
public class XianluAdapter extends MeiShiAdapter {

	public XianluAdapter(Context mContext, List<String> list) {
		super(mContext, list);
	}
}
