/*
 * Robolectric tests of the logged-in user's favourites, reviews and messages screens. rowsOpen
 * drives all three: it logs in, waits for as many rows as it is given targets, checks the row
 * titles in order, and taps each row. For each tap it checks the screen that starts and the id it
 * passes. Each kind of review or message opens the detail screen of the item it belongs to.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalranex.fanxilvyou.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

/** 我的关注 (收藏)、我的评价和我的留言，每一行打开它说的那一页。 */
public class MineTest extends AppTestBase {

	/** 以 13800000000 打开 screen，它 listId 的列表是 titles，各行依次打开 opened[i][0]，交给它 id opened[i][1]。 */
	@SuppressWarnings("unchecked")
	private static ListView rowsOpen(Class<? extends Activity> screen, int listId, String titles, Object[][] opened) throws Exception {
		loggedIn();
		Activity mine = Robolectric.buildActivity(screen).setup().get();
		// The list must reach exactly one row per expected target.
		ListView list = loadedList(mine, listId, opened.length);
		assertEquals(titles, titles(list));
		for (int i = 0; i < opened.length; i++) {
			// Row i must start opened[i][0] and pass opened[i][1] as its id extra.
			assertEquals(opened[i][1], opens(mine, list, i, (Class<? extends Activity>) opened[i][0]).getStringExtra("id"));
		}
		return list;
	}

	@Test
	public void myFavouritesShowNewestFirstOpenByTypeAndOneIsRemoved() throws Exception {
		// Of the three favourites added, user 2's must not show; user 1's two come newest first,
		// so the note (type 7, id 1) precedes the camp (type 9, id 31).
		server.table("collects").add(JSON.parseObject("{\"uid\": \"1\", \"type\": \"9\", \"aid\": \"31\"}"));
		server.table("collects").add(JSON.parseObject("{\"uid\": \"2\", \"type\": \"1\", \"aid\": \"1\"}"));
		server.table("collects").add(JSON.parseObject("{\"uid\": \"1\", \"type\": \"7\", \"aid\": \"1\"}"));
		final ListView list = rowsOpen(GuanZhuActivity.class, R.id.ll_guanzhu, "冬天的青海湖,黄河石林营地",
				new Object[][] { { YouJiInfoActivity.class, "1" }, { ZiJiaYingDiActivity.class, "31" } });
		assertEquals("游记 湖面结了厚冰，早上日出时整片湖是粉色的。", text(row(list, 0), R.id.tv_type) + " " + text(row(list, 0), R.id.tv_content));

		// Removing the note's favourite deletes its collects row and leaves only the camp listed.
		row(list, 0).findViewById(R.id.img_delet).performClick();
		waitForToast("取消收藏");
		assertEquals("黄河石林营地", titles(list));
		assertNull(StubServer.find(server.table("collects"), "type", "7"));
	}

	@Test
	public void myReviewsOpenTheGoodsTheRestaurantTheScenicSpotOrTheHotelReviewed() throws Exception {
		// 套餐和房型的评价打开它的商家和酒店
		ListView list = rowsOpen(MyPingJiaActivity.class, R.id.lv_liuyan, "中山桥宾馆,白塔山公园,老街牛肉面,藏式长袍",
				new Object[][] { { ZhuSuInfoActivity.class, "2" }, { MenPiaoInfoActivity.class, "5" }, { MeishiInfoActivity.class, "2" },
						{ ShangPinInfoActivity.class, "1" } });
		// The first row is the room review, listed under its hotel's name with the review text.
		assertEquals("离中山桥很近，晚上很安静。", text(row(list, 0), R.id.tv_content));
	}

	@Test
	public void myMessagesOpenTheNoteCampGuideOrCultureSiteTheyWereLeftOn() throws Exception {
		// Each of the four kinds opens its own detail screen with the item's id.
		rowsOpen(MyLiuYanActivity.class, R.id.lv_liuyan, "黄河边的一天,兴隆山房车营地,兰州两日游,甘肃省博物馆",
				new Object[][] { { YouJiInfoActivity.class, "2" }, { ZiJiaYingDiActivity.class, "32" }, { ChuXingGongLueActivity.class, "7" },
						{ WenHuaYiZhiActivity.class, "4" } });
	}
}
