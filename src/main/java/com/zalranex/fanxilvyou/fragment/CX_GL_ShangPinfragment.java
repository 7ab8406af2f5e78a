/*
 * Specialises CX_GLfragment for ShangChengShangpin rows with a fixed constructor setup and two
 * overrides.
 */
package com.zalranex.fanxilvyou.fragment;

import android.widget.BaseAdapter;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.ShangPinInfoActivity;
import com.zalranex.fanxilvyou.adapter.ShangChengAdapter;
import com.zalranex.fanxilvyou.entity.ShangChengShangpin;

/**
 * 攻略、文化遗址、营地详情页下的相关商品页
 */
public class CX_GL_ShangPinfragment extends CX_GLfragment<ShangChengShangpin> {

	public CX_GL_ShangPinfragment(String id) {
		// Uses fragment_cx_gl_sp rather than the shared fragment_cx_gl layout, along with "6" and
		// ShangPinInfoActivity.
		super(id, "6", ShangChengShangpin.class, ShangPinInfoActivity.class, R.layout.fragment_cx_gl_sp);
	}

	@Override
	protected BaseAdapter getAdapter() {
		// ShangChengAdapter takes the list first and the activity second, the reverse of the other
		// adapters here.
		return new ShangChengAdapter(lieBiaos, activity);
	}

	@Override
	protected String getId(ShangChengShangpin t) {
		return t.getId();
	}
}
