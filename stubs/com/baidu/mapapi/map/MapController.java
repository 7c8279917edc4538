// 地图SDK替身：地图控制器，保存地图中心点与缩放级别。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	final MapView mapView;
	private GeoPoint center;
	private float zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public float setZoom(float zoom) {
		this.zoom = Math.max(3, Math.min(19, zoom));
		return this.zoom;
	}

	public float getZoomLevel() {
		return zoom;
	}
}
