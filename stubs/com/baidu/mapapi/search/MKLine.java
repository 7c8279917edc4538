// 地图SDK替身：公交方案中乘坐的一段线路（线路名、上车站、下车站、经过站数）。
package com.baidu.mapapi.search;

public class MKLine {
	private final String title;
	private final MKPoiInfo getOn;
	private final MKPoiInfo getOff;
	private final int numViaStops;

	MKLine(String title, MKPoiInfo getOn, MKPoiInfo getOff, int numViaStops) {
		this.title = title;
		this.getOn = getOn;
		this.getOff = getOff;
		this.numViaStops = numViaStops;
	}

	public String getTitle() {
		return title;
	}

	public MKPoiInfo getGetOnStop() {
		return getOn;
	}

	public MKPoiInfo getGetOffStop() {
		return getOff;
	}

	public int getNumViaStops() {
		return numViaStops;
	}
}
