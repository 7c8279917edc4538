// 替身：代替定位 SDK 的位置结果。由 LocationClient 替身从 Android 的 Location 和 Geocoder 地址生成。
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private String time;
	private double latitude, longitude;
	private float radius, speed, direction;
	private int satelliteNumber;
	private String city, addrStr;

	/** location 为 null 时是没有定位结果的位置（没有城市）；address 为 null 时没有城市 */
	BDLocation(Location location, Address address) {
		long t = System.currentTimeMillis();
		if (location != null) {
			locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
			t = location.getTime();
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			radius = location.getAccuracy();
			speed = location.getSpeed();
			direction = location.getBearing();
			if (location.getExtras() != null) {
				satelliteNumber = location.getExtras().getInt("satellites");
			}
		}
		if (address != null) {
			city = address.getLocality();
			addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
		}
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(t));
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	/** 运动方向（度） */
	public float getDerect() {
		return direction;
	}
}
