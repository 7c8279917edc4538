// 地图SDK替身：地理坐标点（纬度、经度，单位为百万分之一度）。
package com.baidu.platform.comapi.basestruct;

import java.io.Serializable;

/**
 * Immutable here, unlike the SDK GeoPoint, which has setLatitudeE6 and setLongitudeE6.
 */
public class GeoPoint implements Serializable {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint && ((GeoPoint) o).latitudeE6 == latitudeE6 && ((GeoPoint) o).longitudeE6 == longitudeE6;
	}

	@Override
	public int hashCode() {
		return latitudeE6 * 31 + longitudeE6;
	}
}
