// 替身：代替定位 SDK 的定位参数。替身只用到扫描间隔（每隔多少毫秒报告一次位置），其余参数只保存。
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;
	int poiNumber;
	float poiDistance;
	boolean poiExtraInfo;
	int priority;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setPoiNumber(int number) {
		poiNumber = number;
	}

	public void setPoiDistance(float distance) {
		poiDistance = distance;
	}

	public void setPoiExtraInfo(boolean extra) {
		poiExtraInfo = extra;
	}

	public void setPriority(int p) {
		priority = p;
	}
}
