// 替身：代替定位 SDK 的定位监听接口（接收 LocationClient 报告的位置）。
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
