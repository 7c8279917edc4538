// 地图SDK替身：路线覆盖物，保存一条 MKRoute（驾车、步行或自定义路线）。
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	/**
	 * The activity and map view are ignored and nothing is drawn, unlike the SDK's route overlay,
	 * which draws the route it is given on that map view.
	 */
	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute() {
		return route;
	}
}
