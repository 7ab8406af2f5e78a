/*
 * Robolectric tests for the signed-in user's own area: the Wode tab of HomeActivity, the profile
 * screen with nickname, sex, birthday and avatar, and the address list with its add and edit
 * screen. Each test builds real activities, clicks views, and picks items in dialogs and popups.
 * It then waits on conditions until the server's replies have filled the screen. Checks go both
 * ways: what the screens show, and what the shared server object recorded in its call logs and in
 * its users and addresses data. A fresh activity instance or a pause/resume cycle is used wherever
 * a value must be shown to come back from the server.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalranex.fanxilvyou.activity.*;
import com.zalranex.fanxilvyou.entity.DiZhi;
import com.zalranex.fanxilvyou.fragment.WodeFagment;
import com.zalranex.fanxilvyou.utils.SP_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.StubServer;

/** 「我的」页、个人资料 (含头像)、收货地址。 */
public class ProfileTest extends AppTestBase {

	@Test
	public void theWodeTabShowsTheUserAndEveryRowOpensItsScreen() throws Exception {
		loggedIn();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tv_wode).performClick();
		// The nickname comes from the server, so the test waits for it before checking that a
		// personalData request was made.
		waitFor(() -> "旅行者".equals(((TextView) home.findViewById(R.id.tv_userName)).getText().toString()));
		assertTrue(server.calls.contains("personalData"));

