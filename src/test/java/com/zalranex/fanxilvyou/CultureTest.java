/*
 * Covers the culture, folk, food, guide and themed-trip screens: area-tabbed lists, articles
 * loaded into a web view, related spots, food, hotels and goods on pager pages, favourites,
 * messages and sharing. Tests build each screen with the id extra its callers pass, wait for lists
 * through the base helpers, and follow row clicks into detail screens with next. Two tests hold
 * the server's lock while they leave a screen whose request is still unanswered. They then check
 * that the late reply neither shows another dialog nor fills the closed page.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.fanxilvyou.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class CultureTest extends AppTestBase {

	/** 打开文化或攻略 id，等它的页面载入。 */
	private static <T extends FragmentActivity> T article(Class<T> screen, String id, String title) throws Exception {
		// page waits for the web content first, so the title check runs after the article reply
		// has been handled.
		final T article = Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
		page(article, R.id.web_info);
		assertEquals(title, text(article, R.id.tv_title));
		return article;
	}

	/** 地区页的列表：全部页是 all (count 行)，西宁页只有 xining，点它打开 screen，带它的 id。 */
	private static void areaTabs(ActivityController<? extends FragmentActivity> shown, String all, int count, String xining, Class<? extends Activity> screen, String id) throws Exception {
		FragmentActivity host = shown.get();
		// Page 0 is the all-areas tab; pageList waits for that tab's own fragment and its row
		// count.
		assertEquals(all, titles(pageList(host, 0, R.id.lv_wenhua, count)));
		ViewPager pager = (ViewPager) host.findViewById(R.id.myviewpager);
		assertEquals("西宁", pager.getAdapter().getPageTitle(2));
		// Moving to page 2, the Xining tab, lets the pager create that page's fragment, which
		// pageList then finds by tag.
		pager.setCurrentItem(2);
		ListView list = pageList(host, 2, R.id.lv_wenhua, 1);
		assertEquals(xining, titles(list));
		list.performItemClick(null, 0, 0);
		// The opened detail screen must carry the clicked row's id, for example 5 for 塔尔寺 among
		// the culture sites.
		assertEquals(id, next(host, screen).getIntent().getStringExtra("id"));
		// 系统重建后各页还带着自己的地区
		assertEquals(all, titles(pageList(shown.recreate().get(), 0, R.id.lv_wenhua, count)));
	}

	@Test
	public void cultureSitesListByAreaTabAndARowOpensItsSite() throws Exception {
		// The title and cate_id extras choose what this WenhuaActivity lists.
		ActivityController<WenhuaActivity> culture = Robolectric.buildActivity(WenhuaActivity.class,
				new Intent().putExtra("title", "文化").putExtra("cate_id", "1")).setup();
		// 民俗、美食文化和攻略是别的类，不在文化遗址里
		areaTabs(culture, "黄河铁桥,甘肃省博物馆,塔尔寺,大昭寺", 4, "塔尔寺", WenHuaYiZhiActivity.class, "5");
	}

	@Test
	public void aCultureSiteShowsItsPageAndTheSpotsFoodHotelsAndGoodsOfItsAreaNearestFirst() throws Exception {
		WenHuaYiZhiActivity site = article(WenHuaYiZhiActivity.class, "3", "黄河铁桥");
		assertTrue(page(site, R.id.web_info).contains("铁桥又名中山桥"));
		// securePage reads the same web view again and checks the article came from the
		// cultureInfo action over HTTPS.
		securePage(site, "cultureInfo");
		// Page 0 lists spots nearest first, so 白塔山公园 comes before 五泉山公园.
		ListView spots = pageList(site, 0, R.id.lv_gl, 2);
		assertEquals("白塔山公园,五泉山公园", titles(spots));
		// The rl_2, rl_3 and rl_4 headers switch to pages 1, 2 and 3: food, hotels and goods.
		click(site, R.id.rl_2);
		assertEquals("老街牛肉面,黄河边农家菜,草原火锅", titles(pageList(site, 1, R.id.lv_gl, 3)));
		click(site, R.id.rl_3);
		assertEquals("黄河边客栈,中山桥宾馆", titles(pageList(site, 2, R.id.lv_gl, 2)));
		click(site, R.id.rl_4);
		AdapterView<?> goods = pageList(site, 3, R.id.lv_gl, 2);
		// Goods rows show their name in tv_name rather than tv_title, so titles cannot be used for
		// them.
		assertEquals("宁夏枸杞 若羌红枣", text(row(goods, 0), R.id.tv_name) + " " + text(row(goods, 1), R.id.tv_name));

		// The second spot opens ticket id 4, and the first goods row opens goods id 4.
		spots.performItemClick(null, 1, 1);
		assertEquals("4", next(site, MenPiaoInfoActivity.class).getIntent().getStringExtra("id"));
		goods.performItemClick(null, 0, 0);
		assertEquals("4", next(site, ShangPinInfoActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void aCultureSiteTakesFavouritesAndMessagesAndSharesItsPage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loggedIn();
		final WenHuaYiZhiActivity site = article(WenHuaYiZhiActivity.class, "3", "黄河铁桥");
		// The preview holds the latest message; after a post it reloads, and its first row becomes
		// the new message.
		final ListView preview = loadedList(site, R.id.lv_liuyan, 1);
		assertEquals("晚上桥上的灯很好看。", text(row(preview, 0), R.id.tv_content));
		// Culture articles are collected as type 2 under their article id, here 3; the folk and
		// food tests show the same pattern.
		favourite(site, "2", "3");

		leaveMessage(site, "好地方");
		waitFor(() -> text(row(preview, 0), R.id.tv_content).equals("好地方"));
		JSONObject message = StubServer.find(server.table("messages"), "content", "好地方");
		// The stub stores the message under group 3, with goodid equal to the site id 3.
		assertEquals("3 3", message.getString("group") + " " + message.getString("goodid"));

		// The shared text is the title, a newline, then the page link.
		assertEquals("黄河铁桥\nhttp://travel.example/index.php?s=/Service/detail/id/203.html", share(site));
	}

	@Test
	public void guidesListByAreaTabAndARowOpensItsGuide() throws Exception {
		ActivityController<ChuXingActivity> guides = Robolectric.buildActivity(ChuXingActivity.class).setup();
		areaTabs(guides, "兰州两日游,青海湖环湖攻略,初到拉萨", 3, "青海湖环湖攻略", ChuXingGongLueActivity.class, "8");
	}

	@Test
	public void aGuideShowsItsPageRelatedItemsAndTakesMessages() throws Exception {
		loggedIn();
		ChuXingGongLueActivity guide = article(ChuXingGongLueActivity.class, "8", "青海湖环湖攻略");
		securePage(guide, "cultureInfo");
		assertEquals("青海湖景区", titles(pageList(guide, 0, R.id.lv_gl, 1)));
		// 西宁没有美食商家
		click(guide, R.id.rl_2);
		// Waiting for zero rows ends once the page's list has an adapter, so it shows only that
		// the food page was created and is empty.
		pageList(guide, 1, R.id.lv_gl, 0);
		click(guide, R.id.rl_3);
		assertEquals("湟水河畔酒店", titles(pageList(guide, 2, R.id.lv_gl, 1)));

		final ListView preview = loadedList(guide, R.id.lv_liuyan, 1);
		assertEquals("租车环湖两天正好。", text(row(preview, 0), R.id.tv_content));
		leaveMessage(guide, "七月去最好");
		waitFor(() -> text(row(preview, 0), R.id.tv_content).equals("七月去最好"));
		click(guide, R.id.tv_gengduo);
		// The more-messages link opens the message list with flag 6.
		assertEquals("6", next(guide, LiuYanActivity.class).getIntent().getStringExtra("flag"));

		// 留言还在路上时离开：载入中的弹窗随页面关掉，留言之后重新载入留言不再弹出
		ActivityController<ChuXingGongLueActivity> left = Robolectric.buildActivity(ChuXingGongLueActivity.class, guide.getIntent()).setup();
		page(left.get(), R.id.web_info);
		loadedList(left.get(), R.id.lv_liuyan, 1);
		((TextView) left.get().findViewById(R.id.et_liuyan)).setText("湖边风大");
		// Counts the liuyan_wenhua log lines, which the test uses to tell when the late message
		// reload has run.
		final int loads = ShadowLog.getLogsForTag("liuyan_wenhua").size();
		int shown;
		// While the lock is held the post cannot be answered: the loading dialog shows, back and
		// destroy close it, and the number of shown dialogs is taken before the reply.
		synchronized (server) {
			click(left.get(), R.id.tv_liiuyan);
			waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
			left.get().onBackPressed();
			left.pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			shown = ShadowDialog.getShownDialogs().size();
		}
		waitFor(() -> ShadowLog.getLogsForTag("liuyan_wenhua").size() > loads);
		// After the reload is logged, the destroyed screen must not have shown any further dialog.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void themedTripsAndGuideCitiesShowFixedCardsPerRegionThatOpenTheirArticleOnTheGuideScreen() throws Exception {
		// zhuti 1 gives the themed-trip cards and zhuti 0 the guide cities, each as fixed cards
		// per region tab.
		ZhuTiActivity theme = Robolectric.buildActivity(ZhuTiActivity.class, new Intent().putExtra("zhuti", 1)).setup().get();
		ListView cards = pageList(theme, 0, R.id.lv_wenhua, 3);
		assertEquals("敦煌6日游,音乐节,西宁地区营地", titles(cards));
		click(theme, R.id.rl_2);
		assertEquals("敦煌6日游", titles(pageList(theme, 1, R.id.lv_wenhua, 1)));
		// The card's ll_all area is the click target; the second card opens article 2 on the guide
		// screen.
		row(cards, 1).findViewById(R.id.ll_all).performClick();
		// 第 n 张卡片打开第 n 篇文章
		ChuXingGongLueActivity guide = next(theme, ChuXingGongLueActivity.class);
		assertEquals("2", guide.getIntent().getStringExtra("id"));
		waitFor(() -> text(guide, R.id.tv_title).equals("一碗牛肉面"));

		ZhuTiActivity cities = Robolectric.buildActivity(ZhuTiActivity.class, new Intent().putExtra("zhuti", 0)).setup().get();
		assertEquals("拉萨,西宁,西藏", titles(pageList(cities, 0, R.id.lv_wenhua, 3)));
		click(cities, R.id.rl_4);
		assertEquals("西藏", titles(pageList(cities, 3, R.id.lv_wenhua, 1)));
	}

	@Test
	public void theFolkCultureArticleOpensItsGoodsAndAsksForALoginBeforeItsFavourite() throws Exception {
		MinSuWenHuaActivity folk = Robolectric.buildActivity(MinSuWenHuaActivity.class, new Intent().putExtra("id", "1")).setup().get();
		assertTrue(page(folk, R.id.web_info).contains("太平鼓队"));
		// The fourth goods cell, position 3, opens goods id 4.
		assertEquals("4", opens(folk, (GridView) folk.findViewById(R.id.gv_minsu), 3, ShangPinInfoActivity.class).getStringExtra("id"));
		// Without a login the favourite is refused with a toast, the login screen opens, and no
		// collect row is written.
		click(folk, R.id.right_button);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		next(folk, LoginActivity.class);
		assertTrue(server.table("collects").isEmpty());

		// 登录后回到这一页就能收藏
		loggedIn();
		// After loggedIn, the same open screen favourites as type 2 under id 1.
		favourite(folk, "2", "1");

		// 页面还在载入时按返回：答复晚到，不再填这个关掉的页面
		ActivityController<MinSuWenHuaActivity> left;
		// The reply is held back while the screen is built, left and destroyed, so it can only
		// arrive after destroy.
		synchronized (server) {
			left = Robolectric.buildActivity(MinSuWenHuaActivity.class, new Intent().putExtra("id", "1")).setup();
			left.get().onBackPressed();
			left.pause().stop().destroy();
		}
		// Once the dialog has closed, the web view of the closed screen must still hold no loaded
		// data.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf((WebView) left.get().findViewById(R.id.web_info)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void theFoodCultureArticleShowsItsPageOpensItsRestaurantsAndTakesFavourites() throws Exception {
		loggedIn();
		YinShiWenHuaActivity food = Robolectric.buildActivity(YinShiWenHuaActivity.class, new Intent().putExtra("id", "2")).setup().get();
		assertTrue(page(food, R.id.web_info).contains("一碗牛肉面开始"));
		assertEquals("一碗牛肉面", text(food, R.id.tv_titel));
		// The second restaurant row opens restaurant id 2.
		assertEquals("2", opens(food, (ListView) food.findViewById(R.id.lv_yinshi), 1, MeishiInfoActivity.class).getStringExtra("id"));
		favourite(food, "2", "2");
	}
}
