/*
 * Related-lodging tab for a guide, cultural-site or camp detail page. It reuses the list logic of
 * CX_GLfragment with JiuDianLieBiao items, asks the server for type "2", and opens
 * ZhuSuInfoActivity for the tapped hotel.
 */
package com.zalranex.fanxilvyou.fragment;

import android.widget.BaseAdapter;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.ZhuSuInfoActivity;
import com.zalranex.fanxilvyou.adapter.ZhuSuJiuDianAdapter;
import com.zalranex.fanxilvyou.entity.JiuDianLieBiao;

/**
 * 攻略、文化遗址、营地详情页下的相关住宿页
 */
public class CX_GL_Zhusufragment extends CX_GLfragment<JiuDianLieBiao> {

	public CX_GL_Zhusufragment(String id) {
		super(id, "2", JiuDianLieBiao.class, ZhuSuInfoActivity.class, R.layout.fragment_cx_gl);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new ZhuSuJiuDianAdapter(activity, lieBiaos);
	}

	@Override
	protected String getId(JiuDianLieBiao t) {
		// The returned value is sent as the "id" extra of the detail Intent.
		return t.getId();
	}
}
