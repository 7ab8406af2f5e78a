/*
 * Marks one location, given as the string extras "lat" and "lng", on a Baidu map and centres the
 * map on it. Tapping the route text asks the Baidu Map app for a driving route from the position
 * stored in MyApp to that location. If the app cannot take the request, a dialog offers to get the
 * latest version. The activity forwards its resume, pause and destroy calls to the MapView.
 */
package com.zalranex.fanxilvyou.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.app.MyApp;

/**
 * 查看地图：在地图上标出地点，可以去百度地图看路线
 */
public class BaiDuMapActivity extends BaseActivity {
	private Context mContext;
	private MapView mapview;
	private BaiduMap baiduMap;
	private TextView tv_luxian;
	private String lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("查看地图");
		initView();
		// setMark needs lat, lng and baiduMap, which initView sets, so it runs second.
		setMark();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();
	}

	private void initView() {
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		mapview = (MapView) findViewById(R.id.mapview);
		baiduMap = mapview.getMap();
		tv_luxian = (TextView) findViewById(R.id.tv_luxian);
		tv_luxian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				go();
			}
		});
	}

	// 设置地标
	private void setMark() {
		// Both extras must be decimal strings such as "30.5", since Double.parseDouble throws on
		// null or non-numeric text.
		LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		MarkerOptions options = new MarkerOptions();
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.di2)).position(latLng);
		baiduMap.addOverlay(options);
		// Moves the map centre onto the marker just added.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	private void go() {
		// LatLng takes latitude first, so MyApp.getWeidu() fills the latitude and
		// MyApp.getJingdu() the longitude. Both must parse as doubles.
		LatLng startLatLng = new LatLng(Double.parseDouble(MyApp.getWeidu()),
				Double.parseDouble(MyApp.getJingdu()));
		LatLng endLatLng = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		// 构建 导航参数
		RouteParaOption para = new RouteParaOption();
		para.startName("从这里开始");
		para.startPoint(startLatLng);
		para.endName("到这里结束");
		para.endPoint(endLatLng);

		try {
			// When the Baidu SDK throws BaiduMapAppNotSupportNaviException, the route is not
			// opened and the dialog below is shown instead.
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Hands off to the Baidu SDK to fetch the latest Baidu Map app, using
							// the stored activity context.
							OpenClientUtil.getLatestBaiduMapApp(mContext);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity's own onPause, while onResume and onDestroy
		// reach it after super.
		mapview.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapview.onDestroy();
	}
}
