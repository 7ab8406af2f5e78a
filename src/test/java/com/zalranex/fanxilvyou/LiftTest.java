/*
 * Robolectric tests of the lift and travel-companion board, run against the server: browsing
 * drivers, riders and companion posts, calling a poster, publishing a trip or a companion post
 * with photos, and editing and deleting one's own posts. Rows land in the server's lifts table,
 * which starts with five rows, so a new post gets id 6. lift reads a row back by id and
 * publishTrip fills and submits the trip form. Trips are stored with type 1 and companion posts
 * with type 2.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.fanxilvyou.activity.*;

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

/** 搭车和同游：浏览、联系发布人，发布行程和同游信息，我的搭车/同游的编辑和删除。 */
public class LiftTest extends AppTestBase {

	private JSONObject lift(String id) {
		// Looks up the lifts row by its string id; after a deletion it gives null, as
		// myPostsAreEditedInPlaceAndDeleted checks.
		return StubServer.find(server.table("lifts"), "id", id);
	}

	/** 发布页写上 content，选第 type 个类型 (0 为不选)，点发布。 */
	private static void publishTrip(FaBuXcActivity trip, String content, int type) {
		((TextView) trip.findViewById(R.id.et_mesg)).setText(content);
		// A type n above 0 checks child n − 1 of rg; 0 leaves the group untouched so the
		// missing-type message can be tested.
		if (type > 0) {
			((RadioButton) ((RadioGroup) trip.findViewById(R.id.rg)).getChildAt(type - 1)).setChecked(true);
		}
		click(trip, R.id.btn_fabu);
	}

	@Test
	public void liftsAreByRiderTypeCompanionPostsShowPhotosAndAPosterCanBeCalled() throws Exception {
		DaCheActivity board = Robolectric.buildActivity(DaCheActivity.class).setup().get();
		// Drivers are shown by default; the first row carries the trip text and the poster's name.
		ListView drivers = loadedList(board, R.id.lv_dc, 2);
		assertEquals("12月22日自驾兰州到敦煌，还有两个空位 山行者", text(row(drivers, 0), R.id.tv_mesg) + " " + text(row(drivers, 0), R.id.tv_userName));
		// 头像从服务器载入，换下占位图
		final ImageView head = (ImageView) row(drivers, 0).findViewById(R.id.img_head);
		// The head starts as the zhangwei_head placeholder; the wait ends once a drawable made
		// from anything else replaces it.
		waitFor(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.zhangwei_head);
		// tv_chengke switches lv_dc to the one rider post.
		click(board, R.id.tv_chengke);
		ListView riders = loadedList(board, R.id.lv_dc, 1);
		row(riders, 0).findViewById(R.id.tv_telPhone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_boda).performClick();
		Intent call = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13700000000", call.getAction() + " " + call.getDataString());

		click(board, R.id.rl_2);
		ListView companions = loadedList(board, R.id.lv_ty, 2);
		// After switching to the companion tab, lv_dc is left empty.
		assertEquals(0, drivers.getAdapter().getCount());
		AdapterView<?> photos = (AdapterView<?>) row(companions, 0).findViewById(R.id.gv_pic);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping photo 1 opens the viewer with both photo paths and flag 1, the same as the
		// tapped position.
		photos.performItemClick(null, 1, 1);
		BigPicActivity big = next(board, BigPicActivity.class);
		assertArrayEquals(new String[] { "Uploads/lift/4_0.png", "Uploads/lift/4_1.png" }, big.getIntent().getStringArrayExtra("urlStr"));
		assertEquals("1", big.getIntent().getStringExtra("flag"));
	}

	@Test
	public void aTripNeedsTextAndARiderTypeAndThenShowsTheSuccessPage() throws Exception {
		DaCheActivity board = Robolectric.buildActivity(DaCheActivity.class).setup().get();
		click(board, R.id.btn_fabu);
		// Without a login, publishing is refused with a toast and leads to the login screen.
		assertEquals("请登录...", ShadowToast.getTextOfLatestToast());
		next(board, LoginActivity.class);

		loggedIn();
		board = Robolectric.buildActivity(DaCheActivity.class).setup().get();
		click(board, R.id.btn_fabu);
		FaBuXcActivity trip = next(board, FaBuXcActivity.class);
		// Text is checked before type: empty text with no type reports only the text.
		publishTrip(trip, "", 0);
		assertEquals("请输入行程内容", ShadowToast.getTextOfLatestToast());
		publishTrip(trip, "明早去永登，找一辆顺路车", 0);
		assertEquals("请选择您的类型", ShadowToast.getTextOfLatestToast());
		publishTrip(trip, "明早去永登，找一辆顺路车", 1);
		waitForToast("发布成功");
		FaBuChengGongActivity done = next(trip, FaBuChengGongActivity.class);
		// The new trip is row 6, owned by user 1, type 1, with releaser_type 1 from the first
		// radio button.
		JSONObject added = lift("6");
		assertEquals("1 1 1 明早去永登，找一辆顺路车", added.getString("uid") + " " + added.getString("type") + " "
				+ added.getString("releaser_type") + " " + added.getString("content"));
		click(done, R.id.tv_chakan);
		next(done, MyDaCheTongYouActivity.class);
	}

