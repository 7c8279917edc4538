// 地图SDK替身：一条路线（起点、经过的点、各步说明）。
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKRoute {
	private GeoPoint start;
	private GeoPoint[] points = new GeoPoint[0];
	private final ArrayList<MKStep> steps = new ArrayList<MKStep>();

	/** 自定义路线：从 start 到 end，依次经过 points。 */
	public void customizeRoute(GeoPoint start, GeoPoint end, GeoPoint[] points) {
		// end is dropped here; the SDK keeps it as the route's end point.
		this.start = start;
		this.points = points;
	}

	void addStep(GeoPoint point, String content) {
		steps.add(new MKStep(point, content));
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint[] getPoints() {
		return points;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
