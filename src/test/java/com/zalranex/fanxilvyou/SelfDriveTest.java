/*
 * Robolectric tests of the camping map, the camp pages and car rental. ZiJiaActivity places
 * markers on a BaiduMap and lists the camps of the chosen area. A camp page shows its web content,
 * nearby lists, favourites, messages and sharing. ZuCheActivity filters cars by brand and price
 * band and sorts them. ZuCheInfoActivity shows one car, its sellers, an image viewer, and a toast
 * for an unknown id. The inherited helpers do the waiting and the shared favourite, message and
 * share steps.
 */
package com.zalranex.fanxilvyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zalranex.fanxilvyou.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** 自驾游营地：地图上的地区和营地列表，一个营地的页面和相关页；租车：按品牌、价格筛选和排序，一辆车和有它的商家。 */
public class SelfDriveTest extends AppTestBase {

	/** 打开营地 id，等它的页面载入。 */
	private static ZiJiaYingDiActivity camp(String id) throws Exception {
		ZiJiaYingDiActivity camp = Robolectric.buildActivity(ZiJiaYingDiActivity.class, new Intent().putExtra("id", id)).setup().get();
		page(camp, R.id.web_info);
		return camp;
	}

	/** 打开车辆 id，等它的商家载入。 */
	private static ZuCheInfoActivity car(String id, int sellers) throws Exception {
		// sellers is the number of rows loadedList must see in lv_shangjia before the screen is
		// returned.
		ZuCheInfoActivity car = Robolectric.buildActivity(ZuCheInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
		loadedList(car, R.id.lv_shangjia, sellers);
		return car;
	}

	@Test
	public void campsShowRegionMarkersAndTappingOneListsThatRegionsCamps() throws Exception {
		ZiJiaActivity camps = Robolectric.buildActivity(ZiJiaActivity.class).setup().get();
		// The screen first locates the user, which the 定位成功 toast marks.
		waitForToast("定位成功");
		ListView list = loadedList(camps, R.id.lv_zj, 4);
		BaiduMap map = ((MapView) camps.findViewById(R.id.mapview)).getMap();
		// 先是用户自己的位置，再是三个地区；点自己的标记什么也不做
		waitFor(() -> map.getMarkers().size() == 4);
		List<Marker> markers = map.getMarkers();
		assertEquals(36.0611, markers.get(0).getPosition().latitude, 1e-6);
		// performMarkerClick returns false for marker 0 at latitude 36.0611, and the title stays
		// 兰州.
		assertFalse(map.performMarkerClick(markers.get(0)));
		assertEquals("兰州", text(camps, R.id.tv_title));
		assertEquals(36.6171, markers.get(2).getPosition().latitude, 1e-6);

		// Marker 2, at latitude 36.6171, gives the toast 青海省西宁市, narrows the list to its single
		// camp, and sets the title to 西宁.
		map.performMarkerClick(markers.get(2));
		waitForToast("青海省西宁市");
		waitFor(() -> titles(list).equals("青海湖二郎剑营地"));
		assertEquals("西宁", text(camps, R.id.tv_title));
		list.performItemClick(null, 0, 0);
		// The list row opens the camp page with the camp's id, 33, in its intent.
		assertEquals("33", next(camps, ZiJiaYingDiActivity.class).getIntent().getStringExtra("id"));

		// 服务器没有地区：标题留空，地图上没有地区的标记
		server.table("areas").clear();
		ZiJiaActivity empty = Robolectric.buildActivity(ZiJiaActivity.class).setup().get();
		// Two roadTrip calls mean this second screen's request was answered too. The half-second
		// sleep and the looper idle let the reply reach the UI before the empty title is checked.
		waitFor(() -> Collections.frequency(server.calls, "roadTrip") == 2);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(empty, R.id.tv_title));
	}

	@Test
	public void aCampShowsItsPageAndWhatIsNearItInItsArea() throws Exception {
		ZiJiaYingDiActivity camp = camp("31");
		assertEquals("黄河石林营地", text(camp, R.id.tv_title));
		assertTrue(page(camp, R.id.web_info).contains("房车位有水有电"));
		// securePage is given the request name spotsInfo for this page.
		securePage(camp, "spotsInfo");
		// pageList takes page index 0 and expects two rows in its lv_gl list; titles joins them
		// with commas.
		assertEquals("白塔山公园,五泉山公园", titles(pageList(camp, 0, R.id.lv_gl, 2)));
		// 由营地算远近：草原火锅离营地最近
		click(camp, R.id.rl_2);
		assertEquals("草原火锅,黄河边农家菜,老街牛肉面", titles(pageList(camp, 1, R.id.lv_gl, 3)));
	}

	@Test
	public void aCampTakesFavouritesAndMessagesAndSharesItsPage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loggedIn();
		ZiJiaYingDiActivity camp = camp("31");
		// favourite is given "9" and this camp's id, 31.
		favourite(camp, "9", "31");

