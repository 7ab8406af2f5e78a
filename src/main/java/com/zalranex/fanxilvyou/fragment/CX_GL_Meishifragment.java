/*
 * Specialises CX_GLfragment for MeiShiYuLeLieBiao rows, fixing the base settings in the
 * constructor and supplying the adapter and row id through overrides.
 */
package com.zalranex.fanxilvyou.fragment;

import android.widget.BaseAdapter;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.MeishiInfoActivity;
import com.zalranex.fanxilvyou.adapter.MeiShiAdapter2;
import com.zalranex.fanxilvyou.entity.MeiShiYuLeLieBiao;

/**
 * 攻略、文化遗址、营地详情页下的相关美食页
 */
public class CX_GL_Meishifragment extends CX_GLfragment<MeiShiYuLeLieBiao> {

	public CX_GL_Meishifragment(String id) {
		// Differs from the MenPiao variant only in the string "1", the row class,
		// MeishiInfoActivity and its adapter.
		super(id, "1", MeiShiYuLeLieBiao.class, MeishiInfoActivity.class, R.layout.fragment_cx_gl);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new MeiShiAdapter2(activity, lieBiaos);
	}

	@Override
	protected String getId(MeiShiYuLeLieBiao t) {
		return t.getId();
	}
}
