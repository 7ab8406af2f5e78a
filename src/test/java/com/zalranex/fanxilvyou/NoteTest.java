/*
 * Robolectric tests of travel notes against the server: the list, a note's page with photos,
 * author, messages and favourite, writing a new note with a camera photo, and the user's own
 * notes. note opens a note by id and waits until its title shows, which marks that the note has
 * loaded. Rows stored in the notes and messages tables are read back to check what the app sent.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.fanxilvyou.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stub.StubServer;

/** 游记：列表，一篇游记的图片、作者、留言和收藏，写游记，我的游记。 */
public class NoteTest extends AppTestBase {

	private static YouJiInfoActivity note(String id) throws Exception {
		final YouJiInfoActivity note = Robolectric.buildActivity(YouJiInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
		// A non-empty title marks the note as loaded; an unknown id gets a toast instead, so it is
		// opened without this helper.
		waitFor(() -> text(note, R.id.tv_title).length() > 0);
		return note;
	}

	@Test
	public void notesAreListedNewestFirstAndARowOpensItsNote() throws Exception {
		YouJiActivity notes = Robolectric.buildActivity(YouJiActivity.class).setup().get();
		ListView list = loadedList(notes, R.id.lv_youji, 2);
		assertEquals("冬天的青海湖,黄河边的一天", titles(list));
		assertEquals("山行者", text(row(list, 0), R.id.tv_userName));
		list.performItemClick(null, 1, 1);
		assertEquals("2", next(notes, YouJiInfoActivity.class).getIntent().getStringExtra("id"));
		// Writing a note needs a login; without one right_button1 leads to the login screen.
		click(notes, R.id.right_button1);
		next(notes, LoginActivity.class);
	}

	@Test
	public void aNoteShowsItsPhotosAuthorMessagesAndTakesAFavourite() throws Exception {
		loggedIn();
		YouJiInfoActivity note = note("1");
		assertEquals("山行者 湖面结了厚冰，早上日出时整片湖是粉色的。", text(note, R.id.tv_userName) + " " + text(note, R.id.tv_content));
		AdapterView<?> photos = (AdapterView<?>) note.findViewById(R.id.gv_pic);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping photo 1 opens the viewer with that photo's full URL and flag 1.
		photos.performItemClick(null, 1, 1);
		BigPicActivity big = next(note, BigPicActivity.class);
		assertEquals("http://travel.example/Uploads/travels/1_1.png 1", big.getIntent().getStringExtra("url") + " " + big.getIntent().getStringExtra("flag"));

		// Favourites note 1 under type 7, the type the favourites list shows as 游记.
		favourite(note, "7", "1");
		// 收藏后重新载入的留言先到，再留言
		waitFor(() -> ShadowLog.getLogsForTag("liuyan_wenhua").size() == 2);
		leaveMessage(note, "冰上能走吗");
		ListView messages = loadedList(note, R.id.lv_liuyan, 1);
		assertEquals("冰上能走吗", text(row(messages, 0), R.id.tv_content));
		JSONObject message = StubServer.find(server.table("messages"), "content", "冰上能走吗");
		// Note messages are stored with group 8 and the note id as goodid; the full list opens
		// with the same flag 8.
		assertEquals("8 1", message.getString("group") + " " + message.getString("goodid"));
		click(note, R.id.tv_gengduo);
		assertEquals("8", next(note, LiuYanActivity.class).getIntent().getStringExtra("flag"));
	}

	@Test
	public void anUnknownNoteSaysSo() throws Exception {
		Robolectric.buildActivity(YouJiInfoActivity.class, new Intent().putExtra("id", "99")).setup();
		waitForToast("游记不存在");
	}

	@Test
	public void aNoteNeedsATitleAndTextAndUploadsACameraPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loggedIn();
		XieYouJiActivity write = Robolectric.buildActivity(XieYouJiActivity.class).setup().get();
		click(write, R.id.btn_ok);
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.et_title)).setText("雪后的麦积山");
		click(write, R.id.btn_ok);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.et_content)).setText("石窟上落了一层雪。");

		// 拍一张 300×300 的照片，缩成三分之一存起来
		click(write, R.id.iv_pic);
		// Item 0 of the picture dialog is the camera.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(write).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test plays the camera by writing the photo as image.jpg in external storage, mounted
		// above, before delivering the result.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "image.jpg"))) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
		// 同一格再拍一张：换下前一张，只传一张
		click(write, R.id.iv_pic);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// The second capture reuses the same file and replaces the first photo in its slot.
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK, null);

		click(write, R.id.btn_ok);
		waitFor(() -> write.isFinishing());
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		JSONObject added = StubServer.find(server.table("notes"), "id", "3");
		// One picture, user 1, stored under id 3.
		assertEquals("1 雪后的麦积山 1", added.getString("uid") + " " + added.getString("title") + " " + added.getJSONArray("picture").size());
		try (InputStream in = new URL("http://travel-api.example/" + added.getJSONArray("picture").getString(0)).openStream()) {
			// A width of 100 is the 300-pixel photo at one third.
			assertEquals(100, BitmapFactory.decodeStream(in).getWidth());
		}
	}

	@Test
	public void myNotesOpenTheirNoteAndOfferWriting() throws Exception {
		loggedIn();
		WoDeYouJiActivity mine = Robolectric.buildActivity(WoDeYouJiActivity.class).setup().get();
		// Only note 2 belongs to user 1.
		ListView list = loadedList(mine, R.id.lv_youji, 1);
		assertEquals("黄河边的一天", titles(list));
		list.performItemClick(null, 0, 0);
		assertEquals("2", next(mine, YouJiInfoActivity.class).getIntent().getStringExtra("id"));
		// tv_right opens the writing screen.
		click(mine, R.id.tv_right);
		next(mine, XieYouJiActivity.class);
	}
}
