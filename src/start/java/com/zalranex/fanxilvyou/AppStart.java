/*
 * Runs the app in a Robolectric test and follows it page by page. screens mirrors the back stack:
 * open pushes a page and settles it, and settle advances the main looper and reacts to started or
 * finishing activities. outside answers intents meant for other apps. perform turns one step into
 * a view action on the top window, and show prints the page's text and saves its screenshot. Steps
 * run strictly in order, each followed by a settle.
 */
package com.zalranex.fanxilvyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StubServer;

/**
 * 启动：在 Robolectric (这里的宿主) 中像系统那样打开清单里的启动页面，替身服务器同时运行。
 * 之后跟随每个被打开的页面，直到安定下来；每个页面打印它的名字和可见文字，并把画面存为
 * target/screens/ 下的 PNG。系统属性 steps 可给出用户的操作，用 ; 分开，依次在安定后执行：
 * swipe (翻到 ViewPager 的下一页)、scroll (把页面划到底)、back、restart (再次从启动图标打开)、id=文字 (填输入框)，
 * 其他的是要点的控件的 id 名或文字 (在最上面的窗口里找：弹出框、对话框或页面)；外层/控件 只在 id 名或文字为
 * 外层的控件里找；点网页是点它的第一张图片；marker:N 点地图上的第 N 个标记。id={短信} 填入替身服务器
 * 发给这页所填手机号的短信验证码。
 * 交给别的应用的意图 (拨号、分享) 只打印出来；相机、相册和裁剪由这里的替身交回一张纯色图片。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.Gallery.class)
public class AppStart {

	/** 相册选的图片由 MediaStore 读出：Robolectric 的 MediaStore 给一张空图，这里像设备那样读那个文件。 */
	@Implements(MediaStore.Images.Media.class)
	public static class Gallery {
		/**
		 * Decodes whatever stream the resolver opens for the uri; for a pick answered by outside,
		 * that is the PNG saved in the cache directory.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			return BitmapFactory.decodeStream(resolver.openInputStream(uri));
		}
	}

	/**
	 * The head of the deque is the page on screen; open pushes a page and settle pops it when it
	 * finishes.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * Numbers the screenshots in order, as in 01-, 02-, followed by the activity's simple name.
	 */
	private int shot;
	/**
	 * The number of toasts already printed; show prints only those that appeared after it.
	 */
	private int toasts;

	@Test
	public void start() throws Exception {
		StubServer.start();
		// 这台设备插着存储卡
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		String steps = System.getProperty("steps", "").trim();
		// The empty check matters because "".split(";") returns one empty step.
		for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
			System.out.println("> " + step);
			perform(step.trim());
			settle();
		}
	}

	private void launch() throws Exception {
		// A bare Activity is built only to reach the package manager and package name; restart
		// calls this again.
		Activity any = Robolectric.buildActivity(Activity.class).get();
		Intent intent = any.getPackageManager().getLaunchIntentForPackage(any.getPackageName());
		open(intent);
	}

	/**
	 * Implicit intents never get here, since settle sends them to outside, so getComponent is set.
	 */
	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		screens.push(Robolectric.buildActivity(cls, intent).setup());
		settle();
	}

	/** 处理主线程的消息，直到 3 秒内没有新页面打开；被打开的页面接着处理，关闭的回到前一页。 */
	private void settle() throws Exception {
		// The 3-second window is wall-clock time and starts again after a finished page hands back
		// to the one below.
		long quiet = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < quiet) {
			// 让时钟前进，画面的绘制和延时的消息 (如图片加载) 才会执行
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Activity current = screens.peek().get();
			Intent next = shadowOf(current).getNextStartedActivity();
			// An intent without a component is meant for another app. For an explicit intent, the
			// current page is recorded, then destroyed if it is finishing or stopped as if
			// covered, and the new page's own settle takes over.
			if (next != null && next.getComponent() == null) {
				outside(current, next);
			} else if (next != null) {
				show();
				if (current.isFinishing()) {
					screens.pop().pause().stop().destroy();
				} else {
					screens.peek().pause().stop();
				}
				open(next);
				return;
			}
			if (current.isFinishing()) {
				show();
				screens.pop().pause().stop().destroy();
				if (screens.isEmpty()) {
					return;
				}
				// The page below is brought back as if the user returned to it.
				screens.peek().restart().resume();
				quiet = System.currentTimeMillis() + 3000;
			}
			// Real time passes as well, so work on background threads, such as HTTP callbacks, can
			// finish and post its results.
			Thread.sleep(50);
		}
		// The page has stayed quiet for 3 seconds, so its current state is recorded.
		show();
	}

	/** 交给别的应用的意图：打印；相机、相册、裁剪 (设备的替身) 交回一张纯色图片，页面像从它们回来那样继续。 */
	private void outside(Activity current, Intent intent) throws Exception {
		System.out.println("== 交给系统: " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData()));
		// A chooser wraps the real intent in EXTRA_INTENT, for example a share with its text.
		Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		if (chosen != null) {
			System.out.println("   " + chosen.getAction() + ": " + chosen.getStringExtra(Intent.EXTRA_TEXT));
		}
		String action = intent.getAction();
		// One 140x140 solid-colour bitmap answers the camera, picker and crop alike.
		Bitmap picture = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(90, 150, 210));
		Intent data = new Intent();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			// Camera: the picture is written to the file named in EXTRA_OUTPUT and the result data
			// stays empty.
			save(picture, new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		} else if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
			// Picker: the picture is saved in the page's cache dir and its file uri becomes the
			// result data, which Gallery later decodes.
			File file = new File(current.getCacheDir(), "picked.png");
			save(picture, file);
			data.setData(Uri.fromFile(file));
		} else if ("com.android.camera.action.CROP".equals(action)) {
			// Crop: the bitmap itself is returned in the "data" extra.
			data.putExtra("data", picture);
		} else {
			// Any other action, such as dialing or sharing, is only printed and the page stays as
			// it is.
			return;
		}
		ActivityController<? extends Activity> screen = screens.peek();
		// Pausing and stopping before receiveResult and restarting afterwards mirror returning
		// from another app, with onActivityResult delivered in between.
		screen.pause().stop();
		shadowOf(current).receiveResult(intent, Activity.RESULT_OK, data);
		screen.restart().resume();
	}

	private static void save(Bitmap bitmap, File file) throws Exception {
		// The parent directory is created first; try-with-resources closes the stream.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** 最上面的窗口：这个页面显示着的弹出框、对话框，或者页面本身。 */
	private static View top(Activity current) {
		// The latest popup counts only while it is showing and belongs to this page, and it takes
		// precedence over a dialog.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == current) {
			return popup.getContentView();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == current) {
			return dialog.getWindow().getDecorView();
		}
		return current.getWindow().getDecorView();
	}

	private static Context owner(Context context) {
		// Unwraps ContextWrappers until an Activity or a non-wrapper is reached; callers compare
		// the result with the page by identity.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	private void perform(String step) throws Exception {
		// Reached when back or finishing has closed every page.
		if (screens.isEmpty()) {
			throw new IllegalStateException("the app is closed");
		}
		Activity current = screens.peek().get();
		View root = top(current);
		if (step.equals("swipe")) {
			// Uses the first visible ViewPager in the top window.
			ViewPager pager = find(root, ViewPager.class, null);
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else if (step.equals("scroll")) {
			// 像手指把页面划到底：已在底部时先往回一点，再划到底
			ScrollView scroll = find(root, ScrollView.class, null);
			// end is the largest scrollY. Example: content 2400 high in an 1800-high view with no
			// padding gives 600. Scrolling to 599 first makes the move to 600 a real change even
			// when the view is already at the bottom.
			int end = scroll.getChildAt(0).getHeight() - scroll.getHeight() + scroll.getPaddingTop() + scroll.getPaddingBottom();
			scroll.scrollTo(0, end - 1);
			scroll.scrollTo(0, end);
		} else if (step.equals("back")) {
			// The page's own back handling decides whether it finishes; settle notices the result
			// afterwards.
			current.onBackPressed();
		} else if (step.equals("restart")) {
			// The stack is cleared and the launcher page is opened fresh.
			screens.clear();
			launch();
		} else if (step.matches("marker:\\d+")) {
			// 点地图上的第 N 个标记
			BaiduMap map = find(root, MapView.class, null).getMap();
			// N counts from 1: "marker:2" picks index 1. This check comes before the "=" branch.
			map.performMarkerClick(map.getMarkers().get(Integer.parseInt(step.substring(7)) - 1));
		} else if (step.contains("=")) {
			// The limit of 2 keeps any further "=" inside the text; every step containing "=" is
			// treated as filling a field.
			String[] pair = step.split("=", 2);
			// The code is looked up by the phone number currently typed into et_phone on this
			// page.
			if (pair[1].equals("{短信}")) {
				// 用户的手机收到的验证码：替身服务器发给这页所填手机号的那个
				pair[1] = StubServer.start().smsCode(find(root, EditText.class, "et_phone").getText().toString());
			}
			((EditText) find(root, EditText.class, pair[0])).setText(pair[1]);
		} else {
			View view = target(root, step);
			// With no match in the top window, the page's own view tree is searched.
			if (view == null) {
				// 弹出框外面的点击落到下面的页面上
				view = target(current.getWindow().getDecorView(), step);
			}
			if (view instanceof WebView) {
				tapPicture((WebView) view);
				return;
			}
			// 像手指点下去一样：由能点的最近一层接住，列表的一行由列表接住
			while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			// The climb stops at the first clickable ancestor or at a row whose parent is an
			// AdapterView. A non-clickable row becomes an item click with its position and id;
			// anything else gets performClick.
			if (!view.isClickable() && view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
			} else {
				view.performClick();
			}
		}
	}

	/** 外层/控件：只在那个外层里找。 */
	private static View target(View root, String step) {
		// The step splits at its last slash into an outer key and a control key, one level deep.
		int slash = step.lastIndexOf('/');
		if (slash < 0) {
			return find(root, View.class, step);
		}
		View outer = find(root, View.class, step.substring(0, slash));
		return outer == null ? null : find(outer, View.class, step.substring(slash + 1));
	}

	/**
	 * 点网页里的第一张图片。Robolectric 的网页不运行脚本，这里代它做应用注入的脚本所做的事：
	 * 把图片的完整地址交给应用的 imagelistner.openImage。
	 */
	private static void tapPicture(WebView web) throws Exception {
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		// Takes the first img tag with a double-quoted src from the HTML last loaded with a base
		// URL.
		Matcher img = Pattern.compile("<img[^>]*src=\"([^\"]*)\"").matcher(page.data);
		if (!img.find()) {
			throw new IllegalArgumentException("no picture on the page");
		}
		Object listener = shadowOf(web).getJavascriptInterface("imagelistner");
		// Appending "/" makes the base's last segment act as a directory, so a relative src
		// resolves beneath it.
		String src = new URL(new URL(page.baseUrl + "/"), img.group(1)).toString();
		// Called by reflection because the interface object's class belongs to the app.
		listener.getClass().getMethod("openImage", String.class).invoke(listener, src);
	}

	/** 第一个类型为 type、id 名或文字为 key 的可见控件 (key 为 null 时不看名字)。 */
	private static <T extends View> T find(View view, Class<T> type, String key) {
		// Views that are not VISIBLE are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// 运行时生成的 id (如 RadioGroup 给它的按钮的) 没有资源名
		String name = view.getId() > 0x00ffffff ? view.getResources().getResourceEntryName(view.getId()) : null;
		// Resource ids carry a package byte above 0x00ffffff. A key matches either a view's id
		// name or the current text of a TextView, including buttons.
		boolean named = key == null || key.equals(name)
				|| (view instanceof TextView && key.equals(((TextView) view).getText().toString()));
		// The search is depth-first, checking a view before its children, and the first match
		// wins.
		if (type.isInstance(view) && named && onPage(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type, key);
				if (found != null) {
					return found;
				}
			}
		}
		// Only a search started from a window's root fails loudly; searches with a null key, and
		// those from inner views, return null.
		if (key != null && view == view.getRootView()) {
			throw new IllegalArgumentException("no visible view " + key);
		}
		return null;
	}

	/** 不在翻页器屏幕外的页里 */
	private static boolean onPage(View view) {
		for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
			// A direct child of a ViewPager with no visible rectangle is an off-screen page, so
			// nothing inside it counts.
			if (v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect())) {
				return false;
			}
		}
		return true;
	}

	/** 打印当前页面的名字、可见文字和新的提示，并存一张画面。 */
	private void show() throws Exception {
		Activity current = screens.peek().get();
		View root = current.getWindow().getDecorView();
		// 先画：翻页器的滑动在绘制时 (computeScroll) 才走完，文字按画出来的页收集
		Bitmap bitmap = null;
		// Drawing is skipped while the decor view has not been laid out.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
		}
		StringBuilder text = new StringBuilder();
		collect(root, text);
		View top = top(current);
		// Text from a popup or dialog is appended after "|| ".
		if (top != root) {
			text.append("|| ");
			collect(top, text);
		}
		System.out.println("== " + current.getClass().getSimpleName() + ": " + text.toString().trim());
		// Prints a line for each toast shown since the last call.
		for (int i = toasts; i < ShadowToast.shownToastCount(); i++) {
			System.out.println("   提示: " + ShadowToast.getTextOfLatestToast());
		}
		toasts = ShadowToast.shownToastCount();
		if (bitmap != null) {
			File dir = new File("target/screens");
			dir.mkdirs();
			File file = new File(dir, String.format("%02d-%s.png", ++shot, current.getClass().getSimpleName()));
			save(bitmap, file);
			System.out.println("   画面: " + file.getPath());
		}
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && onPage(view)) {
			TextView tv = (TextView) view;
			// Empty text falls back to the hint, and EditText content is shown in brackets.
			CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (shown != null && shown.length() > 0) {
				text.append(view instanceof EditText ? "[" + shown + "]" : shown).append(" | ");
			}
		}
		if (view instanceof MapView) {
			// A map is reported by its number of markers.
			text.append("[地图: ").append(((MapView) view).getMap().getMarkers().size()).append(" 个标记] | ");
		}
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			// 网页的文字 (去掉样式和标签)
			String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
			// Everything from <style> to the end is removed (the (?s) flag lets . match newlines),
			// then the tags. Example: "<p>Hi</p><style>p{}</style>" gives "Hi".
			text.append(html.replaceAll("(?s)<style>.*", "").replaceAll("<[^>]*>", "")).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}
}
