/*
 * Shows the user's position once. onCreate makes sure the application-wide map manager exists,
 * inflates the map, then starts a location client. The first callback stops the client and, on a
 * GPS or network fix, places one marker and centres the map there. onPause, onResume and onDestroy
 * pass lifecycle events on to the map view, and the first two also to the analytics agent.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的位置：定位一次，地图移到当前位置并标注
 */
public class LocationActivity extends Activity {
	private MapView mMapView = null;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GPSApplication app = (GPSApplication) getApplication();
		// The manager is stored on GPSApplication and created only when it is absent, so map
		// screens share one instance.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new GPSApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_locationoverlay);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title5_text)).setText(R.string.location_about_me);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.getController().setZoom(16);

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// A 1000 ms scan span asks for repeated fixes, but the listener stops the client after the
		// first result.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 只用第一次结果
			mLocClient.stop();
			// A null result or any location type other than GPS or network ends with a toast and
			// no marker.
			if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation)) {
				Toast.makeText(LocationActivity.this, getString(R.string.location_no_fix), Toast.LENGTH_LONG).show();
				return;
			}
			// 定位得到WGS84经纬度，转为地图坐标(微度)
			GeoPoint point = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(
					(int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
			ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(
					getResources().getDrawable(R.drawable.position_normal), mMapView);
			ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
			items.add(new OverlayItem(point, getString(R.string.location_about_me), location.getAddrStr()));
			// Clearing first leaves exactly one marker on the map.
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(overlay);
			overlay.addItem(items);
			mMapView.getController().setCenter(point);
			// refresh redraws the map so that the new overlay and centre appear.
			mMapView.refresh();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// Also stops the client when no result arrived before the screen closed.
		mLocClient.stop();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
