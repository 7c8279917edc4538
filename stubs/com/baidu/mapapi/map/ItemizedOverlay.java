// 地图SDK替身：带标注图标的多项覆盖物，保存加入的各项；点中某项时按序号调用 onTap。
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final ArrayList<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(List<T> list) {
		items.addAll(list);
	}

	public ArrayList<T> getAllItem() {
		return items;
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** 点中的坐标落在某项附近（约 50 米内）时转给 onTap(序号)。 */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = items.get(i).getPoint();
			// Fixed 500-millionth-degree box at any zoom; the SDK hit-tests the drawn marker
			// instead.
			if (p != null && Math.abs(p.getLatitudeE6() - pt.getLatitudeE6()) < 500
					&& Math.abs(p.getLongitudeE6() - pt.getLongitudeE6()) < 500) {
				return onTap(i);
			}
		}
		return false;
	}
}
