// 地图SDK替身：步行路线检索结果。
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKWalkingRouteResult {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		this.start = start;
		this.end = end;
		plans.add(plan);
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKPlanNode getEnd() {
		return end;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
