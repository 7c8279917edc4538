// 替身：代替定位 SDK 的定位参数。替身只用到扫描间隔（每隔多少毫秒报告一次位置），其余参数不起作用。
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	/**
	 * The type is ignored here, whereas the SDK returns coordinates in the type asked for, such as
	 * bd09ll.
	 */
	public void setCoorType(String type) {
	}

	public void setAddrType(String type) {
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extra) {
	}

	public void setPriority(int p) {
	}
}
