/*
 * Robolectric tests of the shop. They cover the shop tab on HomeActivity and the category pagers
 * in FuShiActivity. They also cover the goods and flash-sale detail screens with their picture
 * carousels, reviews, messages, favourites, cart and sharing, and the flash-sale grid. Tests click
 * through real screens and wait on adapters the server fills. Several also check the server's
 * cart, collects and messages tables, or the intents that were started. Carousel timers are
 * checked by sleeping real time, idling the main looper and comparing the current page, both while
 * a screen is alive and after it is destroyed.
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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.fanxilvyou.activity.*;
import com.zalranex.fanxilvyou.entity.LiuYan;
import com.zalranex.fanxilvyou.entity.PingJia;
import com.zalranex.fanxilvyou.entity.ShangChengShangpin;
import com.zalranex.fanxilvyou.entity.XianShiTeMai;
import com.zalranex.fanxilvyou.utils.FenXiangUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.StubServer;

/** 商城首页、分类、商品详情、评价、图片、购物车、收藏、留言、分享、限时特卖。 */
public class ShopTest extends AppTestBase {

	/** 打开商品 id 的详情页，等它载入。 */
	private static ShangPinInfoActivity goods(String id) throws Exception {
		ShangPinInfoActivity info = Robolectric
				.buildActivity(ShangPinInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
		page(info, R.id.web_info);
		return info;
	}

	private static int icon(Activity activity) {
		// Returns the resource id that right_button's background drawable was created from, read
		// through its shadow; the favourite test compares it with r1 and yisc2.
		return shadowOf(activity.findViewById(R.id.right_button).getBackground()).getCreatedFromResId();
	}

	private static String ids(AdapterView<?> list) {
		// Joins item ids in adapter order with no separator, so items 3, 1 and 5 give 315. Any
		// item that is not a XianShiTeMai is cast to ShangChengShangpin.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			ids.append(item instanceof XianShiTeMai ? ((XianShiTeMai) item).getId() : ((ShangChengShangpin) item).getId());
		}
		return ids.toString();
	}

