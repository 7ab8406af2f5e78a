/*
 * Drives the launch path twice in one test. A first GuoDuActivity finishes into the four-page
 * WelcomeActivity guide, whose start button appears only on the last page and leads to
 * HomeActivity. A second GuoDuActivity built afterwards skips the guide and goes straight home.
 * The second start passing depends on what the first pass left behind, so the two halves must stay
 * in this order.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zalranex.fanxilvyou.activity.GuoDuActivity;
import com.zalranex.fanxilvyou.activity.HomeActivity;
import com.zalranex.fanxilvyou.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartShowsTheGuideThenHomeAndTheSecondGoesStraightHome() throws Exception {
		GuoDuActivity guodu = Robolectric.buildActivity(GuoDuActivity.class).setup().get();
		WelcomeActivity welcome = next(guodu, WelcomeActivity.class);
		assertTrue(guodu.isFinishing());

		ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
		LinearLayout dots = (LinearLayout) welcome.findViewById(R.id.ll_add_four);
		View button = welcome.findViewById(R.id.tv_next);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(View.GONE, button.getVisibility());
		// Index 3 is the last of the four pages, and it is the only page checked to show the
		// button and a red dot.
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(R.drawable.dot_red, shadowOf(dots.getChildAt(3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_white, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		button.performClick();
		next(welcome, HomeActivity.class);
		assertTrue(welcome.isFinishing());

		GuoDuActivity again = Robolectric.buildActivity(GuoDuActivity.class).setup().get();
		next(again, HomeActivity.class);
	}
}
