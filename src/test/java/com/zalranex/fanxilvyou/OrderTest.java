/*
 * Drives the order flow end to end under Robolectric: cart, checkout, coupons, payment and the
 * order list with its actions. Each test starts real activities, clicks their views, then checks
 * both the screen text and the rows the inherited server holds in tables such as "cart", "orders",
 * "userCoupons" and "comments". The helpers open a screen as a logged-in user and block in waitFor
 * until its list holds an exact row count, so no assertion races a server reply. The payment
 * outcome comes from the static WXApiImpl.payErrCode. The one test that changes it restores it in
 * a finally block.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.zalranex.fanxilvyou.activity.*;
import com.zalranex.fanxilvyou.entity.DingDan;
import com.zalranex.fanxilvyou.fragment.*;
import com.zalranex.fanxilvyou.view.MyScrollView;
import com.zalranex.fanxilvyou.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.StubServer;

/** 购物车、填写资料、优惠券、微信支付、我的订单和订单上的操作：取消、付款、退款、收货、物流、详情、评价。 */
public class OrderTest extends AppTestBase {

	/**
	 * Reads one row of the server's "orders" table by its "id" field, so a test can prove that a
	 * click changed the stored status or total and not only the screen.
	 */
	private JSONObject order(String id) {
		return StubServer.find(server.table("orders"), "id", id);
	}

	/** 已登录，打开购物车，等它载入 count 行。 */
	private static GouWuCheActivity cart(int count) throws Exception {
		// Logs in before the activity is built, so the load that setup() starts already runs for a
		// logged-in user.
		loggedIn();
		GouWuCheActivity cart = Robolectric.buildActivity(GouWuCheActivity.class).setup().get();
		// setup() only starts the request; loadedList blocks until list_car holds exactly count
		// rows, so callers can index rows safely.
		loadedList(cart, R.id.list_car, count);
		return cart;
	}

	/** 已登录，打开我的订单的 flag 那一页。 */
	private static MyDingDanActivity orders(String flag) {
		loggedIn();
		// As the tests use it, flag chooses the opening tab: "0" DingDanQuanBufragment, "1"
		// DingDanDaiFuKuanfragment, "2" DingDanDaiShouHuofragment, "3" DingDanDaiPingJiafragment.
		// flag2 is "0" here, while the payment result screen sends "1".
		return Robolectric.buildActivity(MyDingDanActivity.class,
				new Intent().putExtra("flag", flag).putExtra("flag2", "0")).setup().get();
	}