		// Each pair is a clickable view id and the activity class it must start. Of the 19 rows,
		// five open MyDingDanActivity: ll_dingdan and ll1 to ll4.
		Object[][] rows = { { R.id.rl_fl1, WoDeZiLiaoActivity.class }, { R.id.rl_fl2, GouWuCheActivity.class },
				{ R.id.rl_fl3, WoDeJiFenActivity.class }, { R.id.rl_fl4, GuanZhuActivity.class },
				{ R.id.rl_fl5, MyPingJiaActivity.class }, { R.id.rl_fl6, WoDeYouJiActivity.class },
				{ R.id.rl_fl7, MyLiuYanActivity.class }, { R.id.rl_fl8, MyDaCheTongYouActivity.class },
				{ R.id.rl_fl9, MyHuoDongActivity.class }, { R.id.rl_fl10, MyXiaoXiActivity.class },
				{ R.id.rl_fl11, MySheZhiActivity.class }, { R.id.rl_fl12, KeFuActivity.class },
				{ R.id.rl_fl13, WodeYouHuiquanActivity.class }, { R.id.rl_fl14, WeiLingQuYouHuiquanActivity.class },
				{ R.id.ll_dingdan, MyDingDanActivity.class }, { R.id.ll1, MyDingDanActivity.class },
				{ R.id.ll2, MyDingDanActivity.class }, { R.id.ll3, MyDingDanActivity.class },
				{ R.id.ll4, MyDingDanActivity.class } };
		// Keeps the root view of the last WodeFagment among the home screen's fragments, and the
		// rows are looked up inside that view rather than through the activity.
		View wode = null;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			wode = fragment instanceof WodeFagment ? fragment.getView() : wode;
		}
		for (Object[] row : rows) {
			wode.findViewById((Integer) row[0]).performClick();
			// next is given the home activity and the expected class for each row, so every click
			// is checked in array order.
			next(home, (Class<? extends Activity>) row[1]);
		}
	}

	@Test
	public void nicknameSexBirthdayAndAGalleryAvatarAreSavedAndShownAgain() throws Exception {
		loggedIn();
		// Storage is marked mounted before the screen is built; the next test shows that the
		// camera branch refuses to run while storage is removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<WoDeZiLiaoActivity> controller = Robolectric.buildActivity(WoDeZiLiaoActivity.class).setup();
		final WoDeZiLiaoActivity ziLiao = controller.get();
		// The starting values, nickname 旅行者 and sex 男, come from the server's seeded user.
		waitFor(() -> text(ziLiao, R.id.et_username).equals("旅行者"));
		assertEquals("男", text(ziLiao, R.id.tv_sex));

		((TextView) ziLiao.findViewById(R.id.et_username)).setText("小明");
		ziLiao.findViewById(R.id.ll_sex).performClick();
		// The sex chooser is the most recently shown dialog, and its tv_nv item sets 女, which the
		// reload at the end checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_nv).performClick();
		ziLiao.findViewById(R.id.ll_bth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 6 is July and 1995, 6, 20 must be shown as
		// 1995/7/20.
		picker.updateDate(1995, 6, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button, so tv_bth is updated
		// before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1995/7/20", text(ziLiao, R.id.tv_bth));

		// 头像：相册选一张，裁成 140×140，再回到这页
		ziLiao.findViewById(R.id.ll_head).performClick();
		// pickAndCrop answers the gallery pick with this content URI and returns the crop request
		// that follows; outputX is the crop width, 140.
		Intent crop = pickAndCrop(ziLiao, Uri.parse("content://media/external/images/media/7"));
		assertEquals(140, crop.getIntExtra("outputX", 0));
		// A pause/resume cycle runs before the cropped avatar at IMAGE_PATH is read, and those
		// bytes are the reference for the upload check at the end.
		controller.pause().resume();
		byte[] avatar = Files.readAllBytes(Paths.get(WoDeZiLiaoActivity.IMAGE_PATH));

		// tv_right saves; success shows as the activity finishing together with the 保存成功 toast.
		ziLiao.findViewById(R.id.tv_right).performClick();
		waitFor(() -> ziLiao.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// A fresh instance reads the profile back from the server, so the three values prove they
		// were stored and not just left on screen.
		final WoDeZiLiaoActivity again = Robolectric.buildActivity(WoDeZiLiaoActivity.class).setup().get();
		waitFor(() -> text(again, R.id.et_username).equals("小明"));
		assertEquals("女", text(again, R.id.tv_sex));
		assertEquals("1995/7/20", text(again, R.id.tv_bth));
		// The stored row for uid 1 holds the avatar's relative path, and fetching it from the
		// server host must return exactly the bytes read from IMAGE_PATH.
		String pic = StubServer.find(server.table("users"), "uid", "1").getString("pic");
		try (InputStream in = new URL("http://app-server.example/" + pic).openStream()) {
			assertArrayEquals(avatar, in.readAllBytes());
		}
	}

	@Test
	public void aCameraPhotoIsCroppedFromItsFileAndNoCardMeansNoPhoto() throws Exception {
		loggedIn();
		WoDeZiLiaoActivity ziLiao = Robolectric.buildActivity(WoDeZiLiaoActivity.class).setup().get();
		// With storage removed, the camera button only shows 没有SD卡. The later check that the next
		// started intent is the capture request also shows that this first tap started nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ziLiao.findViewById(R.id.ll_head).performClick();
		popup()
				.findViewById(R.id.btn_camera).performClick();
		assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ziLiao.findViewById(R.id.ll_head).performClick();
		popup()
				.findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(ziLiao).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent carries the target file URI in EXTRA_OUTPUT.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The result comes back with null data, so the crop step must take its input from the
		// EXTRA_OUTPUT URI, and the final assertion checks that.
		shadowOf(ziLiao).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(ziLiao).getNextStartedActivity().getData());
	}

	/**
	 * Address list items are DiZhi objects, and position is 0-based.
	 */
	private static DiZhi row(ListView list, int position) {
		return (DiZhi) list.getAdapter().getItem(position);
	}

	/** 点地址列表第 position 行里的按钮。 */
	private static void tapInRow(ListView list, int position, int button) {
		// A row view built with a null convertView carries the adapter's listeners for that
		// position, so clicking its button acts on that row.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	private static void pick(ListView list, int position) {
		// The item id passed is the position itself.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** 已登录用户的地址列表，载入了种子数据的两条。 */
	private static ActivityController<DiZhiActivity> openAddresses() throws Exception {
		loggedIn();
		// Returns the controller rather than the activity, so callers can pause and resume it to
		// make the list reload.
		ActivityController<DiZhiActivity> controller = Robolectric.buildActivity(DiZhiActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.lv_dizhi);
		waitFor(() -> list.getAdapter().getCount() == 2);
		return controller;
	}

	@Test
	public void aNewAddressNeedsEveryFieldAndItsRegionFromThePicker() throws Exception {
		ActivityController<DiZhiActivity> controller = openAddresses();
		DiZhiActivity diZhi = controller.get();
		final ListView list = (ListView) diZhi.findViewById(R.id.lv_dizhi);

		diZhi.findViewById(R.id.tv_addDizhi).performClick();
		final DiZhiXiuGaiActivity add = next(diZhi, DiZhiXiuGaiActivity.class);
		// Each entry holds a field's view id, the value to type, and the toast expected when save
		// is tapped while that field is still empty. The entries follow the order in which the
		// screen validates. The null entry is the region, which is set through the picker popup
		// instead of typed.
		Object[][] fields = { { R.id.et_name, "王五", "请输入您的姓名" }, { R.id.et_phonenum, "13700000000", "请输入您的电话号码" },
				{ null, null, "请选择您的收货地址" }, { R.id.et_dizhi1, "五四大街3号", "请输入您的收货地址" },
				{ R.id.et_youbian, "810001", "请输入您的邮编" } };
		for (Object[] field : fields) {
			// On the first pass every field is empty, so save must name the missing name. Once
			// that is filled, the next tap names the phone, and so on down the list.
			add.findViewById(R.id.tv_right).performClick();
			assertEquals(field[2], ShadowToast.getTextOfLatestToast());
			if (field[0] == null) {
				add.findViewById(R.id.rl_choosedizhi).performClick();
				View popup = popup();
				// Province index 1, city 0 and district 2 give 青海省 西宁市 城西区.
				pick((ListView) popup.findViewById(R.id.lv_sheng), 1);
				pick((ListView) popup.findViewById(R.id.lv_shi), 0);
				pick((ListView) popup.findViewById(R.id.lv_qu), 2);
				assertEquals("青海省 西宁市 城西区", text(add, R.id.et_dizhi));
			} else {
				((EditText) add.findViewById((Integer) field[0])).setText((String) field[1]);
			}
		}
		// No add request may have been sent while any field was missing.
		assertFalse(server.calls.contains("addAddress"));
		add.findViewById(R.id.tv_right).performClick();
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The add request is logged in server.secureCalls, which is separate from server.calls.
		assertTrue(server.secureCalls.contains("addAddress"));

		// Resuming the list screen reloads it, and the new address is appended as the third row
		// (index 2) with status 0.
		controller.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 3);
		DiZhi added = row(list, 2);
		assertEquals("王五 青海省西宁市城西区 五四大街3号 810001 0", added.getRealname() + " " + added.getProvince()
				+ added.getCity() + added.getArea() + " " + added.getAddress() + " " + added.getPost() + " " + added.getStatus());
	}

	@Test
	public void anAddressIsEditedMadeDefaultAndDeleted() throws Exception {
		ActivityController<DiZhiActivity> controller = openAddresses();
		DiZhiActivity diZhi = controller.get();
		final ListView list = (ListView) diZhi.findViewById(R.id.lv_dizhi);

		// 编辑：地区由服务器的这条地址填入
		tapInRow(list, 1, R.id.ll_bianji);
		final DiZhiXiuGaiActivity edit = next(diZhi, DiZhiXiuGaiActivity.class);
		// The edit screen is prefilled from the server row. The wait is on the value SP_Utils
		// holds under sanji, which must be the row's area 城中区 before saving, and the reloaded row
		// keeps that area.
		waitFor(() -> new SP_Utils(edit, "sanji").getData().equals("城中区"));
		((EditText) edit.findViewById(R.id.et_dizhi1)).setText("西大街10号");
		edit.findViewById(R.id.tv_right).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.secureCalls.contains("editAddress"));
		controller.pause().resume();
		waitFor(() -> row(list, 1).getAddress().equals("西大街10号"));
		assertEquals("城中区", row(list, 1).getArea());

		// Making row 1 the default sets its status to 1 and clears row 0 to 0, so only one address
		// is the default.
		tapInRow(list, 1, R.id.ll_moren);
		waitFor(() -> row(list, 1).getStatus().equals("1"));
		assertEquals("0", row(list, 0).getStatus());

		// Deleting from the list removes the row in place, so the count drops to 1 without a
		// pause/resume.
		tapInRow(list, 0, R.id.ll_shanchu);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// 编辑页上的删除
		tapInRow(list, 0, R.id.ll_bianji);
		final DiZhiXiuGaiActivity last = next(diZhi, DiZhiXiuGaiActivity.class);
		// rl_shanchu deletes from the edit screen and finishes it; the list shows the removal only
		// after it is resumed.
		last.findViewById(R.id.rl_shanchu).performClick();
		waitFor(() -> last.isFinishing());
		controller.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 0);
	}
}
