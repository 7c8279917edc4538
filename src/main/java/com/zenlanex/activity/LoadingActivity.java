/*
 * Splash screen built on BaseUpdateCheckActivity: it sets the update URL and branding, then runs
 * the version check if the network is up. When the base class calls doAfterVersionCheck, Baidu
 * location starts and fixes arrive at MyLocationListenner about once a second. A fix with a city
 * saves the city and coordinates to the "Location" preferences and opens MainActivity. A fix
 * without a city first shows a retry message, and the next such fix falls back to the stored
 * coordinates of 增城. onDestroy stops the client on every exit path.
 */
package com.zenlanex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenlanex.util.XLog;
import com.zenlanex.util.XMLReader;
import com.zenlanex.yjgj.R;
import com.ui.BaseUpdateCheckActivity;
import com.umeng.analytics.MobclickAgent;
import com.util.App;

import java.util.Map;

public class LoadingActivity extends BaseUpdateCheckActivity {

	private String cityName = null;
	private LocationClient mLocClient;
	private SharedPreferences sp;
	private BDLocationListener myLocationListenner = new MyLocationListenner();
	/**
	 * Never changed in this class, so the update check always runs when the network is available.
	 */
	private Boolean isCheckUpdate = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置背景
		super.changeIndexBackgroundRes(R.drawable.index);
		super.changeIndexBackgroundRes(R.drawable.index);
		//设置默认升级检查接口
		String versionChannel = App.getMetaData(this, "xw.busclient.type");
		String versionUrl = App.getMetaData(this, "xw.busclient.update_url");
		if (!TextUtils.isEmpty(versionChannel)) {
			// The suffix starts with & so the metadata URL must already carry a query; e.g.
			// channel "test" and version code 12 add "&Type=test&VersionCode=12".
			versionUrl += "&Type="+versionChannel+"&VersionCode="+App.getVersionCode(super.getApplicationContext());
			super.setUrl(versionUrl);
		} else {
			// With no channel set, the type falls back to "offical".
			versionUrl += "&Type=offical&VersionCode="+App.getVersionCode(super.getApplicationContext());
			super.setUrl(versionUrl);
		}
		
		//应用名称
		super.setLoadingAppName(getResources().getString(R.string.app_name));
		//应用logo
		super.setLoadingLogoBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		//公司官网地址
		super.setCompanyUrl(getString(R.string.company_url));
		//版权信息
		super.setLoadingCompanyInfo(getString(R.string.copy_right));
		//设置应用名称字体颜色
		super.setLoadingAppNameColor(getResources().getColor(R.color.index_app_name_text_color));
		//设置程序版本号
		if("test".equals(versionChannel)){
			// A test build shows e.g. version "1.2" as "1.2Beta".
			super.setLoadingVersion(App.getVersionName(this)+"Beta");
		}else{
			super.setLoadingVersion(App.getVersionName(this));
		}
		
		setContentView(super.getView(this));
		
		// Created here, before any check, so doAfterVersionCheck can start it and onDestroy can
		// stop it whatever path was taken.
		init_location();

		// 友盟提交log
		MobclickAgent.setDebugMode(true);

		initView();
		initAnimation();
		
		
		if (checkNetwork(this)) {
			if (isCheckUpdate) {
				checkUpdateVersion();
			} else {
				//不检查更新时
				super.updateHandler.sendEmptyMessage(SKIP_CHECK);
			}
		} else {
			super.noNetwork();

		}
		



	}
	


	@Override
	public void doAfterVersionCheck() {
		
		//百度定位当前城市
		super.showMessage(getResources().getString(R.string.location_city_information));
		mLocClient.start();
		
	}

	@Override
	protected void onDestroy() {
		// 未定位到就离开时也停止定位，不再打开主界面
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * <Br>
	 * 初始化位置
	 */
	void init_location() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myLocationListenner);
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// bd09ll makes the saved latitude and longitude Baidu coordinates, which the fallback
		// below matches by converting from WGS84.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// 设置发起定位请求的间隔时间为1000ms
		option.setScanSpan(1000);
		option.setPoiNumber(3);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);

		// 设置定位优先级
		option.setPriority(1);
		mLocClient.setLocOption(option);

	}

	/**
	 * <Br>
	 * 实现百度定位 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {

				XLog.i(TAG, "onReceivePoi" + poiLocation.getAddrStr());
			}
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				StringBuffer sb = new StringBuffer(256);

				String time = location.getTime();
				// 获取位置
				sb.append("time : ");
				sb.append(time);
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				double latitude = location.getLatitude();
				double longltude = location.getLongitude();
				float radius = location.getRadius();

				sb.append("\nlatitude : ");
				sb.append(latitude);
				sb.append("\nlontitude : ");
				sb.append(longltude);
				sb.append("\nradius : ");
				sb.append(radius);

				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					float speed = location.getSpeed();
					int satelliteNum = location.getSatelliteNumber();

					sb.append("\nspeed : ");
					sb.append(speed);
					sb.append("\nsatellite : ");
					sb.append(satelliteNum);
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					String addr = location.getAddrStr();

					sb.append("\naddr : ");
					sb.append(addr);
				}
				// The built text is only logged.
				XLog.i(TAG, sb.toString());

				sp = LoadingActivity.this.getSharedPreferences("Location",
						Context.MODE_PRIVATE);

				if (location.getCity() != null) {
					// replace drops every 市 character, e.g. "广州市" becomes "广州".
					cityName = location.getCity().replace("市", "");
					XLog.i(TAG, "所在城市：" + cityName + " .getDerect()"
							+ location.getDerect());

					showMessage(getResources().getString(R.string.note_this_city_informationg));

					sp.edit().putString("CityName", cityName).commit();
					sp.edit().putFloat("latitude", (float) latitude).commit();
					sp.edit().putFloat("longitude", (float) longltude).commit();

					showMessage(getResources().getString(R.string.is_jumping));

					// Stopped before leaving so later fixes cannot start MainActivity a second
					// time.
					mLocClient.stop();
					Intent intent = new Intent(LoadingActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					// The shown message doubles as retry state: the first fix without a city sets
					// the reacquire text, and only a second such fix reaches the fallback.
					if(getMessage().equals(getResources().getString(R.string.reacquire_city_information))) {
						//已经重新获取一次，直接返回到增城
						showMessage(getResources().getString(R.string.note_this_city_informationg));
						//读取增城的位置
						Map<String, Float> _info = XMLReader.getCitys(LoadingActivity.this, "增城");
						// Degrees from the city file are scaled to integer microdegrees, e.g.
						// 23.29 becomes 23290000; the keys are spelled "latitude" and
						// "longtitude".
						GeoPoint point = new GeoPoint((int)(_info.get("latitude")*1e6), (int)(_info.get("longtitude")*1e6));
						sp.edit().putString("CityName", "增城").commit();
						
						//将WGS84坐标系转换成Bd09坐标系
						GeoPoint pointG = CoordinateConvert.fromWgs84ToBaidu(point);
						// Dividing by 1e6 turns the converted microdegrees back into degrees for
						// storage.
						sp.edit().putFloat("latitude", (float) (pointG.getLatitudeE6() / 1e6)).commit();
						sp.edit().putFloat("longitude", (float) (pointG.getLongitudeE6() / 1e6)).commit();
						
						showMessage(getResources().getString(R.string.is_jumping));

						mLocClient.stop();
						Intent intent = new Intent(LoadingActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
						
					}else{
						// Location keeps running, so the next fix retries.
						showMessage(getResources().getString(R.string.reacquire_city_information));	
					}
						

				}


			}
		}
	}


}