	@Test
	public void theShopFrontShowsBannerCategoriesPicksAndLikesThatOpenTheirGoods() throws Exception {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity home = screen.get();
		// The shop tab and the first pick slot are clicked while the server object is locked,
		// before its data has been delivered.
		synchronized (server) {
			// 推荐商品还没到时点推荐位不打开什么
			home.findViewById(R.id.tv_shangcheng).performClick();
			home.findViewById(R.id.rl_tj1).performClick();
		}
		assertNull(shadowOf(home).getNextStartedActivity());
		final ViewPager banner = (ViewPager) home.findViewById(R.id.ad_vp);
		// The adapter may still be null at first, hence the null check before the three-page
		// count.
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
		GridView cate = loadedList(home, R.id.gv_cate, 3);
		loadedList(home, R.id.gv_like, 3);
		waitFor(() -> text(home, R.id.tv_tj5).equals("手绘唐卡"));
		assertEquals("398元/件", text(home, R.id.tv_tj1_content));
		// ll_add_four holds three child views.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_add_four)).getChildCount());

		// 轮播图自己翻页
		waitFor(() -> banner.getCurrentItem() == 1);
		// Child 0 of the banner opens goods 3.
		banner.getChildAt(0).performClick();
		assertEquals("3", next(home, ShangPinInfoActivity.class).getIntent().getStringExtra("id"));

		home.findViewById(R.id.rl_tj2).performClick();
		assertEquals("2", next(home, ShangPinInfoActivity.class).getIntent().getStringExtra("id"));
		GridView like = (GridView) home.findViewById(R.id.gv_like);
		like.performItemClick(null, 0, 0);
		assertEquals("4", next(home, ShangPinInfoActivity.class).getIntent().getStringExtra("id"));
		// Category index 1 opens FuShiActivity, whose id and title fields must read 2 and 特产.
		cate.performItemClick(null, 1, 1);
		FuShiActivity fuShi = next(home, FuShiActivity.class);
		assertEquals("2 特产", fuShi.id + " " + fuShi.title);

		// 离开后轮播停下
		screen.pause().stop().destroy();
		// After destroy, the page is reset to 0, 5.1 s of real time pass and the looper is idled.
		// Still being on page 0 means no flip ran.
		banner.setCurrentItem(0);
		Thread.sleep(5100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void aBannerWithoutGoodsOpensNothing() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tv_shangcheng).performClick();
		final ViewPager banner = (ViewPager) home.findViewById(R.id.ad_vp);
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
		// Jumping to page 2 makes the pager lay out its neighbours; the loop then looks for the
		// child placed two widths to the right.
		banner.setCurrentItem(2);
		waitFor(() -> banner.getChildCount() >= 2);
		int tapped = 0;
		for (int i = 0; i < banner.getChildCount(); i++) {
			// 第三页 (url 为空) 在两个页宽之外
			if (banner.getChildAt(i).getLeft() == banner.getWidth() * 2 && banner.getWidth() > 0) {
				// performClick returns true only when a click listener exists, so tapped counts
				// the clickable pages at that position.
				tapped += banner.getChildAt(i).performClick() ? 1 : 0;
			}
		}
		assertEquals(1, tapped);
		// That page had a listener yet started nothing.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aCategoryHasItsSubCategoryTabsSortedGoodsAndOpensOne() throws Exception {
		ActivityController<FuShiActivity> screen = Robolectric.buildActivity(FuShiActivity.class,
				new Intent().putExtra("id", "2").putExtra("title", "特产")).setup();
		final FuShiActivity fuShi = screen.get();
		final ViewPager pager = (ViewPager) fuShi.findViewById(R.id.myviewpager);
		// Category 2 has two sub-category tabs, and the title bar follows the selected tab.
		waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals("牛羊肉", pager.getAdapter().getPageTitle(0));
		assertEquals("牛羊肉", text(fuShi, R.id.base_title));
		pager.setCurrentItem(1);
		waitFor(() -> text(fuShi, R.id.base_title).equals("枸杞红枣"));
		// The second fragment is the 枸杞红枣 page, and its grid starts in default order 46.
		final View page = fuShi.getSupportFragmentManager().getFragments().get(1).getView();
		final GridView grid = (GridView) page.findViewById(R.id.gv_tm);
		waitFor(() -> ids(grid).equals("46"));
		// tv2 re-sorts that page to 64, so item 0 is then goods 6.
		page.findViewById(R.id.tv2).performClick();
		waitFor(() -> ids(grid).equals("64"));
		grid.performItemClick(null, 0, 0);
		assertEquals("6", next(fuShi, ShangPinInfoActivity.class).getIntent().getStringExtra("id"));

		// 系统重建后各页还带着自己的类别
		FuShiActivity again = screen.recreate().get();
		((ViewPager) again.findViewById(R.id.myviewpager)).setCurrentItem(1);
		assertEquals("46", ids(pageList(again, 1, R.id.gv_tm, 2)));
	}

