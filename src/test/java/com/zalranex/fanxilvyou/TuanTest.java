/*
 * Tests the ticket and food screens end to end against the stub server held in the base class.
 * Each test builds activities with Robolectric, clicks views and polls with waitFor until lists or
 * texts change, then checks both the screens and the server's tables (orders, userCoupons,
 * integralLog). The detail and dealOrder helpers open a shop by its id extra and wait for its
 * lists or points, so the counts they are given must match the stub data. Tests that book or
 * favourite call loggedIn() first, before any screen is built.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** 门票和美食：列表的排序和筛选，景点和商家详情，套餐，用积分或优惠券预订再支付，路线和电话。 */
public class TuanTest extends AppTestBase {

	/** 打开商家 id 的详情页 (景点或美食)，等它的套餐和附近列表载入。 */
	private static <T extends Activity> T detail(Class<T> screen, String id, int packages, int nearby) throws Exception {
		// The shop id goes in the intent extra "id", the same key the list rows are checked for
		// when they open a detail screen.
		T detail = Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
		loadedList(detail, R.id.lv_tg, packages);
		loadedList(detail, R.id.lv_fj, nearby);
		return detail;
	}

	@Test
	public void ticketsSortByPopularityOrPriceFilterByAreaSearchTitlesAndARowOpensItsSpot() throws Exception {
		MenPiaoActivity tickets = Robolectric.buildActivity(MenPiaoActivity.class).setup().get();
		final ListView list = loadedList(tickets, R.id.lv_menpiao, 3);
		// This is the default order with all three spots; 五泉山公园 is the spot whose id is 4 in the
		// tests below.
		assertEquals("五泉山公园,白塔山公园,青海湖景区", titles(list));
		assertEquals("¥15.00 1.53km", text(row(list, 0), R.id.tv_jiage) + " " + text(row(list, 0), R.id.tv_juli));
		click(tickets, R.id.tv1);
		waitFor(() -> titles(list).equals("青海湖景区,五泉山公园,白塔山公园"));
		click(tickets, R.id.tv2);
		waitFor(() -> titles(list).equals("白塔山公园,五泉山公园,青海湖景区"));
		// 排序弹窗的 价格由高到低 重新载入列表
		click(tickets, R.id.ll_sx);
		popup().findViewById(R.id.ll_px3).performClick();
		waitFor(() -> titles(list).equals("青海湖景区,五泉山公园,白塔山公园"));

		click(tickets, R.id.ll_px);
		final GridView grid = (GridView) popup().findViewById(R.id.gv_diqu);
		waitFor(() -> grid.getAdapter().getCount() == 4);
		// Position 1 of the four areas is 兰州; the header text changes at once, while the list
		// reload has to be awaited.
		grid.performItemClick(null, 1, 1);
		assertEquals("兰州", text(tickets, R.id.tv_px));
		// 选了地区，只列这个地区的景点
		waitFor(() -> titles(list).equals("五泉山公园,白塔山公园"));

		// 关键字在点搜索图标时读，空的列出全部
		((TextView) tickets.findViewById(R.id.et_guanjian)).setText("泉");
		click(tickets, R.id.iv_sousuo);
		waitFor(() -> titles(list).equals("五泉山公园"));
		((TextView) tickets.findViewById(R.id.et_guanjian)).setText("");
		click(tickets, R.id.iv_sousuo);
		waitFor(() -> titles(list).equals("五泉山公园,白塔山公园"));

		list.performItemClick(null, 0, 0);
		// After the area filter and the empty search, row 0 is 五泉山公园, so its id 4 is what the
		// detail screen receives.
		assertEquals("4", next(tickets, MenPiaoInfoActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void aSpotShowsPackagesNearbyFoodDistanceAndTakesFavouritesMessagesAndShares() throws Exception {
		loggedIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Spot 4 has two packages and three nearby food places in the stub data.
		final MenPiaoInfoActivity spot = detail(MenPiaoInfoActivity.class, "4", 2, 3);
		assertEquals("五泉山公园 1.53km 兰州市城关区五泉南路103号",
				text(spot, R.id.tv_title) + " " + text(spot, R.id.tv_juli) + " " + text(spot, R.id.tv_address));
		assertEquals("成人票,学生票", titles((ListView) spot.findViewById(R.id.lv_tg)));
		// 附近的是美食，由近到远
		assertEquals("老街牛肉面,黄河边农家菜,草原火锅", titles((ListView) spot.findViewById(R.id.lv_fj)));

		// 打开时就载入评价
		assertEquals("景色很好，人不多。", text(row(loadedList(spot, R.id.lv_liuyan, 1), 0), R.id.tv_content));
		favourite(spot, "8", "4");

		leaveMessage(spot, "门票多少钱");
		// 留言之后载入的是评价：这个景点的套餐的评价
		final ListView preview = (ListView) spot.findViewById(R.id.lv_liuyan);
		// The new message does not appear in this preview; it shows up only on the full
		// LiuYanActivity list opened below.
		waitFor(() -> preview.getAdapter().getCount() == 1);
		assertEquals("景色很好，人不多。", text(row(preview, 0), R.id.tv_content));
		click(spot, R.id.tv_gengduo);
		LiuYanActivity all = next(spot, LiuYanActivity.class);
		assertEquals("门票多少钱", text(row(loadedList(all, R.id.lv_liuyan, 1), 0), R.id.tv_content));

		// The expected text is title, newline, link, which is the shape the OnekeyShare stub puts
		// in EXTRA_TEXT.
		assertEquals("五泉山公园\nhttp://travel.example/index.php?s=/Service/detail/id/4.html", share(spot));
	}

	@Test
	public void aTicketBookingKeepsOneAtLeastNeedsTheCouponTickedAndPaysTheDiscountedTotal() throws Exception {
		loggedIn();
		MenPiaoInfoActivity spot = detail(MenPiaoInfoActivity.class, "4", 2, 3);
		((ListView) spot.findViewById(R.id.lv_tg)).performItemClick(null, 0, 0);
		MenPiaoYuDingActivity pack = next(spot, MenPiaoYuDingActivity.class);
		assertEquals("成人票 ¥30.00", text(pack, R.id.tv_miaoshu1) + " " + text(pack, R.id.tv_jiage2));
		click(pack, R.id.ll_xiangqing);
		assertTrue(page(next(pack, TuWenXiangQingActivity.class), R.id.web_info).contains("五泉山因五眼泉水得名"));

		click(pack, R.id.tv_yuding);
		// Built from the intent the package screen started, through a controller kept so the
		// screen can later be paused and resumed as if returning from payment.
		ActivityController<MenPiaoDingDanActivity> screen = Robolectric
				.buildActivity(MenPiaoDingDanActivity.class, shadowOf(pack).getNextStartedActivity()).setup();
		final MenPiaoDingDanActivity book = screen.get();
		waitFor(() -> text(book, R.id.tv_jifen).equals("您可使用积分为1200"));
		// With one ticket, the minus button refuses to go lower and only shows a toast.
		click(book, R.id.iv_jian);
		assertEquals("至少一人入住", ShadowToast.getTextOfLatestToast());
		// The coupon row answers with a toast rather than opening the coupon list while coupons
		// are not ticked.
		click(book, R.id.ll_youhui);
		assertEquals("请勾选使用优惠券", ShadowToast.getTextOfLatestToast());
		// 积分最多用到总积分，也不过总价一半 (一张 30 元的票一半是 1500 分)
		click(book, R.id.img1);
		((TextView) book.findViewById(R.id.et_jifen)).setText("2000");
		// 2000 is cut to 1200, the smaller of the 1200 points owned and the 1500 half-price cap;
		// at 100 points a yuan that takes ¥12 off ¥30, leaving ¥18.00.
		assertEquals("1200 ¥18.00", text(book, R.id.et_jifen) + " " + text(book, R.id.tv_jiage2));
		((TextView) book.findViewById(R.id.et_jifen)).setText("");
		for (int i = 0; i < 3; i++) {
			click(book, R.id.iv_jia);
		}
		assertEquals("4 ¥120.00", text(book, R.id.tv_num) + " " + text(book, R.id.tv_jiage2));
		// The coupon screen is handed the undiscounted ¥120 as order_price.
		assertEquals("120.0", pickCoupon(screen).getStringExtra("order_price"));
		// The picked coupon is worth 10, so the total drops from 120 to 110.0.
		assertEquals("10 ¥110.0", text(book, R.id.tv_yh_jiage) + " " + text(book, R.id.tv_jiage2));
		click(book, R.id.tv_yuding);
		ZhiFuActivity pay = next(book, ZhiFuActivity.class);
		assertEquals("成人票 ¥110.0", text(pay, R.id.tv_title) + " " + text(pay, R.id.tv_jiage));
		// 从支付回来，优惠券不再减一次
		screen.pause().resume();
		assertEquals("¥110.0", text(book, R.id.tv_jiage2));
		// The newest order holds the paid total 110.00 for four tickets, and its tag is the number
		// passed to the payment screen.
		JSONObject order = newestOrder();
		assertEquals(order.getString("tag"), pay.getIntent().getStringExtra("num"));
		assertEquals("2 1 五泉山公园 成人票 4 110.00", order.getString("order_type") + " " + order.getString("status") + " "
				+ order.getString("tuan_title") + " " + order.getString("taocan_title") + " " + order.getString("tuan_num") + " " + order.getString("total"));
		// The user's first coupon row carries the order's tag, tying the used coupon to this
		// order.
		assertEquals(order.getString("tag"), server.table("userCoupons").getJSONObject(0).getString("tag"));

		// 积分还没载入时：输入的积分退成 0，预订照样下单
		next(bookBeforePoints(MenPiaoDingDanActivity.class, book.getIntent(), R.id.tv_yuding), ZhiFuActivity.class);
	}

	@Test
	public void aFoodCategoryFiltersByPriceBandSortsByPriceAndTheRecommendedRowsOpenRestaurants() throws Exception {
		ActivityController<MeiShiActivity> screen = Robolectric
				.buildActivity(MeiShiActivity.class, new Intent().putExtra("id", "180").putExtra("title", "美食")).setup();
		MeiShiActivity food = screen.get();
		// Page 0 lists the recommended restaurants; row 1 there is restaurant 2.
		ListView recommended = pageList(food, 0, R.id.lv_ms, 2);
		recommended.performItemClick(null, 1, 1);
		assertEquals("2", next(food, MeishiInfoActivity.class).getIntent().getStringExtra("id"));

		((ViewPager) food.findViewById(R.id.myviewpager)).setCurrentItem(1);
		final ListView list = pageList(food, 1, R.id.lv_ms, 2);
		assertEquals("黄河边农家菜,老街牛肉面", titles(list));
		((View) list.getParent().getParent()).findViewById(R.id.ll_px).performClick();
		// ll_px2 in the sort popup reorders by price, putting 老街牛肉面 first.
		popup().findViewById(R.id.ll_px2).performClick();
		waitFor(() -> titles(list).equals("老街牛肉面,黄河边农家菜"));
		((View) list.getParent().getParent()).findViewById(R.id.ll_sx).performClick();
		// tv3 picks a price band that only 黄河边农家菜 falls in.
		popup().findViewById(R.id.tv3).performClick();
		waitFor(() -> titles(list).equals("黄河边农家菜"));

		list.performItemClick(null, 0, 0);
		assertEquals("1", next(food, MeishiInfoActivity.class).getIntent().getStringExtra("id"));

		// 系统重建后各页还带着自己的类别
		food = screen.recreate().get();
		((ViewPager) food.findViewById(R.id.myviewpager)).setCurrentItem(1);
		// The second page shows the same two rows in their default order, so the category survived
		// recreation while the earlier sort and filter did not.
		assertEquals("黄河边农家菜,老街牛肉面", titles(pageList(food, 1, R.id.lv_ms, 2)));
	}

	@Test
	public void aRestaurantShowsItsDealsAndOnlyOtherFoodPlacesNearIt() throws Exception {
		// Restaurant 1 has two deals and two nearby places.
		MeishiInfoActivity shop = detail(MeishiInfoActivity.class, "1", 2, 2);
		assertEquals("黄河边农家菜 0.67km", text(shop, R.id.tv_title) + " " + text(shop, R.id.tv_juli));
		// 打开时就载入评价
		assertEquals("羊肉很嫩，分量足。", text(row(loadedList(shop, R.id.lv_liuyan, 1), 0), R.id.tv_content));
		// 白塔山公园更近，但它是景点
		ListView nearby = (ListView) shop.findViewById(R.id.lv_fj);
		assertEquals("老街牛肉面,草原火锅", titles(nearby));
		// Row 0 of the nearby list is 老街牛肉面, which opens as restaurant 2.
		nearby.performItemClick(null, 0, 0);
		assertEquals("2", next(shop, MeishiInfoActivity.class).getIntent().getStringExtra("id"));

		((ListView) shop.findViewById(R.id.lv_tg)).performItemClick(null, 0, 0);
		MeishiTuanGouInfoActivity deal = next(shop, MeishiTuanGouInfoActivity.class);
		// ¥128.00 for a two-person set works out to the ¥64 shown beside it.
		assertEquals("双人套餐 ¥128.00 ¥64 套餐人数：2 套餐时间：2026年12月31日前，每天10:00-21:00", text(deal, R.id.tv_miaoshu1) + " "
				+ text(deal, R.id.tv_jiage2) + " " + text(deal, R.id.tv_danjia) + " " + text(deal, R.id.tv_tcNum) + " " + text(deal, R.id.tv_tcTime));
		click(deal, R.id.tv_gengduo);
		GengDuoPingJiaActivity reviews = next(deal, GengDuoPingJiaActivity.class);
		assertEquals("羊肉很嫩，分量足。", text(row(loadedList(reviews, R.id.lv_liuyan, 1), 0), R.id.tv_content));
	}

	/** 已登录，从商家 1 的第一个套餐进入美食下单页，等积分载入。 */
	private MeiShiDingDanActivity dealOrder() throws Exception {
		loggedIn();
		MeishiInfoActivity shop = detail(MeishiInfoActivity.class, "1", 2, 2);
		((ListView) shop.findViewById(R.id.lv_tg)).performItemClick(null, 0, 0);
		MeishiTuanGouInfoActivity deal = next(shop, MeishiTuanGouInfoActivity.class);
		click(deal, R.id.tv_yuding);
		final MeiShiDingDanActivity book = next(deal, MeiShiDingDanActivity.class);
		// endsWith matches the points label whatever its prefix, once 1200 has loaded.
		waitFor(() -> text(book, R.id.tv_jifen).endsWith("1200"));
		return book;
	}

	@Test
	public void aDealNeedsANameAndTakesPointsUpToTheirCap() throws Exception {
		MeiShiDingDanActivity book = dealOrder();
		// Booking is tried before any name is typed.
		click(book, R.id.tv_yuding);
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		((TextView) book.findViewById(R.id.et_name)).setText("张三");
		click(book, R.id.img1);
		// 最多用到总积分 (也不过总价一半)，100 分抵 1 元
		((TextView) book.findViewById(R.id.et_jifen)).setText("1500");
		// The deal books at ¥64, whose half is 3200 points, so only the 1200 owned limits it: 1500
		// becomes 1200, which is ¥12 off, leaving ¥52.00.
		assertEquals("1200 ¥52.00", text(book, R.id.et_jifen) + " " + text(book, R.id.tv_jiage2));
		click(book, R.id.tv_yuding);
		ZhiFuActivity pay = next(book, ZhiFuActivity.class);
		assertEquals("双人套餐 ¥52.0", text(pay, R.id.tv_title) + " " + text(pay, R.id.tv_jiage));
		JSONObject order = newestOrder();
		assertEquals("张三 52.00", order.getString("person") + " " + order.getString("total"));
		// The points log gains one entry of -1200 under the order's tag.
		assertEquals("-1200", StubServer.find(server.table("integralLog"), "tag", order.getString("tag")).getString("score"));

		// 积分还没载入时：输入的积分退成 0，下单照样先要姓名
		bookBeforePoints(MeiShiDingDanActivity.class, book.getIntent(), R.id.tv_yuding);
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointsSpentSinceTheOrderScreenOpenedAreRefusedAndNoOrderIsMade() throws Exception {
		MeiShiDingDanActivity book = dealOrder();
		((TextView) book.findViewById(R.id.et_name)).setText("张三");
		click(book, R.id.img1);
		((TextView) book.findViewById(R.id.et_jifen)).setText("12");
		// The screen already loaded 1200 points; emptying the server's points log after that makes
		// the 12 points entered more than the server now allows.
		server.table("integralLog").clear();
		int orders = server.table("orders").size();
		click(book, R.id.tv_yuding);
		waitForToast("您积分总数不足");
		// The order table size is unchanged, so the refusal came before any order row was made.
		assertEquals(orders, server.table("orders").size());
	}

	@Test
	public void directionsWithoutTheMapAppOfferToInstallIt() throws Exception {
		MeishiInfoActivity shop = detail(MeishiInfoActivity.class, "1", 2, 2);
		click(shop, R.id.ll_go);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the confirm button posted to the main looper before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// With no map app installed, confirming opens the Baidu Maps web page instead.
		assertEquals("https://map.baidu.com/", shadowOf(shop).getNextStartedActivity().getDataString());

		// 商家或景点还没载入时，路线什么也不做
		synchronized (server) {
			click(Robolectric.buildActivity(MeishiInfoActivity.class, shop.getIntent()).setup().get(), R.id.ll_go);
			click(Robolectric.buildActivity(MenPiaoInfoActivity.class, new Intent().putExtra("id", "4")).setup().get(), R.id.ll_go);
		}
	}

	@Test
	public void callingASpotAsksFirstThenDialsItsOwnNumber() throws Exception {
		MenPiaoInfoActivity spot = detail(MenPiaoInfoActivity.class, "4", 2, 3);
		// The phone row first shows a dialog; tv_boda in that dialog is the dial button.
		click(spot, R.id.ll_telPhone);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_boda).performClick();
		Intent call = shadowOf(spot).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0931-8456789", call.getAction() + " " + call.getDataString());
	}
}
