// 地图SDK替身：路线检索的起点或终点（名称）。
package com.baidu.mapapi.search;

public class MKPlanNode {
	/**
	 * Only a name; the SDK's node also has a pt field for searching by coordinates.
	 */
	public String name;
}
