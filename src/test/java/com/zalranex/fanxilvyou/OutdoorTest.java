/*
 * Drives the outdoor-activity screens: browsing WanFaActivity by area tab and theme, the
 * HuoDongActivity page, signing up through BaoMingActivity and TianXieXinXiActivity, paying in
 * ZhiFuActivity, and managing sign-ups in MyHuoDongActivity and MyBaoMinInfoActivity. Tests click
 * real views, then read both the screen and the server tables "signups", "activities", "tourists",
 * "userCoupons" and "integralLog". The helpers block until a page or list has loaded. Some checks
 * hold the server's lock with synchronized(server) so that replies cannot arrive while a screen is
 * being left or is still loading.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.zalranex.fanxilvyou.activity.*;
import com.zalranex.fanxilvyou.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.StubServer;

/** 户外活动：按主题和地区浏览，一个活动的页面，报名、填游客和联系人、支付，我的活动；户外集结令。 */
public class OutdoorTest extends AppTestBase {

	/** 打开活动 id，等它的页面载入。 */
	private static HuoDongActivity activity(String id) throws Exception {
		HuoDongActivity detail = Robolectric.buildActivity(HuoDongActivity.class, new Intent().putExtra("id", id)).setup().get();
		// page blocks until web_info has content, which means the activity's data has arrived.
		page(detail, R.id.web_info);
		return detail;
	}

	/** 我的活动 (flag 为打开它的方式)，等它列出 uid 1 的两个报名。 */
	private static MyHuoDongActivity mySignUps(String flag) throws Exception {
		// With flag "0", pressing back goes to HomeActivity.
		MyHuoDongActivity mine = Robolectric.buildActivity(MyHuoDongActivity.class, new Intent().putExtra("flag", flag)).setup().get();
		// The list waits for exactly 2 rows, the sign-ups of uid 1.
		loadedList(mine, R.id.lv_hd, 2);
		return mine;
	}

	private JSONObject signUp(String id) {
		return StubServer.find(server.table("signups"), "id", id);
	}

	private String registered(String activity) {
		// already_registered is the activity's count of taken places. Signing up raises it by the
		// number of people, and cancelling lowers it by the same number.
		return StubServer.find(server.table("activities"), "id", activity).getString("already_registered");
	}

