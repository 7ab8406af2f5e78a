/*
 * Robolectric tests of the home screen. Each test builds HomeActivity and idles the main looper,
 * then reads or clicks its views. The three bottom tabs are checked by the ViewPager page they
 * select and by the R.color.zt highlight on the chosen tab. Each button in the entry row ll_rukou
 * is clicked by its text through openEntry and checked against the activity it starts. LoginTest
 * reuses openEntry to reach the login screen.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.Activity;

import com.zalranex.fanxilvyou.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

	/** 主页打开在「首页」，底部三个标签；首页的入口打开各自的页面。 */
	@Test
	public void homeOpensOnShouYeWithThreeTabsAndEntries() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Idling runs the work the activity posted during setup, so the pager and the entry
		// buttons have settled before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.myviewpager)).getCurrentItem());
		TextView shouye = (TextView) home.findViewById(R.id.tv_shouye);
		assertEquals("首页", shouye.getText().toString());
		assertEquals("商城", ((TextView) home.findViewById(R.id.tv_shangcheng)).getText().toString());
		assertEquals("我的", ((TextView) home.findViewById(R.id.tv_wode)).getText().toString());
		// The selected tab is drawn in R.color.zt; page 0 is current at start, so 首页 carries it.
		assertEquals(home.getResources().getColor(R.color.zt), shouye.getCurrentTextColor());

		openEntry(home, "登录");
		next(home, LoginActivity.class);
	}

	/** 商城、我的两个标签翻到各自的页；首页的每个入口打开它的页面，页面建得起来。 */
	@Test
	public void everyTabAndEntryOpensItsScreen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) home.findViewById(R.id.myviewpager);
		home.findViewById(R.id.tv_shangcheng).performClick();
		assertEquals(1, pager.getCurrentItem());
		home.findViewById(R.id.tv_wode).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(home.getResources().getColor(R.color.zt), ((TextView) home.findViewById(R.id.tv_wode)).getCurrentTextColor());
		// Returning to page 0 before the loop, so every entry is clicked from the first page's
		// state.
		home.findViewById(R.id.tv_shouye).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Pairs of entry text and the screen it must start; 出行城市 and 专题四 both lead to
		// ZhuTiActivity, and all pairs are clicked in turn on the same home instance.
		Object[][] entries = { { "门票", MenPiaoActivity.class }, { "住宿", ZhuSuSouSuoActivity.class },
				{ "美食", MeiShiActivity.class }, { "附近", FuJinActivity.class }, { "自驾游营地", ZiJiaActivity.class },
				{ "租车", ZuCheActivity.class }, { "搭车同游", DaCheActivity.class }, { "游记", YouJiActivity.class },
				{ "限时特卖", TeMaiActivity.class }, { "特卖商品", XianShiTeMaiInfoActivity.class },
				{ "户外集结令", XianluActivity.class }, { "商品搜索", SoushuoActivity.class }, { "玩法", WanFaActivity.class },
				{ "文化", WenhuaActivity.class }, { "民俗文化", MinSuWenHuaActivity.class },
				{ "美食文化", YinShiWenHuaActivity.class }, { "出行攻略", ChuXingActivity.class },
				{ "出行城市", ZhuTiActivity.class }, { "专题四", ZhuTiActivity.class } };
		for (Object[] entry : entries) {
			openEntry(home, (String) entry[0]);
			next(home, (Class<? extends Activity>) entry[1]);
		}
	}

	/** 点首页上文字为 word 的入口。 */
	static void openEntry(HomeActivity home, String word) {
		LinearLayout entries = (LinearLayout) home.findViewById(R.id.ll_rukou);
		// Linear scan: the first child whose text equals word is clicked and the method returns;
		// every child is cast to Button, so a child of another type fails with ClassCastException.
		for (int i = 0; i < entries.getChildCount(); i++) {
			Button entry = (Button) entries.getChildAt(i);
			if (entry.getText().toString().equals(word)) {
				entry.performClick();
				return;
			}
		}
		// Reached only when no child matched, so a renamed or removed entry fails with its text in
		// the message.
		throw new AssertionError("no entry " + word);
	}
}
