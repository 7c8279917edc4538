// 地图SDK替身：离线地图事件回调（type 为 MKOfflineMap.TYPE_*，下载进度时 state 为城市 id）。
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
