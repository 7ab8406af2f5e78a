package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalranex.fanxilvyou.activity.HomeActivity;
import com.zalranex.fanxilvyou.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

	/** 主页打开在「首页」，底部三个标签；首页的入口打开各自的页面。 */
	@Test
	public void homeOpensOnShouYeWithThreeTabsAndEntries() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.myviewpager)).getCurrentItem());
		TextView shouye = (TextView) home.findViewById(R.id.tv_shouye);
		assertEquals("首页", shouye.getText().toString());
		assertEquals("商城", ((TextView) home.findViewById(R.id.tv_shangcheng)).getText().toString());
		assertEquals("我的", ((TextView) home.findViewById(R.id.tv_wode)).getText().toString());
		assertEquals(home.getResources().getColor(R.color.zt), shouye.getCurrentTextColor());

		openEntry(home, "登录");
		next(home, LoginActivity.class);
	}

	/** 点首页上文字为 word 的入口。 */
	static void openEntry(HomeActivity home, String word) {
		LinearLayout entries = (LinearLayout) home.findViewById(R.id.ll_rukou);
		for (int i = 0; i < entries.getChildCount(); i++) {
			Button entry = (Button) entries.getChildAt(i);
			if (entry.getText().toString().equals(word)) {
				entry.performClick();
				return;
			}
		}
		throw new AssertionError("no entry " + word);
	}
}
