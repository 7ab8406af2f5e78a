/*
 * Robolectric tests of the lodging flow, run against the server the tests hold: searching and
 * filtering hotels, a hotel's page, a room page, and booking a room through to payment. The
 * helpers chain. hotel opens a hotel page and waits for both of its lists. booking logs in, opens
 * hotel 1, picks the double room and builds the booking screen from the intent the room page
 * started. fill completes the booking form. Tests then compare screen text with the server's
 * orders, integralLog, rooms and userCoupons rows to check what the app sent.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.fanxilvyou.activity.*;
import com.zalranex.fanxilvyou.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import stub.StubServer;

/** 住宿：按地区、价格和关键字找酒店，酒店的房型和附近酒店，预订房间再支付，房型的评价。 */
public class HotelTest extends AppTestBase {

	/** 打开酒店 id，等它的房型和附近酒店载入。 */
	private static ZhuSuInfoActivity hotel(String id, int rooms, int nearby) throws Exception {
		// The hotel id travels as the string extra id; the room list and the nearby list load
		// separately, so both counts are awaited before a caller reads either.
		ZhuSuInfoActivity hotel = Robolectric.buildActivity(ZhuSuInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
		loadedList(hotel, R.id.lv_zhusu, rooms);
		loadedList(hotel, R.id.lv_qitazhusu, nearby);
		return hotel;
	}

	/** 已登录，从酒店 1 的大床房 (298 元，剩 3 间) 进入预订页，等积分载入。 */
	private static ActivityController<JiuDianYuDingActivity> booking() throws Exception {
		// Logging in comes first so the booking page has a user whose points it can load, which
		// the wait at the end depends on.
		loggedIn();
		ZhuSuInfoActivity hotel = hotel("1", 2, 3);
		((ListView) hotel.findViewById(R.id.lv_zhusu)).performItemClick(null, 1, 1);
		// Row 1 of lv_zhusu is 大床房, the second of the two rooms 标准间 and 大床房.
		final ZhuSuYuDingActivity room = next(hotel, ZhuSuYuDingActivity.class);
		// Waiting for the stock line makes sure the room has loaded before 预订 is clicked.
		waitFor(() -> text(room, R.id.tv_yuliang).equals("剩余3间"));
		click(room, R.id.tv_yuding);
		// The booking screen is built from the exact intent the room page started, inside a
		// controller the caller keeps, so tests can pause and resume it or hand it to pickCoupon.
		ActivityController<JiuDianYuDingActivity> screen = Robolectric
				.buildActivity(JiuDianYuDingActivity.class, shadowOf(room).getNextStartedActivity()).setup();
		final JiuDianYuDingActivity book = screen.get();
		// The points line ending in 1200 marks that the points have loaded; 1200 is also the cap
		// that applies when points are typed later.
		waitFor(() -> text(book, R.id.tv_jifen).endsWith("1200"));
		return screen;
	}

	/** 填上入住人和手机号，在时间对话框里选 time (yyyy-MM-dd HH:mm)。 */
	private static void fill(JiuDianYuDingActivity book, String time) throws Exception {
		((TextView) book.findViewById(R.id.et_name)).setText("张三");
		((TextView) book.findViewById(R.id.et_phone)).setText("13800000000");
		click(book, R.id.ll_time);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Splitting on dash, space or colon gives five fields: year, month, day, hour, minute.
		String[] parts = time.split("[- :]");
		((DatePicker) dialog.findViewById(R.id.dp_time)).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
				Integer.parseInt(parts[2]));
		((TimePicker) dialog.findViewById(R.id.tp_time)).setHour(Integer.parseInt(parts[3]));
		((TimePicker) dialog.findViewById(R.id.tp_time)).setMinute(Integer.parseInt(parts[4]));
		// DatePicker months are zero-based, hence the month minus one above; btn_ok then confirms
		// the dialog so tv_time gets the picked time.
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void hotelsFilterByKeywordPriceBandAndAreaSortByPriceAndARowOpensItsHotel() throws Exception {
		// Unfiltered, the list holds all four hotels, and prices show two decimals, as ¥128.00 in
		// the first row.
		ZhuSuSouSuoActivity search = Robolectric.buildActivity(ZhuSuSouSuoActivity.class).setup().get();
		final ListView list = loadedList(search, R.id.lv_zhusu, 4);
		assertEquals("黄河边客栈,中山桥宾馆,湟水河畔酒店,八廓街藏式客栈", titles(list));
		assertEquals("¥128.00", text(row(list, 0), R.id.tv_jiage));
		((TextView) search.findViewById(R.id.et_guanjian)).setText("客栈");
		// The keyword 客栈 keeps the two hotels whose names contain it.
		click(search, R.id.iv_sousuo);
		waitFor(() -> titles(list).equals("黄河边客栈,八廓街藏式客栈"));
		click(search, R.id.ll_px);
		// ll_px3 in the sort popup orders by price, which reverses the two rows.
		popup().findViewById(R.id.ll_px3).performClick();
		waitFor(() -> titles(list).equals("八廓街藏式客栈,黄河边客栈"));
		click(search, R.id.ll_sx);
		// tv3 in the filter popup is a price band that only 八廓街藏式客栈 falls in.
		popup().findViewById(R.id.tv3).performClick();
		waitFor(() -> titles(list).equals("八廓街藏式客栈"));

		click(search, R.id.ll_address);
		ListView areas = (ListView) popup().findViewById(R.id.list_school);
		assertEquals("全部,兰州,西宁,拉萨", titles(areas));
		// Position 1 is 兰州; with the keyword and price band still in force no hotel there matches,
		// so the list empties instead of dropping the earlier filters.
		areas.performItemClick(null, 1, 1);
		assertEquals("兰州", text(search, R.id.tv_adr));
		waitFor(() -> list.getAdapter().getCount() == 0);
		click(search, R.id.ll_address);
		((ListView) popup().findViewById(R.id.list_school)).performItemClick(null, 3, 3);
		// Position 3, 拉萨, brings the single match back under the same filters.
		waitFor(() -> titles(list).equals("八廓街藏式客栈"));

		list.performItemClick(null, 0, 0);
		// The row passes its hotel's id, 4, as the string extra id.
		assertEquals("4", next(search, ZhuSuInfoActivity.class).getIntent().getStringExtra("id"));

		// 换了排序而列表没能载入：说载入失败，不在新选的条件下留旧的结果
		server.table("hotels").add("坏行");
		// With a plain string among the hotel rows, the reload that the new sort starts is
		// expected to fail.
		click(search, R.id.ll_px);
		popup().findViewById(R.id.ll_px1).performClick();
		waitForToast("加载失败");
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aHotelShowsItsRoomsItsDetailPageAndOtherHotelsNearestFirst() throws Exception {
		ZhuSuInfoActivity hotel = hotel("1", 2, 3);
		assertEquals("黄河边客栈 兰州市城关区滨河东路26号", text(hotel, R.id.tv_title) + " " + text(hotel, R.id.tv_address));
		assertEquals("标准间,大床房", titles((ListView) hotel.findViewById(R.id.lv_zhusu)));
		ListView nearby = (ListView) hotel.findViewById(R.id.lv_qitazhusu);
		// Nearby hotels leave out hotel 1 and come nearest first; the nearest is 0.63km away.
		assertEquals("中山桥宾馆,湟水河畔酒店,八廓街藏式客栈", titles(nearby));
		assertEquals("0.63km", text(row(nearby, 0), R.id.tv_juli));

		click(hotel, R.id.ll_xiangqing);
		// The detail page renders the hotel's description in web_info.
		assertTrue(page(next(hotel, TuWenXiangQingActivity.class), R.id.web_info).contains("客栈有房间十二间"));
		nearby.performItemClick(null, 0, 0);
		assertEquals("2", next(hotel, ZhuSuInfoActivity.class).getIntent().getStringExtra("id"));

		// 酒店还没载入时，详情和路线什么也不打开
		synchronized (server) {
			// The test relies on holding the lock on server to keep the hotel from loading; both
			// clicks then land on an empty page and must start nothing.
			ZhuSuInfoActivity early = Robolectric.buildActivity(ZhuSuInfoActivity.class, hotel.getIntent()).setup().get();
			click(early, R.id.ll_xiangqing);
			click(early, R.id.ll_daozheli);
			assertNull(shadowOf(early).getNextStartedActivity());
		}
	}

	@Test
	public void aHotelTakesFavouritesAndMessagesAndShowsTheReviewsOfItsRooms() throws Exception {
		loggedIn();
		final ZhuSuInfoActivity hotel = hotel("1", 2, 3);
		// 打开时就载入评价：这家酒店的房型的评价
		final ListView preview = (ListView) hotel.findViewById(R.id.lv_liuyan);
		// On open the preview holds one review of this hotel's rooms.
		waitFor(() -> preview.getAdapter().getCount() == 1);
		// Favourites hotel 1 under type 5.
		favourite(hotel, "5", "1");

		leaveMessage(hotel, "有停车场吗");
		// 留言之后重新载入的也是评价
		waitFor(() -> server.calls.lastIndexOf("commentList") > server.calls.lastIndexOf("issueMessage"));
		waitFor(() -> preview.getAdapter().getCount() == 1);
		assertEquals("房间干净，窗外就是黄河。", text(row(preview, 0), R.id.tv_content));
		click(hotel, R.id.tv_gengduo);
		LiuYanActivity all = next(hotel, LiuYanActivity.class);
		// The full list opens with flag 4, and there the new message does appear.
		assertEquals("4", all.getIntent().getStringExtra("flag"));
		assertEquals("有停车场吗", text(row(loadedList(all, R.id.lv_liuyan, 1), 0), R.id.tv_content));
	}

	@Test
	public void aHotelCallsItsNumberSharesItsPageAndOffersTheMapAppForDirections() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZhuSuInfoActivity hotel = hotel("1", 2, 3);
		click(hotel, R.id.ll_telPhone);
		// tv_boda in the call dialog dials the hotel's number with ACTION_CALL.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_boda).performClick();
		Intent call = shadowOf(hotel).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0931-8811226", call.getAction() + " " + call.getDataString());

		// The shared text is the hotel's name, a newline and its page link.
		assertEquals("黄河边客栈\nhttp://travel.example/index.php?s=/Service/detail/id/101.html", share(hotel));

		click(hotel, R.id.ll_daozheli);
		// Without the map app, directions only bring up a dialog offering to install it.
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void aRoomShowsItsPricesItsFirstReviewAndAllItsReviews() throws Exception {
		loggedIn();
		ZhuSuInfoActivity hotel = hotel("1", 2, 3);
		((ListView) hotel.findViewById(R.id.lv_zhusu)).performItemClick(null, 1, 1);
		ZhuSuYuDingActivity room = next(hotel, ZhuSuYuDingActivity.class);
		ListView preview = loadedList(room, R.id.lv_liuyan, 1);
		// Current price 298, original price 368, three rooms left, then the hotel's name.
		assertEquals("大床房 ¥298 ¥368 剩余3间 黄河边客栈", text(room, R.id.tv_fangxing) + " " + text(room, R.id.tv_xianjia) + " "
				+ text(room, R.id.tv_yuanjia) + " " + text(room, R.id.tv_yuliang) + " " + text(room, R.id.tv_name));
		assertEquals("房间干净，窗外就是黄河。", text(row(preview, 0), R.id.tv_content));
		click(room, R.id.tv_gengduo);
		GengDuoPingJiaActivity reviews = next(room, GengDuoPingJiaActivity.class);
		// The reviews screen receives room id 22 with flag 3.
		assertEquals("22 3", reviews.getIntent().getStringExtra("id") + " " + reviews.getIntent().getStringExtra("flag"));
		assertEquals("山行者", text(row(loadedList(reviews, R.id.lv_liuyan, 1), 0), R.id.tv_userName));
		leaveMessage(room, "有早餐吗");
	}

	@Test
	public void aRoomIsBookedForGuestsUntilThePickedTimeWithPointsThenPaid() throws Exception {
		JiuDianYuDingActivity book = booking().get();
		// One click each raises rooms and guests from 1 to 2, so the room total is 2 × 298 = 596.
		click(book, R.id.iv_jia);
		click(book, R.id.iv_jia2);
		fill(book, "2027-01-05 20:30");
		assertEquals("2027年1月5日20时30分", text(book, R.id.tv_time));
		click(book, R.id.img1);
		// 积分最多用到总积分 (也不过总价一半)，100 分抵 1 元
		((TextView) book.findViewById(R.id.et_jifen)).setText("1500");
		// 1500 is cut to the user's 1200 points, worth 1200 / 100 = 12 yuan, far under half of 596
		// (298), so the total is 596 − 12 = 584.00.
		assertEquals("1200 总计：¥584.00", text(book, R.id.et_jifen) + " " + text(book, R.id.tv_heji));
		((TextView) book.findViewById(R.id.et_jifen)).setText("12");
		// 12 points are worth 0.12 yuan: 596 − 0.12 = 595.88.
		assertEquals("总计：¥595.88", text(book, R.id.tv_heji));
		click(book, R.id.bt_queren_buy);

		ZhiFuActivity pay = next(book, ZhiFuActivity.class);
		assertEquals("大床房 ¥595.88", text(pay, R.id.tv_title) + " " + text(pay, R.id.tv_jiage));
		// The newest order is the one the confirm click created; its tag is what the pay screen
		// receives as num.
		JSONObject order = newestOrder();
		assertEquals(order.getString("tag"), pay.getIntent().getStringExtra("num"));
		// Order type 3, status 1, two rooms as tuan_num, two guests as num, and the total after
		// points.
		assertEquals("3 1 黄河边客栈 大床房 2 2 张三 13800000000 595.88", order.getString("order_type") + " " + order.getString("status") + " "
				+ order.getString("tuan_title") + " " + order.getString("taocan_title") + " " + order.getString("tuan_num") + " "
				+ order.getString("num") + " " + order.getString("person") + " " + order.getString("phone") + " " + order.getString("total"));
		// retains_time is stored in seconds, so the picked time in milliseconds is divided by
		// 1000.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-01-05 20:30").getTime() / 1000, order.getLongValue("retains_time"));
		// The 12 points spent are logged under the order's tag as −12, and room 22's stock drops
		// from 3 to 1 for the two rooms.
		assertEquals("-12", StubServer.find(server.table("integralLog"), "tag", order.getString("tag")).getString("score"));
		assertEquals("1", StubServer.find(server.table("rooms"), "id", "22").getString("stock"));

		click(pay, R.id.tv_zhifu);
		// Paying starts WXPayEntryActivity, and the latest toast reports the payment as cancelled.
		next(pay, WXPayEntryActivity.class);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBookingKeepsOneRoomAndGuestAndRefusesAnEmptyNamePhoneOrHoldTime() throws Exception {
		JiuDianYuDingActivity book = booking().get();
		// At one room and one guest the minus buttons stay at 1 and say why.
		click(book, R.id.iv_jian);
		assertEquals("至少一间房间", ShadowToast.getTextOfLatestToast());
		click(book, R.id.iv_jian2);
		assertEquals("至少一人入住", ShadowToast.getTextOfLatestToast());
		assertEquals("1 1", text(book, R.id.tv_num) + " " + text(book, R.id.tv_num2));

		// Counted before three refused confirms, checked in order name, phone, hold time; none of
		// them may add an order.
		int orders = server.table("orders").size();
		click(book, R.id.bt_queren_buy);
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		((TextView) book.findViewById(R.id.et_name)).setText("张三");
		click(book, R.id.bt_queren_buy);
		assertEquals("请输入您的电话号码", ShadowToast.getTextOfLatestToast());
		((TextView) book.findViewById(R.id.et_phone)).setText("13800000000");
		click(book, R.id.bt_queren_buy);
		assertEquals("请选择房间保留时间", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, server.table("orders").size());

		// 积分还没载入时：输入的积分退成 0，预订照样下单
		JiuDianYuDingActivity early;
		synchronized (server) {
			// Rebuilt from the first booking page's intent, so it books the same room.
			early = Robolectric.buildActivity(JiuDianYuDingActivity.class, book.getIntent()).setup().get();
			((TextView) early.findViewById(R.id.et_jifen)).setText("12");
			assertEquals("0", text(early, R.id.et_jifen));
			fill(early, "2027-01-05 20:30");
			click(early, R.id.bt_queren_buy);
		}
		// Checked after the synchronized block, once the lock on server is released and the order
		// can go through.
		next(early, ZhiFuActivity.class);
	}

	@Test
	public void moreRoomsThanAreLeftAreRefusedAndACouponComesOffTheRoomTotal() throws Exception {
		ActivityController<JiuDianYuDingActivity> screen = booking();
		JiuDianYuDingActivity book = screen.get();
		// Three clicks make 4 rooms against 3 left; the refusal comes only after the form is
		// complete and confirmed.
		for (int i = 0; i < 3; i++) {
			click(book, R.id.iv_jia);
		}
		fill(book, "2027-01-05 20:30");
		click(book, R.id.bt_queren_buy);
		waitForToast("房间余量不足");

		// Back to 3 rooms; the coupon screen is asked with order type 3 and price 3 × 298 = 894.0.
		click(book, R.id.iv_jian);
		Intent coupons = pickCoupon(screen);
		assertEquals("3 894.0", coupons.getStringExtra("order_type") + " " + coupons.getStringExtra("order_price"));
		click(book, R.id.bt_queren_buy);
		next(book, ZhiFuActivity.class);
		// Pausing and resuming lets the screen show the total after the coupon: 894 − 10 = 884.0.
		screen.pause().resume();
		assertEquals("总计：¥884.0", text(book, R.id.tv_heji));
		JSONObject order = newestOrder();
		assertEquals("3 884.00", order.getString("tuan_num") + " " + order.getString("total"));
		// The user's coupon is tagged with the new order, and room 22's stock drops from 3 to 0.
		assertEquals(order.getString("tag"), server.table("userCoupons").getJSONObject(0).getString("tag"));
		assertEquals("0", StubServer.find(server.table("rooms"), "id", "22").getString("stock"));
	}
}
