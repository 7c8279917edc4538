// 地图SDK替身：地点检索的一页结果。
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	/**
	 * Only the current page; the SDK's result also gives the page index and total counts.
	 */
	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}
}
