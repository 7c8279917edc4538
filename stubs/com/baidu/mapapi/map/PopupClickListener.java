// 地图SDK替身：弹出泡泡的点击回调。
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
