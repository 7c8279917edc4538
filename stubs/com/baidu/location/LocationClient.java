// 替身：代替定位 SDK 的定位客户端（定位设备）。start() 之后每个扫描间隔在主线程向监听者报告一次位置，
// 直到 stop()；扫描间隔小于 1000 毫秒时只报告一次。位置取自 Android LocationManager 最后已知的
// GPS 或网络位置，城市取自 Android Geocoder；不知道位置时报告一个没有城市的位置。
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile Thread worker;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public synchronized void start() {
		if (worker != null) {
			return;
		}
		// 查地址（Geocoder）可能要联网，所以在后台线程定位，结果交给主线程
		worker = new Thread("LocationClient") {
			public void run() {
				while (worker == this) {
					// Each pass rereads Android's last known fix instead of asking for a new one,
					// so the same position repeats until another source refreshes it; the SDK's
					// client takes a fresh fix each span.
					final BDLocation fix = locate();
					final Thread self = this;
					handler.post(new Runnable() {
						public void run() {
							if (worker != self) {
								return;
							}
							for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
								l.onReceiveLocation(fix);
							}
						}
					});
					if (option.scanSpan < 1000) {
						return;
					}
					try {
						Thread.sleep(option.scanSpan);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		worker.start();
	}

	public synchronized void stop() {
		Thread t = worker;
		worker = null;
		if (t != null) {
			t.interrupt();
		}
	}

	private BDLocation locate() {
		Location location = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// 没有定位权限：当作不知道位置
		} catch (IllegalArgumentException e) {
			// 没有这个定位来源
		}
		Address address = null;
		if (location != null) {
			try {
				List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					address = list.get(0);
				}
			} catch (Exception e) {
				// 查不到地址：没有城市
			}
		}
		return new BDLocation(location, address);
	}
}
