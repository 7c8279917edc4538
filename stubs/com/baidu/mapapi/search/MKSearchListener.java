// 地图SDK替身：检索结果回调，在主线程上调用；未找到时结果为 null，错误号非 0。
package com.baidu.mapapi.search;

/**
 * The walking-route callback further down has an empty default body here, while the SDK's listener
 * interface declares it as abstract, like the other callbacks, so each listener must implement it.
 */
public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError);

	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int error);

	void onGetSuggestionResult(MKSuggestionResult res, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult res, int iError);

	// 换乘查询和周边搜索的监听不处理步行结果，所以这里给出空的默认实现
	default void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError) {
	}
}