	/** 订单页里 tab 那一页的列表，等它有 count 行。 */
	private static ListView tab(MyDingDanActivity activity, Class<? extends Fragment> tab, final int count) throws Exception {
		// A one-element array lets the lambda hand back the list it found, because a local
		// captured by a lambda must be effectively final.
		final ListView[] list = new ListView[1];
		waitFor(() -> {
			// The fragments are searched again on every poll, because the wanted tab may not exist
			// or have a view on the first polls; a fragment without a view is skipped.
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (tab.isInstance(f) && f.getView() != null) {
					list[0] = (ListView) f.getView().findViewById(R.id.lv_wenhua);
				}
			}
			// The count must match exactly, so asking for 7 waits until the second page has been
			// appended, and asking for 5 after a resume waits until the list has reloaded back to
			// page 1.
			return list[0] != null && list[0].getAdapter().getCount() == count;
		});
		return list[0];
	}

	/**
	 * Asserts that the newest dialog asks the expected question, then presses tv_boda, which
	 * carries out the action; tv_quxiao in the same dialog closes it and does nothing else.
	 */
	private static void confirm(String title) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.tv_title));
		dialog.findViewById(R.id.tv_boda).performClick();
	}

	@Test
	public void theCartChangesQuantitiesAndChecksOutTheChosenGoodsIntoAnOrder() throws Exception {
		// The cart opens with two rows. One iv_jia click takes row 0 to 3, so it started at 2.
		final GouWuCheActivity cart = cart(2);
		final ListView list = (ListView) cart.findViewById(R.id.list_car);
		View first = row(list, 0);
		assertEquals("宁夏枸杞", text(first, R.id.tv_name));
		first.findViewById(R.id.iv_jia).performClick();
		// The quantity changes through a server call, so the text updates later; the next line
		// checks the num the server stored for cart row 1.
		waitFor(() -> text(first, R.id.tv_num).equals("3"));
		assertEquals("3", StubServer.find(server.table("cart"), "id", "1").getString("num"));
		row(list, 0).findViewById(R.id.iv_choose).performClick();
		// Only row 0 is chosen: 3 units make ¥135.00, or 45.00 each.
		assertEquals("¥135.00", text(cart.getWindow().getDecorView(), R.id.tv_jiage));

		cart.findViewById(R.id.ll_ok).performClick();
		TianXieZiLiaoActivity fill = next(cart, TianXieZiLiaoActivity.class);
		// The checkout screen loads its goods rows asynchronously; one row here means only the
		// chosen cart row went into the order.
		waitFor(() -> ((LinearLayout) fill.findViewById(R.id.ll_shangpin)).getChildCount() == 1);
		assertEquals("共3件商品", text(fill.getWindow().getDecorView(), R.id.tv_zNum));
		assertEquals("¥135.00", text(fill.getWindow().getDecorView(), R.id.tv_heji));
		// 买下的那行离开购物车
		assertEquals(1, server.table("cart").size());
		// Checking out creates order 8 and stores the chosen row's total, 135.00, on it.
		assertEquals("135.00", StubServer.find(server.table("orders"), "id", "8").getString("total"));
	}

	@Test
	public void theCartRefusesNothingChosenAndQuantitiesBelowOneAndDeletesTheChosenRows() throws Exception {
		// Nothing is chosen on a fresh cart, so delete and buy both stop at a toast and change
		// nothing.
		GouWuCheActivity cart = cart(2);
		ListView list = (ListView) cart.findViewById(R.id.list_car);
		cart.findViewById(R.id.tv_shanchu).performClick();
		assertEquals("请选择您要删除的商品", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.ll_ok).performClick();
		assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
		// Row 1 already holds a quantity of 1, so iv_jian is refused instead of going to 0.
		row(list, 1).findViewById(R.id.iv_jian).performClick();
		assertEquals("最低购买1件", ShadowToast.getTextOfLatestToast());

		// iv_quanxuan chooses every row, so the total sums all rows, and the delete below removes
		// both.
		cart.findViewById(R.id.iv_quanxuan).performClick();
		assertEquals("¥258.00", text(cart.getWindow().getDecorView(), R.id.tv_jiage));
		cart.findViewById(R.id.tv_shanchu).performClick();
		// The delete makes the list reload to zero rows and empties the server's "cart" table.
		loadedList(cart, R.id.list_car, 0);
		assertTrue(server.table("cart").isEmpty());
	}

	@Test
	public void aCouponComesOffTheGoodsOrderBeforePaying() throws Exception {
		loggedIn();
		// Opens the checkout directly for an existing unpaid goods order, whose goods total
		// ¥168.00.
		ActivityController<TianXieZiLiaoActivity> screen = Robolectric
				.buildActivity(TianXieZiLiaoActivity.class, new Intent().putExtra("num", "20251212100007")).setup();
		final TianXieZiLiaoActivity fill = screen.get();
		waitFor(() -> text(fill.getWindow().getDecorView(), R.id.tv_heji).equals("¥168.00"));
		fill.findViewById(R.id.ll_youhui).performClick();
		// peekNextStartedActivity reads the pending intent without removing it, so next() below
		// can still start the coupon picker from it.
		Intent picking = shadowOf(fill).peekNextStartedActivity();
		assertEquals("168.00", picking.getStringExtra("order_price"));
		DingDanYouHuiquanActivity coupons = next(fill, DingDanYouHuiquanActivity.class);
		ListView list = loadedList(coupons, R.id.tv_youhui, 1);
		// Taking the coupon makes the picker finish itself and return the choice to the checkout
		// screen.
		row(list, 0).findViewById(R.id.tv_lingqu).performClick();
		assertTrue(coupons.isFinishing());

		// Pausing and resuming is how the checkout screen picks up the coupon: 168.00 − 10 =
		// ¥158.00.
		screen.pause().resume();
		assertEquals("-¥10", text(fill.getWindow().getDecorView(), R.id.tv_yh_jiage));
		assertEquals("¥158.00", text(fill.getWindow().getDecorView(), R.id.tv_heji));
		fill.findViewById(R.id.tv_next).performClick();
		ZhiFuActivity pay = next(fill, ZhiFuActivity.class);
		assertEquals("¥158.00", text(pay.getWindow().getDecorView(), R.id.tv_jiage));
		assertEquals("牦牛绒围巾", text(pay.getWindow().getDecorView(), R.id.tv_title));
		// The static ZhiFuActivity.flag is set to "2" on this path. A ZhiFuActivity opened
		// directly, without passing through the checkout, leaves it null.
		assertEquals("2", ZhiFuActivity.flag);
		assertEquals("158.00", order("7").getString("total"));
		// The coupon is marked used and the total rewritten to 158.00 only after tv_next.
		assertEquals("1", server.table("userCoupons").getJSONObject(0).getString("used"));
	}

	@Test
	public void couponsBelowTheirMinimumAreNotOfferedAndAnOrderNeedsAnAddress() throws Exception {
		loggedIn();
		// With an order_price of 99.00 no coupon qualifies, so the list stays empty and a toast
		// says so.
		DingDanYouHuiquanActivity coupons = Robolectric.buildActivity(DingDanYouHuiquanActivity.class,
				new Intent().putExtra("order_type", "1").putExtra("order_price", "99.00")).setup().get();
		waitForToast("暂无可用优惠券");
		assertEquals(0, ((ListView) coupons.findViewById(R.id.tv_youhui)).getAdapter().getCount());

		// Clearing "addresses" leaves the checkout with no default address.
		server.table("addresses").clear();
		final TianXieZiLiaoActivity fill = Robolectric.buildActivity(TianXieZiLiaoActivity.class,
				new Intent().putExtra("num", "20251212100007")).setup().get();
		// Waiting for the myAddress call as well as the placeholder text makes sure the address
		// request has already run before tv_next is pressed.
		waitFor(() -> text(fill.getWindow().getDecorView(), R.id.tv_address).equals("请选择收货地址")
				&& server.calls.contains("myAddress"));
		fill.findViewById(R.id.tv_next).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// ll_dizhi is the way out of the refusal: it opens DiZhiActivity to choose an address.
		fill.findViewById(R.id.ll_dizhi).performClick();
		next(fill, DiZhiActivity.class);
	}

	@Test
	public void anUnpaidAnswerRoutesToTheOrdersOrTheActivitiesAndOnlyATestCanPay() throws Exception {
		loggedIn();
		ZhiFuActivity pay = Robolectric.buildActivity(ZhiFuActivity.class, new Intent().putExtra("num", "20251211120006")
				.putExtra("jiage", "128.00").putExtra("title", "黄河边农家菜")).setup().get();
		// Opened directly, with no flag extra, ZhiFuActivity leaves its static flag null.
		assertNull(ZhiFuActivity.flag);
		pay.findViewById(R.id.tv_zhifu).performClick();
		// payErrCode starts at -2. WXPayEntryActivity reports that as 支付取消 and sends the user to
		// MyDingDanActivity with flag "0" and flag2 "1".
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		Intent orders = shadowOf(result).getNextStartedActivity();
		assertEquals(MyDingDanActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("0", orders.getStringExtra("flag"));
		assertEquals("1", orders.getStringExtra("flag2"));

		pay = Robolectric.buildActivity(ZhiFuActivity.class, new Intent().putExtra("num", "20251211120006")
				.putExtra("flag", "1")).setup().get();
		// 0 makes the payment succeed. The finally block puts -2 back even if next() throws, so
		// later tests still get the cancelled answer.
		WXApiImpl.payErrCode = 0;
		try {
			pay.findViewById(R.id.tv_zhifu).performClick();
			result = next(pay, WXPayEntryActivity.class);
		} finally {
			WXApiImpl.payErrCode = -2;
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// With flag "1" the success leads to MyHuoDongActivity and not to the orders screen.
		assertEquals(MyHuoDongActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

		// 已不是待付款的订单拿不到支付参数
		pay = Robolectric.buildActivity(ZhiFuActivity.class, new Intent().putExtra("num", "20251209110005")).setup().get();
		// The server refuses payment parameters for 20251209110005 with a toast, so no activity
		// starts.
		pay.findViewById(R.id.tv_zhifu).performClick();
		waitForToast("订单当前的状态不能这样操作");
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void myOrdersOpenOnTheNamedTabAndPageOnTheSecondScrollToTheEnd() throws Exception {
		MyDingDanActivity activity = orders("1");
		// Unpaid rows show both tv1 and tv2, the cancel and pay actions the other tests click.
		ListView unpaid = tab(activity, DingDanDaiFuKuanfragment.class, 2);
		View row = row(unpaid, 0);
		assertEquals("待付款", text(row, R.id.tv_zhuangtai));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv2).getVisibility());

		ActivityController<MyDingDanActivity> screen = Robolectric.buildActivity(MyDingDanActivity.class,
				new Intent().putExtra("flag", "0").putExtra("flag2", "0")).setup();
		activity = screen.get();
		ListView all = tab(activity, DingDanQuanBufragment.class, 5);
		View scrolled = all;
		// Walks up the parents to the MyScrollView that wraps the list; paging is driven by that
		// view's scrolling, not by the ListView.
		while (!(scrolled instanceof MyScrollView)) {
			scrolled = (View) scrolled.getParent();
		}
		final MyScrollView scroll = (MyScrollView) scrolled;
		// The content must be taller than the viewport, or no scroll position would count as the
		// end.
		assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight());
		final int end = scroll.getChildAt(0).getHeight() - scroll.getHeight();
		scroll.scrollTo(0, end);
		// The first arrival at the end loads nothing, so the count is still 5.
		assertEquals(5, all.getAdapter().getCount());
		// Stepping back one pixel and returning to the end is the second arrival, and that loads
		// page 2.
		scroll.scrollTo(0, end - 1);
		scroll.scrollTo(0, end);
		tab(activity, DingDanQuanBufragment.class, 7);
		row = row(all, 2);
		assertEquals("已发货", text(row, R.id.tv_zhuangtai));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv6).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv7).getVisibility());
		// A shipped row offers tv6 (confirm receipt) and tv7 (tracking) but not tv1 (cancel).
		assertEquals(View.GONE, row.findViewById(R.id.tv1).getVisibility());

		// 离开再回来后从第 1 页翻起；服务器出错没取到的第 2 页，下次到底再取
		screen.pause().resume();
		// After resume the tab reloads from page 1, so it holds 5 rows again.
		tab(activity, DingDanQuanBufragment.class, 5);
		// Starting from the top makes each run reach the end twice from a fresh position, which is
		// what triggers a page load.
		Runnable toTheEndTwice = () -> {
			scroll.scrollTo(0, 0);
			scroll.scrollTo(0, end);
			scroll.scrollTo(0, end - 1);
			scroll.scrollTo(0, end);
		};
		// A plain string in "orders" makes the server's page-2 reply fail, and the fragment logs
		// under "dingdan_quanbu_error".
		server.table("orders").add("坏行");
		toTheEndTwice.run();
		waitFor(() -> !ShadowLog.getLogsForTag("dingdan_quanbu_error").isEmpty());
		// Once the bad row is gone, the same scroll loads page 2 and reaches 7 rows, so the failed
		// page was not counted as loaded.
		server.table("orders").remove("坏行");
		toTheEndTwice.run();
		tab(activity, DingDanQuanBufragment.class, 7);

		// 待使用一页也有已发货的，售后一页有退款申请
		activity.findViewById(R.id.rl_3).performClick();
		tab(activity, DingDanDaiShouHuofragment.class, 2);
		activity.findViewById(R.id.rl_5).performClick();
		// rl_5 switches to DingDanTuiHuofragment; its one row is the order waiting for a refund.
		assertEquals("退款申请中", text(row(tab(activity, DingDanTuiHuofragment.class, 1), 0), R.id.tv_zhuangtai));
	}

	@Test
	public void cancellingRefundingAndConfirmingReceiptEachRemoveTheRowAfterTheirDialogs() throws Exception {
		MyDingDanActivity activity = orders("0");
		ListView all = tab(activity, DingDanQuanBufragment.class, 5);
		row(all, 0).findViewById(R.id.tv1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// tv_quxiao only closes the dialog; the order stays, and the same button is pressed again
		// below.
		dialog.findViewById(R.id.tv_quxiao).performClick();
		assertFalse(dialog.isShowing());
		row(all, 0).findViewById(R.id.tv1).performClick();
		confirm("是否取消订单?");
		waitForToast("订单已取消");
		assertEquals(4, all.getAdapter().getCount());
		// Cancelling takes the row out of the list (5 to 4) and stores status "6" on order 7.
		assertEquals("6", order("7").getString("status"));

		// 现在第 2 行是已发货的商品订单
		row(all, 1).findViewById(R.id.tv6).performClick();
		waitForToast("已确认收货");
		// Confirming receipt needs no dialog; it stores status "5" on order 5 and removes the row.
		assertEquals("5", order("5").getString("status"));
		row(all, 1).findViewById(R.id.tv5).performClick();
		confirm("是否退货?");
		waitForToast("已申请退款");
		// The refund stores status "3" on order 4. Together with the receipt it leaves 2 rows of
		// the original 5.
		assertEquals("3", order("4").getString("status"));
		assertEquals(2, all.getAdapter().getCount());
		// server.secureCalls records which calls came over HTTPS; all three order actions must be
		// among them.
		assertTrue(server.secureCalls.containsAll(Arrays.asList("cancelOrder", "receipt", "refunds")));

		// 已取消的订单不能再取消：服务器拒绝，行留着
		all = tab(orders("0"), DingDanQuanBufragment.class, 5);
		((DingDan) all.getAdapter().getItem(0)).setStatus("1");
		// The item's status has been set to "1" on the client, so the row offers cancel; the
		// server still refuses, and the count stays at 5.
		row(all, 0).findViewById(R.id.tv1).performClick();
		confirm("是否取消订单?");
		waitForToast("订单当前的状态不能这样操作");
		assertEquals(5, all.getAdapter().getCount());
	}

	@Test
	public void payingAnUnpaidOrderOpensTheCheckoutForGoodsAndThePaymentForADeal() throws Exception {
		MyDingDanActivity activity = orders("1");
		ListView unpaid = tab(activity, DingDanDaiFuKuanfragment.class, 2);
		row(unpaid, 0).findViewById(R.id.tv2).performClick();
		// Unpaid row 0 is a goods order, so paying it goes back to the checkout with its number.
		assertEquals("20251212100007", next(activity, TianXieZiLiaoActivity.class).getIntent().getStringExtra("num"));
		// Row 1 is a deal order, so paying it opens ZhiFuActivity directly with its price, title
		// and number.
		row(unpaid, 1).findViewById(R.id.tv2).performClick();
		ZhiFuActivity pay = next(activity, ZhiFuActivity.class);
		assertEquals("¥128.00", text(pay.getWindow().getDecorView(), R.id.tv_jiage));
		assertEquals("黄河边农家菜", text(pay.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("20251211120006", pay.getIntent().getStringExtra("num"));
	}

	@Test
	public void aShipmentShowsItsTracesAndAnOrderWithoutOneSaysSo() throws Exception {
		MyDingDanActivity activity = orders("2");
		ListView list = tab(activity, DingDanDaiShouHuofragment.class, 2);
		// tv7 on a shipped row opens WuLiuActivity, which loads 3 tracking entries, the newest
		// first.
		row(list, 0).findViewById(R.id.tv7).performClick();
		WuLiuActivity wuliu = next(activity, WuLiuActivity.class);
		ListView traces = loadedList(wuliu, R.id.lv_wuliu, 3);
		assertEquals("兰州市城关区 已揽收", text(row(traces, 0), R.id.tv_didian));

		// The order 20251207190004 has no shipment, so the screen shows a toast instead of traces.
		Robolectric.buildActivity(WuLiuActivity.class, new Intent().putExtra("tag", "20251207190004")).setup();
		waitForToast("暂无物流信息");
	}

	@Test
	public void anOrderDetailShowsNumberStatusTimeItemsCountAndTotal() throws Exception {
		MyDingDanActivity activity = orders("3");
		ListView list = tab(activity, DingDanDaiPingJiafragment.class, 1);
		// tv4 opens the detail screen of the order awaiting review. It has 2 goods rows, 3 items
		// in all and a total of ¥117.00.
		row(list, 0).findViewById(R.id.tv4).performClick();
		View info = next(activity, DingDanInfoShangPinActivity.class).getWindow().getDecorView();
		assertEquals("20251205143003", text(info, R.id.tv_num));
		assertEquals("待评价", text(info, R.id.tv_zhuangtai));
		assertEquals("下单时间：2025-12-05 06:30", text(info, R.id.tv_xiandanTime));
		assertEquals(2, ((LinearLayout) info.findViewById(R.id.ll_shangpin)).getChildCount());
		assertEquals("共3件商品", text(info, R.id.tv_zNum));
		assertEquals("¥117.00", text(info, R.id.tv_heji));

		list = tab(orders("2"), DingDanDaiShouHuofragment.class, 2);
		info = Robolectric.buildActivity(DingDanInfoShangPinActivity.class,
				new Intent().putExtra("dingdan", (DingDan) list.getAdapter().getItem(0))).setup().get().getWindow().getDecorView();
		assertEquals("已发货", text(info, R.id.tv_zhuangtai));
		info = Robolectric.buildActivity(DingDanInfoShangPinActivity.class,
				new Intent().putExtra("dingdan", (DingDan) list.getAdapter().getItem(1))).setup().get().getWindow().getDecorView();
		// Adapter item 1 is a hotel order: one item, ¥596.00.
		assertEquals("黄河边客栈", text(info, R.id.tv_gname));
		assertEquals("共1件商品", text(info, R.id.tv_zNum));
		assertEquals("¥596.00", text(info, R.id.tv_heji));
	}

	@Test
	public void aReviewNeedsStarsThenTextOnEveryGoodsRowAndFinishesTheOrder() throws Exception {
		MyDingDanActivity activity = orders("3");
		row(tab(activity, DingDanDaiPingJiafragment.class, 1), 0).findViewById(R.id.tv3).performClick();
		PingJiaActivity review = next(activity, PingJiaActivity.class);
		LinearLayout rows = (LinearLayout) review.findViewById(R.id.ll_pingjia);
		// Submitting checks stars on every row before any text, so text typed into row 0 does not
		// help while row 1 still has no stars.
		review.findViewById(R.id.tv_tijiao).performClick();
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		rows.getChildAt(0).findViewById(R.id.iv4).performClick();
		review.findViewById(R.id.tv_tijiao).performClick();
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		rows.getChildAt(1).findViewById(R.id.iv5).performClick();
		((EditText) rows.getChildAt(0).findViewById(R.id.et_msg)).setText("颗粒饱满");
		review.findViewById(R.id.tv_tijiao).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) rows.getChildAt(1).findViewById(R.id.et_msg)).setText("个大肉厚");
		review.findViewById(R.id.tv_tijiao).performClick();
		waitForToast("评价成功");
		assertTrue(review.isFinishing());
		// A successful review stores status "7" on order 3. Row 1 (goodid 6) got 5 stars from iv5
		// and the text 个大肉厚.
		assertEquals("7", order("3").getString("status"));
		JSONObject comment = StubServer.find(server.table("comments"), "goodid", "6");
		assertEquals("5", comment.getString("star_level"));
		assertEquals("个大肉厚", comment.getString("content"));

		// 团购和酒店订单只有一行：先星级，再内容
		order("4").put("status", "5");
		// A hand-built DingDan with a tag and order_type "3" gives one review row; order 4 was put
		// in status "5" first so the server accepts the review.
		DingDan hotel = new DingDan();
		hotel.setTag("20251207190004");
		hotel.setOrder_type("3");
		review = Robolectric.buildActivity(PingJiaActivity.class, new Intent().putExtra("dingdan", hotel)).setup().get();
		((EditText) review.findViewById(R.id.et_msg)).setText("安静干净");
		review.findViewById(R.id.tv_tijiao).performClick();
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		review.findViewById(R.id.iv3).performClick();
		((EditText) review.findViewById(R.id.et_msg)).setText("");
		review.findViewById(R.id.tv_tijiao).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) review.findViewById(R.id.et_msg)).setText("安静干净");
		review.findViewById(R.id.tv_tijiao).performClick();
		waitForToast("评价成功");
		// iv3 gives star_level 3. The single-row form checks stars first and text second, like the
		// goods rows.
		assertEquals("3", StubServer.find(server.table("comments"), "content", "安静干净").getString("star_level"));
	}
}
