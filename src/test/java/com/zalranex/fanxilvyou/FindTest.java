/*
 * Checks the nearby pages and the site search against the stub server's fixed data. The nearby
 * test walks the five pager pages in order, waits for each page's list by its expected row count,
 * and opens its first row to check the detail screen and id. The search test types into the box
 * and waits on the result list. It covers a partial-word match across kinds, a term that finds
 * nothing, a reply that arrives after the box was cleared, and one query per result kind.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.zalranex.fanxilvyou.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** 附近的景点、美食、住宿、营地和活动，全站搜索。 */
public class FindTest extends AppTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void eachNearbyPageListsItsKindFromThePhoneNearestFirstAndARowOpensItsDetail() throws Exception {
		FuJinActivity nearby = Robolectric.buildActivity(FuJinActivity.class).setup().get();
		// Each entry gives the page's titles nearest the phone first, the screen its first row
		// opens, and that row's id; the row count comes from splitting the titles, for example 4
		// for hotels.
		Object[][] pages = {
				{ "白塔山公园,五泉山公园,青海湖景区", MenPiaoInfoActivity.class, "5" },
				{ "黄河边农家菜,老街牛肉面,草原火锅", MeishiInfoActivity.class, "1" },
				{ "黄河边客栈,中山桥宾馆,湟水河畔酒店,八廓街藏式客栈", ZhuSuInfoActivity.class, "1" },
				{ "兴隆山房车营地,黄河石林营地,青海湖二郎剑营地,纳木错扎西半岛营地", ZiJiaYingDiActivity.class, "32" },
				{ "黄河风情线徒步,青海湖环湖骑行,祁连山草原徒步,纳木错星空露营", HuoDongActivity.class, "41" } };
		for (int i = 0; i < pages.length; i++) {
			((ViewPager) nearby.findViewById(R.id.myviewpager)).setCurrentItem(i);
			String titles = (String) pages[i][0];
			ListView list = pageList(nearby, i, R.id.lv_wenhua, titles.split(",").length);
			assertEquals(titles, titles(list));
			assertEquals(pages[i][2], opens(nearby, list, 0, (Class<? extends Activity>) pages[i][1]).getStringExtra("id"));
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void searchFindsEveryKindAsTheUserTypesAndEachKindOpensItsScreen() throws Exception {
		SoushuoActivity search = Robolectric.buildActivity(SoushuoActivity.class).setup().get();
		final EditText box = (EditText) search.findViewById(R.id.et_sou);
		box.setText("黄河");
		// Typing alone triggers the search; 黄河 matches five items of different kinds.
		final ListView list = loadedList(search, R.id.gv_1, 5);
		assertEquals("黄河铁桥,黄河边农家菜,黄河边客栈,黄河风情线徒步,黄河石林营地", titles(list));
		// 别的单页 (积分规则) 不在搜索里
		box.setText("积分");
		loadedList(search, R.id.gv_1, 0);
		// 答复到时框里已不是它的字 (已清空)：不填列表
		final int replies = ShadowLog.getLogsForTag("sousuo").size();
		box.setText("黄河");
		box.setText("");
		waitFor(() -> ShadowLog.getLogsForTag("sousuo").size() > replies);
		assertEquals(0, list.getAdapter().getCount());

		// Each entry gives the query, the kind label shown in tv_type, the screen the row opens
		// and its id.
		Object[][] kinds = { { "长袍", "商品", ShangPinInfoActivity.class, "1" }, { "太平鼓", "文化", WenHuaYiZhiActivity.class, "1" },
				{ "农家菜", "美食", MeishiInfoActivity.class, "1" }, { "黄河边客栈", "住宿", ZhuSuInfoActivity.class, "1" },
				{ "风情线", "活动", HuoDongActivity.class, "41" }, { "房车", "营地", ZiJiaYingDiActivity.class, "32" },
				{ "五泉山", "门票", MenPiaoInfoActivity.class, "4" }, { "环湖攻略", "攻略", ChuXingGongLueActivity.class, "8" },
				{ "如何注册", "帮助中心", BangZhuInfoActivity.class, "1" }, { "关于", "关于我们", BangZhuInfoActivity.class, "502" } };
		for (final Object[] kind : kinds) {
			box.setText((String) kind[0]);
			// Requiring both a single row and the right kind keeps a late reply for the previous
			// query from passing.
			waitFor(() -> list.getAdapter().getCount() == 1 && text(row(list, 0), R.id.tv_type).equals(kind[1]));
			Intent opened = opens(search, list, 0, (Class<? extends Activity>) kind[2]);
			assertEquals(kind[3], opened.getStringExtra("id"));
			// 帮助和关于我们是同一个页面，标题不同
			if (kind[2] == BangZhuInfoActivity.class) {
				assertEquals(kind[1], opened.getStringExtra("title"));
			}
		}
	}
}
