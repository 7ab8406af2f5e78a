/*
 * Robolectric tests of points, coupons, notifications, help pages and customer service. Each test
 * builds a screen and waits for server data to show. It then follows one click into the next
 * screen or back to the server. The flows are the points rules page and records list, claiming a
 * coupon and finding it among the user's own, opening a notification, the help centre and about
 * page, and calling or complaining to customer service. The help test runs without loggedIn, while
 * the others log in first.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.fanxilvyou.activity.*;
import com.zalranex.fanxilvyou.entity.KeLingQuYouHuiQuan;
import com.zalranex.fanxilvyou.entity.MyXiaoXi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 积分、优惠券、消息、帮助和关于、客服。 */
public class ServiceTest extends AppTestBase {

	@Test
	public void pointsShowTheBalanceTheRulesAndTheRecords() throws Exception {
		loggedIn();
		final WoDeJiFenActivity jiFen = Robolectric.buildActivity(WoDeJiFenActivity.class).setup().get();
		// The balance, 1200, comes from the server for the logged-in user.
		waitFor(() -> ((TextView) jiFen.findViewById(R.id.tv_jifen)).getText().toString().equals("1200"));

		jiFen.findViewById(R.id.ll_guize).performClick();
		BangZhuInfoActivity rules = next(jiFen, BangZhuInfoActivity.class);
		// The rules are help page 520, shown through BangZhuInfoActivity.
		assertEquals("520", rules.getIntent().getStringExtra("id"));
		assertTrue(page(rules, R.id.web_info).contains("100积分可抵1元"));

		jiFen.findViewById(R.id.tv_right).performClick();
		JiFenMingXiActivity records = next(jiFen, JiFenMingXiActivity.class);
		ListView list = loadedList(records, R.id.lv_jifen, 2);
		// Record rows are fastjson JSONObjects, and row 0 is the newest, a review worth 200
		// points.
		JSONObject newest = (JSONObject) list.getAdapter().getItem(0);
		assertEquals("评价订单 200", newest.getString("title") + " " + newest.getString("score"));
	}

	@Test
	public void aClaimedCouponLeavesTheClaimListAndJoinsMine() throws Exception {
		loggedIn();
		WeiLingQuYouHuiquanActivity claim = Robolectric.buildActivity(WeiLingQuYouHuiquanActivity.class).setup().get();
		final ListView toClaim = loadedList(claim, R.id.tv_youhui, 2);
		// Coupon 2 is first in the claim list.
		assertEquals("2", ((KeLingQuYouHuiQuan) toClaim.getAdapter().getItem(0)).getId());
		// tv_lingqu on a fresh row view claims that row's coupon, which then leaves the list,
		// taking the count from 2 to 1.
		toClaim.getAdapter().getView(0, null, toClaim).findViewById(R.id.tv_lingqu).performClick();
		waitFor(() -> toClaim.getAdapter().getCount() == 1);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

		WodeYouHuiquanActivity mine = Robolectric.buildActivity(WodeYouHuiquanActivity.class).setup().get();
		ListView list = loadedList(mine, R.id.tv_youhui, 2);
		// The claimed coupon 2 appears second in the user's own list, priced at ¥30.
		assertEquals("2", ((KeLingQuYouHuiQuan) list.getAdapter().getItem(1)).getId());
		assertEquals("¥30", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_jiage)).getText().toString());
	}

	@Test
	public void aNotificationOpensWithItsTitleTimeAndText() throws Exception {
		loggedIn();
		MyXiaoXiActivity xiaoXi = Robolectric.buildActivity(MyXiaoXiActivity.class).setup().get();
		ListView list = loadedList(xiaoXi, R.id.lv_xiaoxi, 2);
		assertEquals("优惠券到账", ((MyXiaoXi) list.getAdapter().getItem(0)).getTitle());
		// Row 1 is tapped by position, and its title 欢迎加入 and its text must reach the detail
		// screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		XiaoXiInfoActivity info = next(xiaoXi, XiaoXiInfoActivity.class);
		assertEquals("欢迎加入", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(page(info, R.id.web_info).contains("送您1000积分"));
	}

	@Test
	public void theHelpCentreOpensItsPagesAndAboutUsItsOwn() throws Exception {
		// No loggedIn call here: the help centre and the about page are opened without a session.
		MySheZhiActivity sheZhi = Robolectric.buildActivity(MySheZhiActivity.class).setup().get();
		sheZhi.findViewById(R.id.ll_bangzhu).performClick();
		BangZhuZhongXinActivity help = next(sheZhi, BangZhuZhongXinActivity.class);
		ListView list = loadedList(help, R.id.lv_bangzhu, 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(page(next(help, BangZhuInfoActivity.class), R.id.web_info).contains("选好套餐"));

		sheZhi.findViewById(R.id.ll_guanyu).performClick();
		BangZhuInfoActivity about = next(sheZhi, BangZhuInfoActivity.class);
		// The about page reuses BangZhuInfoActivity and is told apart by its title extra.
		assertEquals("关于我们", about.getIntent().getStringExtra("title"));
		assertTrue(page(about, R.id.web_info).contains("西部旅游"));
	}

	@Test
	public void customerServiceShowsItsNumberCallsItAndTakesOnlyAWrittenComplaint() throws Exception {
		loggedIn();
		final KeFuActivity keFu = Robolectric.buildActivity(KeFuActivity.class).setup().get();
		final TextView phone = (TextView) keFu.findViewById(R.id.tv_phone);
		waitFor(() -> phone.getText().toString().equals("0931-8888888"));

		phone.performClick();
		// The confirm dialog's tv_boda starts ACTION_CALL with a tel: URI built from the shown
		// number.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_boda).performClick();
		Intent call = shadowOf(keFu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0931-8888888", call.getDataString());

		keFu.findViewById(R.id.btn_tousu).performClick();
		// An empty complaint only shows a toast, and no customService request is sent.
		assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
		assertFalse(server.calls.contains("customService"));
		((TextView) keFu.findViewById(R.id.et_tousu)).setText("导游迟到了一小时");
		keFu.findViewById(R.id.btn_tousu).performClick();
		waitFor(() -> keFu.isFinishing());
		assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
		// The complaint is stored as the first row of the complaints table.
		assertEquals("导游迟到了一小时", server.table("complaints").getJSONObject(0).getString("content"));
	}
}
