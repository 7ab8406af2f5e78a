/*
 * Specialises CX_GLfragment for MenPiao rows through a fixed constructor setup and two hooks.
 */
package com.zalranex.fanxilvyou.fragment;

import android.widget.BaseAdapter;

import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.activity.MenPiaoInfoActivity;
import com.zalranex.fanxilvyou.adapter.MenPiaoAdapter2;
import com.zalranex.fanxilvyou.entity.MenPiao;

/**
 * 攻略、文化遗址、营地详情页下的相关景点页
 */
public class CX_GL_Jingdianfragment extends CX_GLfragment<MenPiao> {

	public CX_GL_Jingdianfragment(String id) {
		// Passes the caller's id on, with the fixed string "5", the row class, MenPiaoInfoActivity
		// and the shared fragment_cx_gl layout.
		super(id, "5", MenPiao.class, MenPiaoInfoActivity.class, R.layout.fragment_cx_gl);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new MenPiaoAdapter2(activity, lieBiaos);
	}

	@Override
	protected String getId(MenPiao t) {
		return t.getId();
	}
}
