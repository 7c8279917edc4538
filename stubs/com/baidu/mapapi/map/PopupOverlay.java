// 地图SDK替身：弹出泡泡图层。App 不弹出泡泡，故点击回调不会被调用。
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {
	/**
	 * Both arguments are ignored here, while the SDK's popup layer shows popups on the given map
	 * view and reports taps on them to the listener.
	 */
	public PopupOverlay(MapView mapView, PopupClickListener listener) {
	}
}
