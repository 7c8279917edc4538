// 地图SDK替身：驾车或步行的一个方案，由若干路线组成。
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRoutePlan {
	private final ArrayList<MKRoute> routes = new ArrayList<MKRoute>();

	void addRoute(MKRoute route) {
		routes.add(route);
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
