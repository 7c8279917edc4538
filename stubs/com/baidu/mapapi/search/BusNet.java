// 地图SDK替身的公交网：由公交服务替身的站点与线路数据算出换乘方案。
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

class BusNet {
	static ArrayList<MKTransitRoutePlan> plans(String from, String to) {
		return new ArrayList<MKTransitRoutePlan>();
	}

	static GeoPoint stationPoint(String name) {
		return null;
	}
}
