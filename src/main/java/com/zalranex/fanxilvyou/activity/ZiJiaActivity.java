/*
 * Shows self-drive camp areas as markers on a Baidu map, marks the user's own position, and lists
 * the camps below the map. onCreate fires the area request and the camp-list request for all areas
 * (id "-1") independently of each other. When the areas arrive they become markers that carry
 * their ZiJiaDiQu in a Bundle. Tapping one of those markers retitles the screen and reloads the
 * list for that area, and tapping a list row opens ZiJiaYingDiActivity. The map view follows the
 * activity lifecycle, and the location client is stopped in onPause.
 */
package com.zalranex.fanxilvyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.fanxilvyou.R;
import com.zalranex.fanxilvyou.adapter.ZiJiaYouAdapter;
import com.zalranex.fanxilvyou.app.MyApp;
import com.zalranex.fanxilvyou.entity.RetBase;
import com.zalranex.fanxilvyou.entity.ZiJiaDiQu;
import com.zalranex.fanxilvyou.entity.ZiJiaYouLieBiao;
import com.zalranex.fanxilvyou.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class ZiJiaActivity extends BaseActivity
{
	private Context mContext;
	private MapView mapview;
	private BaiduMap baiduMap;
	private LocationClient client;
	/**
	 * Holds the user's latest located position; setMark declares its own local of the same name.
	 */
	private LatLng latLng;
	private TextView tv_title;
	private List<ZiJiaYouLieBiao> list = new ArrayList<ZiJiaYouLieBiao>();
	// 自驾游列表
	private ListView lv_zj;
	private ZiJiaYouAdapter adapter;
	private List<ZiJiaDiQu> diQus = new ArrayList<ZiJiaDiQu>();
	/**
	 * "-1" means all areas, so getData sends no area filter for it.
	 */
	private String id = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zijia);
		mContext = this;
		MyApp.addActivity(this);
		setLeftButtonEnable();
		setBarTitle("自驾游营地");
		initView();
		initLocation();
		getDiZhi();
		getData(id);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapview.onResume();
	}

	private void initView()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		mapview = (MapView) findViewById(R.id.mapview);
		baiduMap = mapview.getMap();

		// 列表
		lv_zj = (ListView) findViewById(R.id.lv_zj);
		adapter = new ZiJiaYouAdapter(list, mContext);
		lv_zj.setAdapter(adapter);
		lv_zj.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(mContext, ZiJiaYingDiActivity.class);
				// Passes the whole clicked ZiJiaYouLieBiao as "liebiao" along with its id.
				intent.putExtra("liebiao", list.get(position));
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取地址接口
	 */
	private void getDiZhi()
	{
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"http://travel.example/index.php?s=/Home/Api/roadTrip", new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				RetBase base = JSON.parseObject(arg0.result, RetBase.class);
				// Clearing happens before the error check, so after an error response setMark adds
				// no markers.
				diQus.clear();
				if (base.getError() == 0)
				{
					diQus.addAll(JSON.parseArray(base.getData(),
							ZiJiaDiQu.class));
					// 没有地区时标题留空
					if (!diQus.isEmpty())
						tv_title.setText(diQus.get(0).getTitle());
				} else
				{
					ShowToast.showToast(mContext, base.getMsg());
				}

				setMark();

			}
		});
	}

	// 设置地标
	private void setMark()
	{
		for (int i = 0; i < diQus.size(); i++)
		{
			ZiJiaDiQu diQu = diQus.get(i);
			// Coordinates arrive as strings and must parse as doubles.
			LatLng latLng = new LatLng(Double.parseDouble(diQu.getLat()),
					Double.parseDouble(diQu.getLng()));
			MarkerOptions options = new MarkerOptions();
			options.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.di2)).position(latLng);
			Marker marker = (Marker) baiduMap.addOverlay(options);
			Bundle bundle = new Bundle();
			bundle.putSerializable("diqu", diQu);
			// The bundle is what marks this as an area marker; the user's marker has no extra
			// info, which onMarkerClick relies on.
			marker.setExtraInfo(bundle);
		}
	}

	private void initLocation()
	{
		client = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll coordinates match the Baidu map's own system, so fixes can be plotted without
		// conversion.
		option.setCoorType("bd09ll");
		int span = 0;
		// A span of 0 requests a single fix rather than periodic updates.
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener()
		{

			@Override
			public void onReceiveLocation(BDLocation location)
			{
				Log.i("baiduMap_client",
						location.getLatitude() + "||" + location.getLongitude());
				ShowToast.showToast(mContext, "定位成功");
				latLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				MarkerOptions options = new MarkerOptions();
				options.icon(
						BitmapDescriptorFactory.fromResource(R.drawable.ms4))
						.position(latLng);
				baiduMap.addOverlay(options);
				// Zooms out seven levels and then centres on the user. Each fix received adds
				// another user marker and zooms out again.
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(-7));
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

			}
		});
		client.start();

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{

			@Override
			public boolean onMarkerClick(Marker marker)
			{
				// 用户自己位置的标记不是地区
				if (marker.getExtraInfo() == null)
				{
					// Returning false leaves the tap to the map's default handling for the user's
					// own marker.
					return false;
				}
				ZiJiaDiQu dq = (ZiJiaDiQu) marker.getExtraInfo()
						.get("diqu");
				tv_title.setText(dq.getTitle());
				// The tapped area's id replaces the whole camp list with that area's camps.
				getData(dq.getId());
				ShowToast.showToast(mContext, dq.getAddress());
				return true;
			}
		});
	}
	// 获取自驾游
	private void getData(String id)
	{
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 如果为-1就为全部
		if (!id.equals("-1"))
		{
			params.addBodyParameter("area_id", id);
		}
		utils.send(HttpRequest.HttpMethod.POST, "http://travel.example/index.php?s=/Home/Api/spots",
				params, new RequestCallBack<String>()
				{

					@Override
					public void onStart()
					{
						super.onStart();
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1)
					{
						dissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						Log.i("zijia", arg0.result);
						dissRoundProcessDialog();
						RetBase base = JSON.parseObject(arg0.result,
								RetBase.class);
						// The list is cleared before the check, so an error response shows an
						// empty list plus the server message.
						list.clear();
						if (base.getError() == 0)
						{
							list.addAll(JSON.parseArray(base.getData(),
									ZiJiaYouLieBiao.class));
						}
						else
						{
							ShowToast.showToast(mContext, base.getMsg());
						}
						
						adapter.upData(list);
					}
				});
	}

	@Override
	protected void onPause()
	{
		mapview.onPause();
		// Stops location updates while the screen is not in the foreground; the map view is paused
		// alongside it.
		client.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The map view is destroyed with the activity to release its resources.
		mapview.onDestroy();
	}
}
