/*
 * Drives the account screens end to end under Robolectric against the stub server that AppTestBase
 * resets before each test: registering with an SMS code, resetting a forgotten password, changing
 * a password, logging out and clearing the cache. Each test types into fields, clicks, follows the
 * started intent with next, and then waits on toasts or isFinishing, because server replies are
 * handled later on the main looper. Results are checked in the UI and in the server's call logs,
 * where secureCalls lists HTTPS actions and calls lists all of them. The final proof that
 * credentials changed is a fresh login through logsIn.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.fanxilvyou.activity.HomeActivity;
import com.zalranex.fanxilvyou.activity.LoginActivity;
import com.zalranex.fanxilvyou.activity.MySheZhiActivity;
import com.zalranex.fanxilvyou.activity.WangJiMiMAActivity;
import com.zalranex.fanxilvyou.activity.WangJiMiMaActivity2;
import com.zalranex.fanxilvyou.activity.WoDeZiLiaoActivity;
import com.zalranex.fanxilvyou.activity.XiuGaiMiMaActivity;
import com.zalranex.fanxilvyou.activity.ZhuCeActivity;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 注册、找回密码、修改密码、退出登录、清理缓存。 */
public class AccountTest extends AppTestBase {

	/**
	 * Replaces the field's whole text, so typing again into the same id overwrites the old value;
	 * the wrong-code and wrong-old-password tests rely on this.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 在这个登录页上登录，回答是否成功。 */
	private static boolean logsIn(final LoginActivity login, String phone, String password) throws Exception {
		// Cleared first so the wait below ends on this attempt's toast and not on one left from
		// earlier in the test; a success and a refusal must each show a toast, or the wait times
		// out.
		ShadowToast.reset();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pw, password);
		login.findViewById(R.id.tv_denglu).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A successful login finishes the login screen and a refusal leaves it open, so
		// isFinishing gives the answer.
		return login.isFinishing();
	}

	private static LoginActivity openLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Idling after setup runs work the screen posted while starting, before the test clicks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	/** 取验证码：点「获取验证码」，等服务器发出。 */
	private String sms(Activity activity, String phone) throws Exception {
		type(activity, R.id.et_phone, phone);
		activity.findViewById(R.id.tv_huoqusms).performClick();
		// Blocks until the app reports the code as sent, so the server has recorded it before
		// smsCode(phone) reads it back.
		waitForToast("验证码已发送");
		return server.smsCode(phone);
	}

	@Test
	public void aNewAccountRegistersWithItsSmsCodeAndThenLogsIn() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_zhuce).performClick();
		// next checks that the click started ZhuCeActivity and builds it from that exact intent,
		// so its extras arrive.
		final ZhuCeActivity zhuCe = next(login, ZhuCeActivity.class);
		type(zhuCe, R.id.et_sms, sms(zhuCe, "13911112222"));
		type(zhuCe, R.id.et_pw1, "abcdef");
		type(zhuCe, R.id.et_pw2, "abcdef");
		zhuCe.findViewById(R.id.tv_ok).performClick();
		// The register reply is asynchronous; the screen finishing marks success, and at that
		// point its toast is the latest one.
		waitFor(() -> zhuCe.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.secureCalls.contains("register"));
		// The original login screen is reused; logsIn resets toasts, so the register toast cannot
		// end its wait early.
		assertTrue(logsIn(login, "13911112222", "abcdef"));
	}

	@Test
	public void aForgottenPasswordIsResetByItsSmsCode() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_wjpw).performClick();
		WangJiMiMAActivity step1 = next(login, WangJiMiMAActivity.class);
		type(step1, R.id.et_sms, sms(step1, "13800000000"));
		step1.findViewById(R.id.tv_next).performClick();
		WangJiMiMaActivity2 step2 = next(step1, WangJiMiMaActivity2.class);
		type(step2, R.id.et_pw1, "newpass1");
		type(step2, R.id.et_pw2, "newpass1");
		step2.findViewById(R.id.tv_ok).performClick();
		waitForToast("修改成功");
		// A successful reset opens a new login screen and finishes both earlier steps, so the
		// login is checked on this new screen.
		LoginActivity again = next(step2, LoginActivity.class);
		assertTrue(step1.isFinishing() && login.isFinishing());
		assertTrue(server.secureCalls.contains("findPassword"));
		assertTrue(logsIn(again, "13800000000", "newpass1"));
	}

	@Test
	public void aWrongSmsCodeIsRefusedByTheServerAndBadPasswordsBeforeIt() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_wjpw).performClick();
		WangJiMiMAActivity step1 = next(login, WangJiMiMAActivity.class);
		// With no phone typed, the click is refused on the device with a toast asking for the
		// number.
		step1.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
		// Appending 9 to whatever code was issued makes it differ from the server's; step one
		// still moves on to step two, so the code is only checked later.
		type(step1, R.id.et_sms, sms(step1, "13800000000") + "9");
		step1.findViewById(R.id.tv_next).performClick();
		WangJiMiMaActivity2 step2 = next(step1, WangJiMiMaActivity2.class);

		// Five characters are below the 6 to 16 range, so this is refused locally before any
		// request is sent.
		type(step2, R.id.et_pw1, "12345");
		step2.findViewById(R.id.tv_ok).performClick();
		assertEquals("请输入6-16位数密码", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.et_pw1, "123456");
		type(step2, R.id.et_pw2, "123457");
		step2.findViewById(R.id.tv_ok).performClick();
		assertEquals("两次密码输入不相同，请重新输入", ShadowToast.getTextOfLatestToast());
		// Both refusals happen on the device: the server's call log has no findPassword yet.
		assertFalse(server.calls.contains("findPassword"));

		type(step2, R.id.et_pw2, "123456");
		step2.findViewById(R.id.tv_ok).performClick();
		// Only with a valid, matching pair does the request go out; the server rejects the altered
		// code and the screen stays open.
		waitForToast("验证码错误");
		assertFalse(step2.isFinishing());
	}

	@Test
	public void thePasswordChangesOnlyWhenTheOldOneMatches() throws Exception {
		// Marks uid 1 as logged in; the test treats 123456 as that account's current password and
		// 654321 as a wrong one.
		loggedIn();
		WoDeZiLiaoActivity ziLiao = Robolectric.buildActivity(WoDeZiLiaoActivity.class).setup().get();
		ziLiao.findViewById(R.id.ll_xiugaipw).performClick();
		final XiuGaiMiMaActivity xiuGai = next(ziLiao, XiuGaiMiMaActivity.class);
		type(xiuGai, R.id.et_oldPw, "654321");
		type(xiuGai, R.id.et_newPw1, "abcdefg");
		type(xiuGai, R.id.et_newPw2, "abcdefg");
		xiuGai.findViewById(R.id.tv_ok).performClick();
		waitForToast("原密码错误");
		assertFalse(xiuGai.isFinishing());

		type(xiuGai, R.id.et_oldPw, "123456");
		xiuGai.findViewById(R.id.tv_ok).performClick();
		waitFor(() -> xiuGai.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.secureCalls.contains("editPassword"));
		// Each check uses a fresh login screen, because a successful logsIn finishes its screen.
		assertFalse(logsIn(openLogin(), "13800000000", "123456"));
		assertTrue(logsIn(openLogin(), "13800000000", "abcdefg"));
	}

	@Test
	public void logOutClearsTheUserAndOpensLoginAndTheWodeTabShowsNoUser() throws Exception {
		loggedIn();
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		home.findViewById(R.id.tv_wode).performClick();
		final TextView name = (TextView) home.findViewById(R.id.tv_userName);
		// The Wode tab fills in the user name asynchronously; for the logged-in stub user it reads
		// 旅行者.
		waitFor(() -> name.getText().toString().equals("旅行者"));
		MySheZhiActivity sheZhi = Robolectric.buildActivity(MySheZhiActivity.class).setup().get();
		sheZhi.findViewById(R.id.tv_tuichu).performClick();
		next(sheZhi, LoginActivity.class);
		assertTrue(sheZhi.isFinishing());
		// Log out rewrites the stored preferences instead of deleting them, so each key reads back
		// as a concrete value.
		assertEquals("", new SP_Utils(sheZhi, "uid").getData());
		assertEquals("no", new SP_Utils(sheZhi, "isLogin").getData());
		assertEquals("yes", new SP_Utils(sheZhi, "tuichu").getData());
		// 回到「我的」：没有用户名，头像是默认的
		screen.pause().resume();
		// Pausing and resuming the home screen makes the tab read the stored login again, which is
		// now empty.
		waitFor(() -> name.getText().toString().isEmpty());
		assertEquals(R.drawable.zhangwei_head, shadowOf(((ImageView) home.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void clearingTheCacheShowsItsSizeThenEmptiesIt() throws Exception {
		// Writes 3072 zero bytes into the app cache directory, so the size shown on open cannot
		// read 0.0KB.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3072]);
		}
		MySheZhiActivity sheZhi = Robolectric.buildActivity(MySheZhiActivity.class).setup().get();
		TextView size = (TextView) sheZhi.findViewById(R.id.tv_huancun);
		assertNotEquals("0.0KB", size.getText().toString());
		sheZhi.findViewById(R.id.ll_qingli).performClick();
		// Clearing asks for confirmation in a dialog, and the test confirms through its tv_boda
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_boda).performClick();
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		// After confirming, the label is refreshed to 0.0KB and the written file is deleted.
		assertEquals("0.0KB", size.getText().toString());
		assertFalse(cached.exists());
	}
}
