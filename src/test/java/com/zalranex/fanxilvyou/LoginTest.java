/*
 * Robolectric tests of logging in from the home screen's 登录 entry against the server. The stored
 * phone and password close the login screen and save the user's data under SP_Utils keys. A wrong
 * password shows the server's message and saves nothing, and an empty field is refused before any
 * request.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zalranex.fanxilvyou.activity.HomeActivity;
import com.zalranex.fanxilvyou.activity.LoginActivity;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private LoginActivity openLogin() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Reaches the login screen the way a user does, through HomeTest.openEntry.
		HomeTest.openEntry(home, "登录");
		return next(home, LoginActivity.class);
	}

	private static void fill(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pw)).setText(password);
		login.findViewById(R.id.tv_denglu).performClick();
	}

	@Test
	public void aStoredPhoneAndPasswordLogIn() throws Exception {
		final LoginActivity login = openLogin();
		fill(login, "13800000000", "123456");
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The session is kept as SP_Utils entries named isLogin, uid, phone, nickname and
		// user_type.
		assertEquals("yes", new SP_Utils(login, "isLogin").getData());
		assertEquals("1", new SP_Utils(login, "uid").getData());
		assertEquals("13800000000", new SP_Utils(login, "phone").getData());
		assertEquals("旅行者", new SP_Utils(login, "nickname").getData());
		assertEquals("1", new SP_Utils(login, "user_type").getData());
		// 手机号和密码经 HTTPS 发出
		assertEquals("[login]", server.secureCalls.toString());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		final LoginActivity login = openLogin();
		fill(login, "13800000000", "654321");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// An empty string means no login flag was saved.
		assertEquals("", new SP_Utils(login, "isLogin").getData());
	}

	@Test
	public void anEmptyPhoneOrPasswordSendsNothing() throws Exception {
		LoginActivity login = openLogin();
		fill(login, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		fill(login, "13800000000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Sleeping and then idling gives any request that did start time to reach the server
		// before its call log is checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(server.calls.contains("login"));
		assertFalse(login.isFinishing());
	}
}
