// 地图SDK替身：公交换乘检索结果。
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKTransitRouteResult {
	private final ArrayList<MKTransitRoutePlan> plans;

	MKTransitRouteResult(ArrayList<MKTransitRoutePlan> plans) {
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
