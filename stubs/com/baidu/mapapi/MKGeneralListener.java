// 地图SDK替身：引擎状态回调（网络错误、授权结果）。
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
