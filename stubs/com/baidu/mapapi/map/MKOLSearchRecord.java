// 地图SDK替身：离线地图城市记录（省份带下属城市）。
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	/** 离线包大小，字节；省份为下属城市之和 */
	public int size;
	/** 0：全国，1：省份，2：城市 */
	public int cityType;
	public ArrayList<MKOLSearchRecord> childCities;
}
