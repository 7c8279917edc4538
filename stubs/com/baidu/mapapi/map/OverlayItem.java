// 地图SDK替身：覆盖物中的一项（位置、标题、说明、锚点）。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	public static final int ALING_CENTER = 0;
	public static final int ALING_TOP = 1;
	public static final int ALING_BOTTOM = 2;

	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private int anchor = ALING_CENTER;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getAnchor() {
		return anchor;
	}
}
