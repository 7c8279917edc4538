// 地图SDK替身：弹出泡泡图层，保存点击回调。
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {
	private final PopupClickListener listener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
	}
}