	@Test
	public void aCompanionPostNeedsAPhotoAndUploadsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loggedIn();
		ActivityController<FaBuTyActivity> controller = Robolectric.buildActivity(FaBuTyActivity.class, new Intent().putExtra("flag", "1")).setup();
		FaBuTyActivity post = controller.get();
		((TextView) post.findViewById(R.id.et_mesg)).setText("五一去敦煌，找一位同游");
		click(post, R.id.btn_fabu);
		assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());

		// 相册选一张，裁好，回到这页
		click(post, R.id.iv_img1);
		pickAndCrop(post, Uri.parse("content://media/external/images/media/3"));
		// The page is paused and resumed after each crop, as when the user comes back to it.
		controller.pause().resume();
		// 再回到这页、同一格再选一张：只传最后选的一张
		controller.pause().resume();
		click(post, R.id.iv_img1);
		pickAndCrop(post, Uri.parse("content://media/external/images/media/4"));
		controller.pause().resume();
		// The bytes at IMAGE_PATH after the second crop are what the upload must equal.
		byte[] photo = Files.readAllBytes(Paths.get(FaBuTyActivity.IMAGE_PATH));

		click(post, R.id.btn_fabu);
		waitForToast("发布成功");
		next(post, FaBuChengGongActivity.class);
		JSONArray pictures = lift("6").getJSONArray("picture");
		// The post is stored with type 2 and a single picture, the last one picked.
		assertEquals("2 1", lift("6").getString("type") + " " + pictures.size());
		// The stored path is fetched back from the API host and compared byte for byte.
		try (InputStream in = new URL("http://api.example/" + pictures.getString(0)).openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
	}

	@Test
	public void myPostsAreEditedInPlaceAndDeleted() throws Exception {
		loggedIn();
		MyDaCheTongYouActivity mine = Robolectric.buildActivity(MyDaCheTongYouActivity.class).setup().get();
		ListView lifts = loadedList(mine, R.id.lv_dc, 1);
		row(lifts, 0).findViewById(R.id.ll_bianji).performClick();
		FaBuXcActivity trip = next(mine, FaBuXcActivity.class);
		publishTrip(trip, "周六开车去刘家峡，可带两人", 1);
		waitForToast("修改成功");
		// Editing trip 3 rewrites it in place, so the table still has five rows.
		assertEquals(5, server.table("lifts").size());
		assertEquals("1 周六开车去刘家峡，可带两人", lift("3").getString("releaser_type") + " " + lift("3").getString("content"));

		click(mine, R.id.rl_2);
		ListView companions = loadedList(mine, R.id.lv_ty, 1);
		row(companions, 0).findViewById(R.id.img1).performClick();
		assertEquals("http://fxly.example/Uploads/lift/5_0.png", next(mine, BigPicActivity.class).getIntent().getStringExtra("url"));
		row(companions, 0).findViewById(R.id.ll_bianji).performClick();
		FaBuTyActivity post = next(mine, FaBuTyActivity.class);
		((TextView) post.findViewById(R.id.et_mesg)).setText("春节去拉萨，已有一人，再找一位");
		click(post, R.id.btn_fabu);
		waitForToast("修改成功");
		// Editing the companion text keeps its one photo.
		assertEquals("春节去拉萨，已有一人，再找一位 1", lift("5").getString("content") + " " + lift("5").getJSONArray("picture").size());

		row(companions, 0).findViewById(R.id.ll_shanchu).performClick();
		waitForToast("删除成功");
		assertEquals(0, companions.getAdapter().getCount());
		// Deleting removes the row from both the list and the table.
		assertNull(lift("5"));
	}

	@Test
	public void anotherUsersPostCannotBeEdited() throws Exception {
		loggedIn();
		// flag 0 with id 1 opens the form to edit lift 1, which user 1 did not post; the server
		// answers that the trip does not exist and leaves it unchanged.
		FaBuXcActivity trip = Robolectric.buildActivity(FaBuXcActivity.class, new Intent().putExtra("flag", "0").putExtra("id", "1")).setup().get();
		publishTrip(trip, "改别人的", 2);
		waitForToast("行程不存在");
		assertEquals("12月20日从兰州去西宁，求顺路车，可分摊油费", lift("1").getString("content"));
	}
}