	@Test
	public void activitiesHaveATabPerAreaAndAThemePickerAndARowOpensTheActivity() throws Exception {
		ActivityController<WanFaActivity> screen = Robolectric.buildActivity(WanFaActivity.class,
				new Intent().putExtra("title", "玩法").putExtra("cate_id", "1")).setup();
		// pageList waits for the list in the tab at the given index. Tab 0 shows every area.
		ListView all = pageList(screen.get(), 0, R.id.lv_wenhua, 2);
		assertEquals("黄河风情线徒步,祁连山草原徒步", titles(all));
		// 系统重建后各页还带着自己的地区
		WanFaActivity browse = screen.recreate().get();
		// recreate() rebuilds the activity as the system would. Each rebuilt tab must still load
		// its own area, so tab 0 lists both walks again.
		assertEquals("黄河风情线徒步,祁连山草原徒步", titles(pageList(browse, 0, R.id.lv_wenhua, 2)));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) browse.findViewById(R.id.indicator)).getChildAt(0);
		// 4 tabs; the third is 西宁, and it shows only the grassland walk.
		assertEquals("4 西宁", tabs.getChildCount() + " " + ((TextView) tabs.getChildAt(2)).getText());
		tabs.getChildAt(2).performClick();
		assertEquals("祁连山草原徒步", titles(pageList(browse, 2, R.id.lv_wenhua, 1)));

		// right_button opens a popup of 3 themes. Choosing item 1 retitles the screen 骑行 and
		// reloads the list to its one activity, id 42.
		click(browse, R.id.right_button);
		ListView themes = (ListView) popup().findViewById(R.id.list_school);
		waitFor(() -> themes.getAdapter().getCount() == 3);
		themes.performItemClick(null, 1, 1);
		assertEquals("骑行", text(browse, R.id.base_title));
		ListView cycling = pageList(browse, 0, R.id.lv_wenhua, 1);
		assertEquals("青海湖环湖骑行", titles(cycling));
		cycling.performItemClick(null, 0, 0);
		assertEquals("42", next(browse, HuoDongActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void anActivityShowsPricePlacesDatesPagesAndReviewsAndHidesSignUpWhenFull() throws Exception {
		HuoDongActivity detail = activity("43");
		securePage(detail, "activityInfo");
		// 4 of 15 places are taken at ¥360 each, with the organiser's phone number.
		assertEquals("祁连山草原徒步 ¥360/人 4/15人 0970-8866003", text(detail, R.id.tv_titel) + " " + text(detail, R.id.tv_jiage) + " "
				+ text(detail, R.id.tv_ycanjia) + text(detail, R.id.tv_zongrenshu) + " " + text(detail, R.id.tv_phone));
		assertTrue(text(detail, R.id.tv_hdTime1).startsWith("2027-06-0"));
		ListView reviews = loadedList(detail, R.id.lv_liuyan, 1);
		assertEquals("领队很耐心，草原很美。", text(row(reviews, 0), R.id.tv_content));
		click(detail, R.id.ll_jingdian);
		assertTrue(page(next(detail, XuZhiActivity.class), R.id.web_info).contains("牛心山"));
		click(detail, R.id.ll_feiyong);
		assertTrue(page(next(detail, XuZhiActivity.class), R.id.web_info).contains("帐篷和三餐"));
		click(detail, R.id.ll_yuding);
		assertTrue(page(next(detail, XuZhiActivity.class), R.id.web_info).contains("儿童半价"));
		click(detail, R.id.tv_gengduo);
		GengDuoPingJiaActivity all = next(detail, GengDuoPingJiaActivity.class);
		// The review list receives the activity id and flag "4".
		assertEquals("43 4", all.getIntent().getStringExtra("id") + " " + all.getIntent().getStringExtra("flag"));

		// 没登录时报名先去登录
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_baoming).getVisibility());
		// Not logged in, so signing up shows a toast and opens LoginActivity.
		click(detail, R.id.tv_baoming);
		assertEquals("请登录...", ShadowToast.getTextOfLatestToast());
		next(detail, LoginActivity.class);

		// Activity 42 has no places left, so tv_baoming is hidden.
		assertEquals(View.GONE, activity("42").findViewById(R.id.tv_baoming).getVisibility());

		// 活动没载入 (没有这个活动)：三个说明行和导航行什么也不打开
		HuoDongActivity unknown = Robolectric.buildActivity(HuoDongActivity.class, new Intent().putExtra("id", "99")).setup().get();
		// Waiting for commentList means id 99's request has already been answered. After that,
		// none of the four rows may start a screen.
		waitFor(() -> server.calls.contains("commentList"));
		for (int row : new int[] { R.id.ll_jingdian, R.id.ll_feiyong, R.id.ll_yuding, R.id.ll_go }) {
			click(unknown, row);
		}
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	@Test
	public void anActivityTakesFavouritesAndMessagesSharesCallsAndOffersDirections() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loggedIn();
		HuoDongActivity detail = activity("43");
		// The favourite goes in with group "4"; the message below is stored with group "5" and
		// goodid 43.
		favourite(detail, "4", "43");
		leaveMessage(detail, "可以带狗吗");
		JSONObject message = StubServer.find(server.table("messages"), "content", "可以带狗吗");
		assertEquals("5 43", message.getString("group") + " " + message.getString("goodid"));

		// share returns the title and the activity's link, separated by a newline.
		assertEquals("祁连山草原徒步\nhttp://travel.example/index.php?s=/Service/detail/id/503.html", share(detail));
		click(detail, R.id.ll_telPhone);
		// tv_boda in the phone dialog starts ACTION_CALL with the activity's number.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_boda).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0970-8866003", call.getAction() + " " + call.getDataString());
		click(detail, R.id.ll_go);
		// Without the Baidu Maps app, ll_go shows an AlertDialog offering to install it instead of
		// opening directions.
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void signingUpNeedsAnAdultCountsChildrenAtHalfPriceAndTakesPoints() throws Exception {
		loggedIn();
		HuoDongActivity detail = activity("43");
		click(detail, R.id.tv_baoming);
		final BaoMingActivity signUp = next(detail, BaoMingActivity.class);
		// The total points load asynchronously; the tests wait for 1200 before pressing anything.
		waitFor(() -> text(signUp, R.id.tv_jifen).equals("您的总积分为1200"));
		// Adults start at 1 and cannot go lower.
		click(signUp, R.id.iv_crjian);
		assertEquals("成人数量最少为1", ShadowToast.getTextOfLatestToast());
		click(signUp, R.id.iv_crjia);
		click(signUp, R.id.iv_etjia);
		// 2 adults at 360 plus 1 child at half price: 720 + 180 = 900.0.
		assertEquals("2 1 900.0", text(signUp, R.id.tv_cr) + " " + text(signUp, R.id.tv_et) + " " + text(signUp, R.id.tv_zongjia));
		// 积分最多用到总积分 (也不过总价一半)，100 分抵 1 元
		click(signUp, R.id.img1);
		((TextView) signUp.findViewById(R.id.et_jifen)).setText("1500");
		// img1 turns points on. 1500 is more than the 1200 held, so it is capped at 1200: 1200 /
		// 100 = 12 yuan off, 900 − 12 = 888.0.
		assertEquals("最多可使用1200 ¥888.0", ShadowToast.getTextOfLatestToast() + " " + text(signUp, R.id.tv_zongjia));

		click(signUp, R.id.tv_next);
		TianXieXinXiActivity details = next(signUp, TianXieXinXiActivity.class);
		// tv_next creates the sign-up on the server before the details screen opens.
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("出游人数：3人 ¥888.0", text(details, R.id.tv_renshu) + " " + text(details, R.id.tv_zongjia));
		final LinearLayout travellers = (LinearLayout) details.findViewById(R.id.ll_xinxi);
		// The details screen makes one traveller row per adult, so 2 rows.
		waitFor(() -> travellers.getChildCount() == 2);
		JSONObject made = signUp("3");
		assertEquals("43 2 1 1 888.00", made.getString("hid") + " " + made.getString("adult_num") + " " + made.getString("children_num") + " "
				+ made.getString("status") + " " + made.getString("price"));
		// Sign-up 3 is stored with status "1" and price 888.00, and the 3 people raise activity 43
		// from 4 taken places to 7.
		assertEquals("7", registered("43"));

		// 积分还没载入时：输入的积分退成 0，下一步照样报名
		next(bookBeforePoints(BaoMingActivity.class, signUp.getIntent(), R.id.tv_next), TianXieXinXiActivity.class);
		// The newest points entry is still the −1200 of the first sign-up, so the sign-up made
		// before the points loaded took none.
		assertEquals(-1200, server.table("integralLog").getJSONObject(server.table("integralLog").size() - 1).getIntValue("score"));
	}

	@Test
	public void moreThanThePlacesLeftAreRefusedAndACouponComesOffTheSignUp() throws Exception {
		loggedIn();
		// Activity 44 at 880 per person, opened directly.
		ActivityController<BaoMingActivity> screen = Robolectric.buildActivity(BaoMingActivity.class, new Intent().putExtra("miaoshu", "湖边住一夜看银河")
				.putExtra("jiage", "880").putExtra("sTime", "").putExtra("eTime", "").putExtra("hid", "44")).setup();
		final BaoMingActivity signUp = screen.get();
		waitFor(() -> text(signUp, R.id.tv_jifen).equals("您的总积分为1200"));
		// 8 clicks make 9 adults, more than the places left, so the server answers 名额不足.
		for (int i = 0; i < 8; i++) {
			click(signUp, R.id.iv_crjia);
		}
		click(signUp, R.id.tv_next);
		waitForToast("名额不足");

		// Back to 8 adults: 8 × 880 = 7040.0, the price handed to the coupon picker with
		// order_type "4". The ¥10 coupon makes 7030.0.
		click(signUp, R.id.iv_crjian);
		Intent coupons = pickCoupon(screen);
		assertEquals("4 7040.0", coupons.getStringExtra("order_type") + " " + coupons.getStringExtra("order_price"));
		assertEquals("¥7030.0", text(signUp, R.id.tv_zongjia));
		click(signUp, R.id.tv_next);
		next(signUp, TianXieXinXiActivity.class);
		// The coupon survives a pause and resume; the total does not fall back to 7040.0.
		screen.pause().resume();
		assertEquals("¥7030.0", text(signUp, R.id.tv_zongjia));
		// The sign-up is stored at 7030.00, and activity 44 now counts 8 taken places.
		assertEquals("7030.00 8", signUp("3").getString("price") + " " + registered("44"));
		// The used coupon records the sign-up's tag.
		assertEquals(signUp("3").getString("tag"), server.table("userCoupons").getJSONObject(0).getString("tag"));
	}

	@Test
	public void theDetailsRefuseEmptyFieldsTakeOneTravellerPerAdultAndGoToThePaymentOfTheSignUp() throws Exception {
		loggedIn();
		MyHuoDongActivity mine = mySignUps("1");
		((ListView) mine.findViewById(R.id.lv_hd)).performItemClick(null, 0, 0);
		// Row 0 has no traveller details yet, so its button reads 完善信息.
		MyBaoMinInfoActivity unfinished = next(mine, MyBaoMinInfoActivity.class);
		assertEquals("完善信息", text(unfinished, R.id.tv_baoming));
		click(unfinished, R.id.tv_baoming);
		ActivityController<TianXieXinXiActivity> screen = Robolectric.buildActivity(TianXieXinXiActivity.class,
				shadowOf(unfinished).getNextStartedActivity()).setup();
		TianXieXinXiActivity details = screen.get();
		final LinearLayout travellers = (LinearLayout) details.findViewById(R.id.ll_xinxi);
		// Waits for the actYouk call and one traveller row: this sign-up has one adult.
		waitFor(() -> server.calls.contains("actYouk") && travellers.getChildCount() == 1);
		click(details, R.id.tv_next);
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());

		travellers.getChildAt(0).findViewById(R.id.ll_all).performClick();
		YouKeXinXiActivity traveller = next(details, YouKeXinXiActivity.class);
		// The traveller form gets flag "0" and the order number it adds the traveller to.
		assertEquals("0 HD202612050900002", traveller.getIntent().getStringExtra("flag") + " " + traveller.getIntent().getStringExtra("dingdanhao"));
		click(traveller, R.id.tv_right);
		assertEquals("游客姓名不能为空", ShadowToast.getTextOfLatestToast());
		String[] fields = { "王五", "身份证", "620102198807070033", "13600000000" };
		int[] ids = { R.id.et_username, R.id.et_zhengjian, R.id.et_zjhaoma, R.id.et_phone };
		for (int i = 0; i < ids.length; i++) {
			((TextView) traveller.findViewById(ids[i])).setText(fields[i]);
		}
		click(traveller, R.id.tv_right);
		waitForToast("添加成功");
		assertTrue(traveller.isFinishing());
		// Resuming reloads the travellers, and the row then shows the saved identity number.
		screen.pause().resume();
		waitFor(() -> text(travellers.getChildAt(0), R.id.tv_zhengjian).equals("身份证:620102198807070033"));

		// 填过的游客再点是修改它
		travellers.getChildAt(0).findViewById(R.id.ll_all).performClick();
		// A filled row opens the same form prefilled, and saving it edits the traveller instead of
		// adding one.
		traveller = next(details, YouKeXinXiActivity.class);
		assertEquals("王五", text(traveller, R.id.et_username));
		((TextView) traveller.findViewById(R.id.et_phone)).setText("13600000001");
		click(traveller, R.id.tv_right);
		waitForToast("修改成功");
		// 证件号和电话经 HTTPS 发出
		assertTrue(server.secureCalls.containsAll(Arrays.asList("addTourist", "editTourist")));
		// The add made one new traveller and the edit added none, so the table holds 3 rows.
		assertEquals(3, server.table("tourists").size());
		assertEquals("13600000001", StubServer.find(server.table("tourists"), "name", "王五").getString("tel"));

		((TextView) details.findViewById(R.id.et_username)).setText("王五");
		((TextView) details.findViewById(R.id.et_phone)).setText("13600000000");
		// The contact name and phone are filled, so the next field checked is the e-mail.
		click(details, R.id.tv_next);
		assertEquals("请输入您的邮箱", ShadowToast.getTextOfLatestToast());
		((TextView) details.findViewById(R.id.et_email)).setText("wangwu@example.com");
		click(details, R.id.tv_next);
		// Payment opens with flag "1", the sign-up number and 200.00. Sign-up 2 moves to status
		// "2" with the contact stored.
		ZhiFuActivity pay = next(details, ZhiFuActivity.class);
		assertEquals("1 HD202612050900002 200.00", pay.getIntent().getStringExtra("flag") + " " + pay.getIntent().getStringExtra("num") + " "
				+ pay.getIntent().getStringExtra("jiage"));
		assertEquals("2 王五 wangwu@example.com", signUp("2").getString("status") + " " + signUp("2").getString("intended_person") + " "
				+ signUp("2").getString("intended_email"));

		// 替身微信答复未支付，回到我的活动
		click(pay, R.id.tv_zhifu);
		// With the default cancelled answer, the result screen returns to MyHuoDongActivity.
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertEquals(MyHuoDongActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mySignUpsShowTheirStateAndAPaidOneShowsItsBookingItsPlaceOnTheMapAndIsRefunded() throws Exception {
		loggedIn();
		MyHuoDongActivity mine = mySignUps("1");
		ListView list = (ListView) mine.findViewById(R.id.lv_hd);
		assertEquals("黄河风情线徒步,祁连山草原徒步", titles(list));
		// Row 0 still lacks details; row 1 is paid and not yet used.
		assertEquals("信息未完善 已支付,待使用", text(row(list, 0), R.id.tv_zhuangtai) + " " + text(row(list, 1), R.id.tv_zhuangtai));
		list.performItemClick(null, 1, 1);
		MyBaoMinInfoActivity paid = next(mine, MyBaoMinInfoActivity.class);
		securePage(paid, "activityInfo");
		// The paid sign-up shows 2 adults, 1 child, ¥900.00, a 退款 button and no pay button.
		assertEquals("已支付,待使用 HD202612010900001 2人 1人 张三 ¥900.00 退款", text(paid, R.id.tv_ydZhuangtai) + " " + text(paid, R.id.tv_ydDingdan) + " "
				+ text(paid, R.id.tv_cr_num) + " " + text(paid, R.id.tv_et_num) + " " + text(paid, R.id.tv_ydName) + " "
				+ text(paid, R.id.tv_ydZongJia) + " " + text(paid, R.id.tv_quxiao));
		assertEquals(View.GONE, paid.findViewById(R.id.tv_baoming).getVisibility());

		click(paid, R.id.ll_go);
		BaiDuMapActivity map = next(paid, BaiDuMapActivity.class);
		BaiduMap shown = ((MapView) map.findViewById(R.id.mapview)).getMap();
		// The map shows one marker, at the activity's latitude of 38.18.
		assertEquals(1, shown.getMarkers().size());
		assertEquals(38.18, shown.getMarkers().get(0).getPosition().latitude, 1e-6);

		// 活动还在载入时按了返回 (报名详情和活动页)：答复来了也不再填这个页面
		final int loads = ShadowLog.getLogsForTag("tuanyouinfo").size();
		synchronized (server) {
			for (ActivityController<?> left : Arrays.asList(Robolectric.buildActivity(MyBaoMinInfoActivity.class, paid.getIntent()).setup(),
					Robolectric.buildActivity(HuoDongActivity.class, new Intent().putExtra("id", "43")).setup())) {
				left.get().onBackPressed();
				left.pause().stop().destroy();
			}
		}
		waitFor(() -> ShadowLog.getLogsForTag("tuanyouinfo").size() == loads + 2);

		// 活动还没载入时：地图、费用和须知行什么也不打开
		synchronized (server) {
			// The server lock keeps the activity from loading, so these rows cannot start any
			// screen.
			MyBaoMinInfoActivity early = Robolectric.buildActivity(MyBaoMinInfoActivity.class, paid.getIntent()).setup().get();
			for (int row : new int[] { R.id.ll_go, R.id.ll_feiyong, R.id.ll_yuding }) {
				click(early, row);
			}
			assertNull(shadowOf(early).getNextStartedActivity());
		}

		click(paid, R.id.tv_quxiao);
		waitForToast("已申请退款");
		// 退款 stores status "6" on sign-up 1 and finishes the screen.
		assertTrue(paid.isFinishing());
		assertEquals("6", signUp("1").getString("status"));
	}

	@Test
	public void anUnpaidSignUpIsPaidBackToMySignUpsOrCancelledGivingBackItsPlaces() throws Exception {
		loggedIn();
		// Status "2" puts sign-up 2 in the unpaid state that the details test leaves behind.
		signUp("2").put("status", "2");
		MyHuoDongActivity mine = mySignUps("0");
		((ListView) mine.findViewById(R.id.lv_hd)).performItemClick(null, 0, 0);
		MyBaoMinInfoActivity unpaid = next(mine, MyBaoMinInfoActivity.class);
		// An unpaid sign-up offers 支付 and 取消订单.
		assertEquals("支付 取消订单", text(unpaid, R.id.tv_baoming) + " " + text(unpaid, R.id.tv_quxiao));
		// 从这里支付和报名时一样带 flag 1，结果回我的活动
		click(unpaid, R.id.tv_baoming);
		// Paying from here passes flag "1" and the sign-up number, the same as after signing up.
		ZhiFuActivity pay = next(unpaid, ZhiFuActivity.class);
		assertEquals("1", pay.getIntent().getStringExtra("flag"));
		assertEquals("HD202612050900002", pay.getIntent().getStringExtra("num"));

		click(unpaid, R.id.tv_quxiao);
		waitForToast("订单已取消");
		// Cancelling stores status "5" and gives activity 41 its places back, down to 4.
		assertEquals("5 4", signUp("2").getString("status") + " " + registered("41"));
		// 从支付结果打开的我的活动 (flag 0) 返回主页
		mine.onBackPressed();
		// Opened with flag "0", MyHuoDongActivity goes back to HomeActivity.
		assertEquals(HomeActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRallyListOpensFromHome() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The home entries load asynchronously; openEntry needs them before it can find 户外集结令.
		waitFor(() -> ((LinearLayout) home.findViewById(R.id.ll_rukou)).getChildCount() > 0);
		HomeTest.openEntry(home, "户外集结令");
		XianluActivity rally = next(home, XianluActivity.class);
		assertEquals("户外集结令", text(rally, R.id.base_title));
		// The list shows 3 rally routes.
		assertEquals(3, ((ListView) rally.findViewById(R.id.lv_xc)).getAdapter().getCount());
	}
}