		leaveMessage(camp, "星空很美");
		ListView preview = loadedList(camp, R.id.lv_liuyan, 1);
		assertEquals("星空很美", text(row(preview, 0), R.id.tv_content));
		click(camp, R.id.tv_gengduo);
		// The more link opens LiuYanActivity with flag 7.
		assertEquals("7", next(camp, LiuYanActivity.class).getIntent().getStringExtra("flag"));

		assertEquals("黄河石林营地\nhttp://travel.example/index.php?s=/Service/detail/id/301.html", share(camp));
	}

	@Test
	public void carsFilterByBrandAndPriceBandSortByPriceAndARowOpensItsCar() throws Exception {
		ZuCheActivity cars = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		ListView list = loadedList(cars, R.id.lv_zuche, 4);
		click(cars, R.id.ll_qb);
		GridView brands = (GridView) popup().findViewById(R.id.gv_quanbu);
		waitFor(() -> brands.getAdapter().getCount() == 4);
		// Brand index 1 leaves only the two 大众 cars.
		brands.performItemClick(null, 1, 1);
		waitFor(() -> titles(list).equals("大众朗逸,大众途观"));

		click(cars, R.id.ll_zn);
		// The ll_px3 sort puts 途观 before 朗逸.
		popup().findViewById(R.id.ll_px3).performClick();
		waitFor(() -> titles(list).equals("大众途观,大众朗逸"));
		click(cars, R.id.ll_sx);
		// Price band tv1 keeps only 朗逸 within the chosen brand, so brand and band filters combine.
		popup().findViewById(R.id.tv1).performClick();
		waitFor(() -> titles(list).equals("大众朗逸"));
		// 大众没有 600 元以上的车，回到全部品牌时只有吉普
		click(cars, R.id.ll_sx);
		popup().findViewById(R.id.tv4).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Going back to all brands (index 0) keeps the tv4 band in force, so only 吉普牧马人 remains.
		click(cars, R.id.ll_qb);
		((GridView) popup().findViewById(R.id.gv_quanbu)).performItemClick(null, 0, 0);
		waitFor(() -> titles(list).equals("吉普牧马人"));

		list.performItemClick(null, 0, 0);
		assertEquals("3", next(cars, ZuCheInfoActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void aCarShowsPriceModelPageAndItsSellersNearestFirst() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loggedIn();
		ZuCheInfoActivity car = car("1", 2);
		// The title, the price with ¥ and the model line are checked as one joined string.
		assertEquals("大众朗逸 ¥99 1.6L 自动 5座", text(car, R.id.tv_title) + " " + text(car, R.id.tv_pic) + " " + text(car, R.id.tv_xinghao));
		assertTrue(page(car, R.id.web_info).contains("省油好开"));
		securePage(car, "carInfo");
		ListView sellers = (ListView) car.findViewById(R.id.lv_shangjia);
		assertEquals("城关租车行,西站租车点", titles(sellers));
		// Row 0 is the nearer seller, at 0.76 km.
		assertEquals("0.76km 电话：0931-8888001", text(row(sellers, 0), R.id.tv_juli) + " " + text(row(sellers, 0), R.id.tv_tel));
		favourite(car, "6", "1");

		assertEquals("大众朗逸\nhttp://app.example/index.php?s=/Service/detail/id/401.html", share(car));

		// The WebView registers a JavascriptInter under the name imagelistner, and calling
		// openImage on it directly acts as a tap on that image.
		ZuCheInfoActivity.JavascriptInter page = (ZuCheInfoActivity.JavascriptInter) shadowOf(
				(WebView) car.findViewById(R.id.web_info)).getJavascriptInterface("imagelistner");
		page.openImage("http://app.example/Uploads/car/1b.png");
		assertEquals("http://app.example/Uploads/car/1b.png", next(car, BigPicActivity.class).getIntent().getStringExtra("url"));

		// 车辆还在载入时按了返回：答复来了也不再填这个页面
		final int loads = ShadowLog.getLogsForTag("zucheinfo").size();
		// The screen is built, backed out of and destroyed while the server object is locked.
		// Afterwards the test waits for a zucheinfo log entry beyond the count taken before.
		synchronized (server) {
			ActivityController<ZuCheInfoActivity> left = Robolectric.buildActivity(ZuCheInfoActivity.class, car.getIntent()).setup();
			left.get().onBackPressed();
			left.pause().stop().destroy();
		}
		waitFor(() -> ShadowLog.getLogsForTag("zucheinfo").size() > loads);
	}

	@Test
	public void anUnknownCarIsReported() throws Exception {
		// Id 99 matches no car, so the screen must show 车辆不存在.
		Robolectric.buildActivity(ZuCheInfoActivity.class, new Intent().putExtra("id", "99")).setup();
		waitForToast("车辆不存在");
	}
}