	@Test
	public void withoutACategoryTheTopCategoriesAreTabsOfAllTheirGoods() throws Exception {
		FuShiActivity fuShi = Robolectric.buildActivity(FuShiActivity.class).setup().get();
		final ViewPager pager = (ViewPager) fuShi.findViewById(R.id.myviewpager);
		// Without extras the pager has three tabs, one per top category, and the first lists goods
		// 1 and 2.
		waitFor(() -> pager.getAdapter().getCount() == 3);
		GridView grid = (GridView) fuShi.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gv_tm);
		waitFor(() -> ids(grid).equals("12"));
	}

	@Test
	public void goodsDetailShowsPicturesPriceSalesDetailAndTheNewestReview() throws Exception {
		ShangPinInfoActivity info = goods("1");
		assertEquals("藏式长袍", text(info, R.id.tv_title));
		// mark 为 2 时是抢购价
		assertEquals("¥298", text(info, R.id.tv_jiage));
		assertEquals("已售36", text(info, R.id.tv_yishou));
		// Goods 1 has two carousel pictures.
		assertEquals(2, ((ViewPager) info.findViewById(R.id.ad_vp)).getAdapter().getCount());
		assertTrue(page(info, R.id.web_info).contains("手工缝制"));
		// securePage is given the request name goodsInfo.
		securePage(info, "goodsInfo");
		final ListView reviews = (ListView) info.findViewById(R.id.lv_liuyan);
		waitFor(() -> reviews.getAdapter().getCount() == 1);
		// The preview list holds a single review, the newest.
		assertEquals("颜色和图片一样。", ((PingJia) reviews.getAdapter().getItem(0)).getContent());

		assertEquals("¥168", text(goods("2"), R.id.tv_jiage));

		// 收藏后商品重新载入：轮播仍只有一条，3 秒翻一页
		loggedIn();
		ActivityController<ShangPinInfoActivity> screen = Robolectric.buildActivity(ShangPinInfoActivity.class,
				new Intent().putExtra("id", "1")).setup();
		ShangPinInfoActivity liked = screen.get();
		page(liked, R.id.web_info);
		favourite(liked, "1", "1");
		ViewPager pictures = (ViewPager) liked.findViewById(R.id.ad_vp);
		// Starting from page 0, 3.1 s of real time and an idle must land on page 1 and go no
		// further.
		pictures.setCurrentItem(0);
		Thread.sleep(3100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pictures.getCurrentItem());

		// 离开后轮播停下
		screen.pause().stop().destroy();
		pictures.setCurrentItem(0);
		Thread.sleep(3100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pictures.getCurrentItem());
	}

	@Test
	public void goodsWithoutReviewsHideMoreAndUnknownGoodsAreReported() throws Exception {
		final ShangPinInfoActivity info = goods("3");
		// The commentList request must have gone out before the hidden more link is checked.
		waitFor(() -> server.calls.contains("commentList"));
		waitFor(() -> info.findViewById(R.id.tv_gengduo).getVisibility() == View.GONE);

		// Id 99 has no goods, so 商品不存在 must be shown.
		Robolectric.buildActivity(ShangPinInfoActivity.class, new Intent().putExtra("id", "99")).setup();
		waitForToast("商品不存在");
	}

	@Test
	public void moreShowsAllReviewsNewestFirst() throws Exception {
		ShangPinInfoActivity info = goods("1");
		info.findViewById(R.id.tv_gengduo).performClick();
		GengDuoPingJiaActivity all = next(info, GengDuoPingJiaActivity.class);
		ListView list = loadedList(all, R.id.lv_liuyan, 2);
		// Row 1 is the older review, by 山行者.
		assertEquals("山行者", ((PingJia) list.getAdapter().getItem(1)).getNickname());
	}

	@Test
	public void aDetailPictureOpensFullScreenAndIsSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShangPinInfoActivity info = goods("1");
		android.webkit.WebView web = (android.webkit.WebView) info.findViewById(R.id.web_info);
		ShangPinInfoActivity.JavascriptInter page = (ShangPinInfoActivity.JavascriptInter) shadowOf(web).getJavascriptInterface("imagelistner");
		// 网页以 https 为基址载入，页里图片的地址 (Uploads/goods/1c.png) 也就是 https 的
		String base = shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;
		// openImage gets an absolute URL on the page's base, the same form the page itself would
		// pass.
		page.openImage(base + "/Uploads/goods/1c.png");
		BigPicActivity big = next(info, BigPicActivity.class);
		big.findViewById(R.id.tv_baocun).performClick();
		waitForToast("保存成功");
		// The image is saved in the 藩西img folder on external storage as one non-empty file.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "藩西img").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);

		// 服务器上没有的图片：收起载入框，说保存失败，不留文件
		page.openImage(base + "/Uploads/goods/none.png");
		big = next(info, BigPicActivity.class);
		big.findViewById(R.id.tv_baocun).performClick();
		waitForToast("保存失败");
		// After a failed download the loading dialog is no longer showing, and the folder still
		// holds only the earlier file.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "藩西img").listFiles().length);
	}

	@Test
	public void addingToTheCartNeedsALoginAndAtLeastOnePiece() throws Exception {
		ShangPinInfoActivity info = goods("1");
		info.findViewById(R.id.tv_addCar).performClick();
		assertEquals("请登录...", ShadowToast.getTextOfLatestToast());
		next(info, LoginActivity.class);

		loggedIn();
		info = goods("1");
		// At one piece, minus is refused; then two taps on plus make three.
		info.findViewById(R.id.iv_jian).performClick();
		assertEquals("最少购买一件", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.iv_jia).performClick();
		info.findViewById(R.id.iv_jia).performClick();
		assertEquals("共加入3件商品", text(info, R.id.tv_heji));
		info.findViewById(R.id.tv_addCar).performClick();
		waitForToast("添加成功");
		// Adding the same goods again raises the existing cart row to 3 + 3 = 6 instead of adding
		// a row, so the table stays at three rows.
		info.findViewById(R.id.tv_addCar).performClick();
		waitFor(() -> "6".equals(StubServer.find(server.table("cart"), "goodid", "1").getString("num")));
		assertEquals(3, server.table("cart").size());
	}

	@Test
	public void theFavouriteIconFollowsCollectAndUncollect() throws Exception {
		ShangPinInfoActivity info = goods("1");
		info.findViewById(R.id.right_button).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		next(info, LoginActivity.class);

		loggedIn();
		final ShangPinInfoActivity again = goods("1");
		// Before collecting, the icon is r1.
		assertEquals(R.drawable.r1, icon(again));
		again.findViewById(R.id.right_button).performClick();
		waitFor(() -> icon(again) == R.drawable.yisc2);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		again.findViewById(R.id.right_button).performClick();
		waitFor(() -> icon(again) == R.drawable.r1);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		// Uncollecting removes the row, leaving the collects table empty.
		assertEquals(0, server.table("collects").size());
	}

	@Test
	public void aMessageMustBeOneToFiftyCharactersAndIsStored() throws Exception {
		loggedIn();
		ShangPinInfoActivity info = goods("2");
		info.findViewById(R.id.tv_liiuyan).performClick();
		assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) info.findViewById(R.id.et_liuyan)).setText(new String(new char[51]).replace('\0', '好'));
		info.findViewById(R.id.tv_liiuyan).performClick();
		assertEquals("留言最多50字", ShadowToast.getTextOfLatestToast());
		// Surrounding spaces are trimmed before storing. The server row has content 有现货吗, goods 2,
		// group 1 and user 1, and the input field is cleared.
		leaveMessage(info, " 有现货吗 ");
		JSONObject message = StubServer.find(server.table("messages"), "content", "有现货吗");
		assertEquals("2 1 1", message.getString("goodid") + " " + message.getString("group") + " " + message.getString("uid"));
		assertEquals("", text(info, R.id.et_liuyan));
	}

	@Test
	public void allMessagesOfTheFlashSaleGoodsAreListedAndOneIsLikedAndUnliked() throws Exception {
		ActivityController<XianShiTeMaiInfoActivity> screen = Robolectric.buildActivity(XianShiTeMaiInfoActivity.class,
				new Intent().putExtra("id", "1")).setup();
		final XianShiTeMaiInfoActivity sale = screen.get();
		// 没登录时收藏先去登录，登录回来就能收藏
		click(sale, R.id.right_button);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		next(sale, LoginActivity.class);
		loggedIn();
		// Back from login, the screen runs stop, restart, start and resume so that it picks up the
		// new session.
		screen.pause().stop().restart().start().resume();
		// 收藏后重新载入：图片不重复
		favourite(sale, "1", "1");
		ViewPager pictures = (ViewPager) sale.findViewById(R.id.ad_vp);
		// The carousel has two pictures after the reload, not four.
		assertEquals(2, pictures.getAdapter().getCount());
		leaveMessage(sale, "好看");
		final ListView preview = (ListView) sale.findViewById(R.id.lv_liuyan);
		waitFor(() -> preview.getAdapter().getCount() == 1 && ((LiuYan) preview.getAdapter().getItem(0)).getContent().equals("好看"));
		sale.findViewById(R.id.tv_gengduo).performClick();
		LiuYanActivity all = next(sale, LiuYanActivity.class);
		final ListView list = loadedList(all, R.id.lv_liuyan, 2);
		// Row 1 is another user's message with one like. The same row view is clicked twice, first
		// to like it and then to unlike it.
		final View row = list.getAdapter().getView(1, null, list);
		assertEquals("山行者 有大码吗？ 1", text(row, R.id.tv_userName) + " " + text(row, R.id.tv_content) + " " + text(row, R.id.tv_num));
		row.findViewById(R.id.iv_zan).performClick();
		waitForToast("点赞成功");
		// Liking raises likes_num to 2 and sets is_like to 1; unliking brings likes_num back to 1.
		assertEquals("2", ((LiuYan) list.getAdapter().getItem(1)).getLikes_num());
		assertEquals("1", ((LiuYan) list.getAdapter().getItem(1)).getIs_like());
		row.findViewById(R.id.iv_zan).performClick();
		waitForToast("取消点赞");
		assertEquals("1", ((LiuYan) list.getAdapter().getItem(1)).getLikes_num());

		// 离开后轮播停下
		screen.pause().stop().destroy();
		pictures.setCurrentItem(0);
		// With the screen destroyed, 2.1 s of real time must leave the carousel on page 0.
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pictures.getCurrentItem());
	}

	@Test
	public void goodsWithoutMessagesHideMore() throws Exception {
		final XianShiTeMaiInfoActivity sale = Robolectric.buildActivity(XianShiTeMaiInfoActivity.class,
				new Intent().putExtra("id", "3")).setup().get();
		// Waits for the message request before checking that the more link is hidden.
		waitFor(() -> server.calls.contains("message"));
		waitFor(() -> sale.findViewById(R.id.tv_gengduo).getVisibility() == View.GONE);
	}

	@Test
	public void sharingHandsTheTitleAndLinkToTheShareSheet() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShangPinInfoActivity info = goods("1");
		assertEquals("藏式长袍\nhttp://shop.example/index.php?s=/Service/detail/id/1.html", share(info));

		// FenXiangUtils is called directly. The started intent wraps the share intent under
		// EXTRA_INTENT, as a chooser does, and its text is the title, a newline, then the link.
		new FenXiangUtils(info, "风干牦牛肉", "http://travel.example/x.html").showShare();
		Intent shared = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("风干牦牛肉\nhttp://travel.example/x.html", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void flashSaleListsMarkedGoodsInTheChosenSortAndOpensOne() throws Exception {
		TeMaiActivity teMai = Robolectric.buildActivity(TeMaiActivity.class).setup().get();
		final GridView grid = loadedList(teMai, R.id.gv_tm, 3);
		// The default order is 1, 3, 5; tv1 gives 3, 5, 1 and tv2 gives 3, 1, 5.
		assertEquals("135", ids(grid));
		teMai.findViewById(R.id.tv1).performClick();
		waitFor(() -> ids(grid).equals("351"));
		teMai.findViewById(R.id.tv2).performClick();
		waitFor(() -> ids(grid).equals("315"));
		// Position 2 in the order 315 is goods 5.
		grid.performItemClick(null, 2, 2);
		assertEquals("5", next(teMai, ShangPinInfoActivity.class).getIntent().getStringExtra("id"));
	}
}
