/*
 * Shared base for the screen tests: it runs each test under Robolectric with a freshly reset stub
 * server, and provides helpers that drive views, follow started intents and wait for asynchronous
 * replies. Replies come from other threads and are delivered through the main looper, so most
 * helpers go through waitFor. waitFor idles the main looper in a loop until a condition holds or
 * ten seconds pass. Tests that need to hold back replies lock the server object. letRepliesLand
 * then drains whatever is still in flight after each test.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.fanxilvyou.activity.DingDanYouHuiquanActivity;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.StubServer;

/** 测试的共同部分：替身服务器 (每个测试重新载入数据)，以及等待主线程。 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Replaced before every test; the helpers that read tables or call logs use this instance.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// start is called for every test and reset reloads the data, so orders, messages or
		// favourites written by one test do not carry over.
		server = StubServer.start();
		server.reset();
	}

	/** 测试结束前，等还在路上的请求 (如先挡住服务器时打开的页面发的) 答复完、在主线程处理完，不落到下一个测试里。 */
	@After
	public void letRepliesLand() throws Exception {
		int seen;
		// Loops until a 100 ms pause followed by a main-looper idle adds no new server calls; one
		// pass is not enough, because a reply handled on the main thread may send another request.
		do {
			// The count is read under the server's monitor, the same lock the tests hold to block
			// replies.
			synchronized (server) {
				seen = server.calls.size();
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		} while (seen != server.calls.size());
	}

	/** view 里 id 那个文字控件的文字。 */
	protected static String text(View view, int id) {
		// Fails with ClassCastException if id is not a TextView, and with NullPointerException if
		// view has no such id.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		// Looks up from the window's decor view so one text helper serves both list rows and whole
		// screens.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** 最后打开的弹窗的内容。 */
	protected static View popup() {
		// Reads the popup Robolectric last recorded for the application; a test must have opened
		// one first.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 列表第 position 行的样子。 */
	protected static View row(AdapterView<?> list, int position) {
		// Asks the adapter for a newly built row with no convertView, so the row exists even if
		// the list never laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/** 列表各行的名称，逗号分开。 */
	protected static String titles(AdapterView<?> list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are joined by commas with none before the first: rows A, B, C give A,B,C, and
			// an empty list gives an empty string.
			titles.append(i == 0 ? "" : ",").append(text(row(list, i), R.id.tv_title));
		}
		return titles.toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** 积分还没载入时 (服务器答复之前) 打开预订页填 500 分：输入的积分退成 0；再点 submit，交回这个页面。 */
	protected <T extends Activity> T bookBeforePoints(Class<T> booking, Intent intent, int submit) {
		// The lock is held for the whole block so the points reply cannot land: 500 typed into the
		// field falls back to 0 while no points are loaded, and submit is clicked in that state.
		// Returning releases the lock.
		synchronized (server) {
			T early = Robolectric.buildActivity(booking, intent).setup().get();
			((TextView) early.findViewById(R.id.et_jifen)).setText("500");
			assertEquals("0", text(early, R.id.et_jifen));
			click(early, submit);
			return early;
		}
	}

	/** 点详情页的分享按钮，交给分享面板的文字 (标题和链接)。 */
	protected static String share(Activity detail) {
		click(detail, R.id.right_button1);
		// The share sheet is started as a chooser that wraps the real intent in EXTRA_INTENT, so
		// the text is read from that inner intent.
		Intent shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		return shared.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** 在详情页留言 content，等到 "留言成功"；留言经 HTTPS 发出。 */
	protected void leaveMessage(Activity detail, String content) throws Exception {
		((TextView) detail.findViewById(R.id.et_liuyan)).setText(content);
		click(detail, R.id.tv_liiuyan);
		// The toast appears only after the server reply, and the secureCalls check shows the
		// request went out over HTTPS.
		waitForToast("留言成功");
		assertTrue(server.secureCalls.contains("issueMessage"));
	}

	/** 详情页 web_info 的网页 (其中的脚本能调 Java) 经 HTTPS 由 action 取来，也以 https 为基址载入。 */
	protected void securePage(Activity detail, String action) throws Exception {
		// page waits until the web view has loaded data, so both checks run after the HTML is in.
		page(detail, R.id.web_info);
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_info)).getLastLoadDataWithBaseURL().baseUrl.startsWith("https://"));
		assertTrue(server.secureCalls.contains(action));
	}

	/** 在下单页 screen 勾选优惠券，在券的页面选第一张再回来；答复券的页面收到的意图 (order_type、order_price)。 */
	protected static Intent pickCoupon(ActivityController<? extends Activity> screen) throws Exception {
		click(screen.get(), R.id.img2);
		click(screen.get(), R.id.ll_youhui);
		DingDanYouHuiquanActivity coupons = next(screen.get(), DingDanYouHuiquanActivity.class);
		// loadedList waits for exactly one coupon row before its tv_lingqu button is clicked.
		row(loadedList(coupons, R.id.tv_youhui, 1), 0).findViewById(R.id.tv_lingqu).performClick();
		// Pausing and resuming the order screen imitates coming back from the coupon screen, so
		// the order screen takes up the pick.
		screen.pause().resume();
		return coupons.getIntent();
	}

	/** 在 host 打开的选图弹窗里选相册 (浏览存储卡上的图片)，选中 picked，裁好 140×140 交回；答复裁图的意图。 */
	protected static Intent pickAndCrop(Activity host, Uri picked) {
		popup().findViewById(R.id.btn_photo).performClick();
		// The gallery pick must be the next started activity; returning picked as its data makes
		// the host start the crop for that uri.
		Intent pick = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getAction() + " " + pick.getData());
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(host).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		// The crop result carries a 140×140 bitmap under the data extra.
		shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888)));
		return crop;
	}

	/** 替身服务器里最后下的订单。 */
	protected JSONObject newestOrder() {
		// Takes the last element of the orders array; with no orders the index is -1 and the call
		// fails.
		return server.table("orders").getJSONObject(server.table("orders").size() - 1);
	}

	/** 点详情页的收藏按钮：等到 "收藏成功"，收藏记的是 type 类的 aid，按钮换成已收藏的图标。 */
	protected void favourite(final Activity detail, String type, String aid) throws Exception {
		click(detail, R.id.right_button);
		waitForToast("收藏成功");
		// Reads only row 0 of collects, so this holds only when this is the first favourite stored
		// in the test.
		assertEquals(type + " " + aid, server.table("collects").getJSONObject(0).getString("type") + " " + server.table("collects").getJSONObject(0).getString("aid"));
		// 图片按钮换图标，普通按钮 (文化页) 换背景
		final View button = detail.findViewById(R.id.right_button);
		// The wait covers the button updating after the toast: an ImageView must show yishoucang
		// and any other view must have the yisc2 background.
		waitFor(() -> button instanceof ImageView ? shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId() == R.drawable.yishoucang
				: shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.yisc2);
	}

	/** 像 13800000000 (uid 1) 已经登录那样。 */
	protected static void loggedIn() {
		// Writes the same two preferences that log out resets, without going through the server.
		new SP_Utils(RuntimeEnvironment.getApplication(), "uid").setData("1");
		new SP_Utils(RuntimeEnvironment.getApplication(), "isLogin").setData("yes");
	}

	/** 让主线程处理消息，直到条件成立 (最多 10 秒)。 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is fixed ten seconds from the call; the condition is checked after each
		// idle, so a condition already true returns without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails with "timed out" once the deadline has passed, instead of waiting forever.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The 20 ms sleep lets background threads post their replies before the next idle.
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		// Only the latest toast is compared, so an older matching toast no longer counts once a
		// newer one has shown.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 等页面的网页载入，返回它的 HTML。 */
	protected static String page(final Activity activity, int id) throws Exception {
		final WebView web = (WebView) activity.findViewById(id);
		// Ends once anything has been loaded through loadDataWithBaseURL.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** 等列表有 count 行。 */
	@SuppressWarnings("unchecked")
	protected static <T extends AdapterView<?>> T loadedList(Activity activity, int id, final int count) throws Exception {
		final T list = (T) activity.findViewById(id);
		// Waits for exactly count rows, so a list that grows past count also times out.
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** 翻页器 myviewpager 第 position 页里 id 那个列表，等它有 count 行。 */
	@SuppressWarnings("unchecked")
	protected static <T extends AdapterView<?>> T pageList(final FragmentActivity host, int position, final int id, final int count) throws Exception {
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; rebuilding
		// that tag finds the fragment for position.
		final String tag = "android:switcher:" + R.id.myviewpager + ":" + position;
		// A one-element array lets the lambda hand back the list it found.
		final AdapterView<?>[] list = new AdapterView<?>[1];
		waitFor(() -> {
			Fragment page = host.getSupportFragmentManager().findFragmentByTag(tag);
			// The page or its view may not exist until the pager creates it; null just keeps the
			// wait going.
			list[0] = page == null || page.getView() == null ? null : (AdapterView<?>) page.getView().findViewById(id);
			return list[0] != null && list[0].getAdapter().getCount() == count;
		});
		return (T) list[0];
	}

	/** 点 from 里列表 list 的第 position 行，检查它打开的是 screen，答复打开它的意图。 */
	protected static Intent opens(Activity from, AdapterView<?> list, int position, Class<? extends Activity> screen) throws Exception {
		// Clicks through the item listener with a null view and an id equal to position.
		list.performItemClick(null, position, position);
		return next(from, screen).getIntent();
	}

	/** 等 from 打开下一个页面，检查它是 expected，并像系统那样把它建起来。 */
	protected static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		final Intent[] started = new Intent[1];
		// Polls because the click may start the next screen only after a server reply; the
		// assignment inside the condition keeps the intent it found.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		// Built from the exact started intent so its extras arrive as in a real start, then idled
		// once for posted work.
		T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
