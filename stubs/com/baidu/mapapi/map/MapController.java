// 地图SDK替身：地图控制器，保存地图中心点。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	final MapView mapView;
	private GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Only stores the point so getCenter can return it, whereas the SDK's map controller also
	 * moves the map view to centre on that point.
	 */
	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	/** 缩放只影响绘制，替身不绘制。 */
	public void setZoom(float zoom) {
	}
}
