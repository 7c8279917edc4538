// 地图SDK替身：地点检索的一页结果。
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;
	private final int pageIndex;
	private final int numPages;
	private final int numPois;

	MKPoiResult(ArrayList<MKPoiInfo> pois, int pageIndex, int numPages, int numPois) {
		this.pois = pois;
		this.pageIndex = pageIndex;
		this.numPages = numPages;
		this.numPois = numPois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	/** 当前页序号，从 0 起。 */
	public int getPageIndex() {
		return pageIndex;
	}

	public int getNumPages() {
		return numPages;
	}

	public int getNumPois() {
		return numPois;
	}
}
