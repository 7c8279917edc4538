// 地图SDK替身：本地离线包的下载记录。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	public static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public GeoPoint geoPt;
	/** 离线包版本 */
	public int level;
	/** 下载进度，百分比 */
	public int ratio;
	/** 服务器上的包大小，字节 */
	public int serversize;
	/** 已下载的大小，字节 */
	public int size;
	public int status;
	/** 服务器上有新版本 */
	public boolean update;
}
