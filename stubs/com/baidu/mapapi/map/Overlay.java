// 地图SDK替身：覆盖物基类，放入 MapView.getOverlays()。
package com.baidu.mapapi.map;

public abstract class Overlay {
}
