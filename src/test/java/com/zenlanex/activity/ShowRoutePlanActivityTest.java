/*
 * Opens ShowRoutePlanActivity with start, end, city and mode extras, waits for either the step
 * text or a toast, and then checks the popinfo steps and the first overlay on the map. The bus
 * plans cover a direct ride and a ride with one change. Car and foot plans give numbered steps,
 * and an unknown place gives the not-found toast with no steps.
 */
package com.zenlanex.activity;

import static com.zenlanex.activity.RoutePlanActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.zenlanex.yjgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 路线方案：公交方案的线路与上下车站、自驾与步行的路线步骤，画在地图上；找不到时提示 */
@RunWith(RobolectricTestRunner.class)
public class ShowRoutePlanActivityTest {

	private ShowRoutePlanActivity open(String start, String end, int flag) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowRoutePlanActivity.class)
				.putExtra("startNode", start).putExtra("endNode", end)
				.putExtra("cityName", "增城").putExtra("flagSwtichTool", flag);
		final ShowRoutePlanActivity a = Robolectric.buildActivity(ShowRoutePlanActivity.class, intent).setup().get();
		// Also ending on any toast covers the not-found case. Because idleUntil never fails, the
		// asserts decide the outcome.
		idleUntil(() -> ((TextView) a.findViewById(R.id.popinfo)).length() > 0 || ShadowToast.getLatestToast() != null);
		return a;
	}

	private static String steps(ShowRoutePlanActivity a) {
		return ((TextView) a.findViewById(R.id.popinfo)).getText().toString();
	}

	private static RouteOverlay route(ShowRoutePlanActivity a) {
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		RouteOverlay r = (RouteOverlay) map.getOverlays().get(0);
		// Also requires the map to be centred on the route's start point.
		assertEquals(r.getRoute().getStart(), map.getController().getCenter());
		return r;
	}

	@Test
	public void busPlanShowsLinesAndStops() throws Exception {
		// 增城1路：增城公园 → 增城广场 → 挂绿广场 → 人民医院
		ShowRoutePlanActivity a = open("增城公园", "人民医院", RoutePlanActivity.FLAG_BUS);
		assertTrue(steps(a), steps(a).contains("乘坐：增城1路，从增城公园上车，在人民医院下车"));
		// A direct ride gives 2 points, boarding and alighting. The ride with one change below
		// gives 4, two for each leg.
		assertEquals(2, route(a).getRoute().getPoints().length);

		// 没有直达：增城2路到增城广场，换乘增城1路
		a = open("凤凰城", "挂绿广场", RoutePlanActivity.FLAG_BUS);
		assertTrue(steps(a), steps(a).contains("乘坐：增城2路，从凤凰城上车，在增城广场下车\n换乘：增城1路，从增城广场上车，在挂绿广场下车"));
		assertEquals(4, route(a).getRoute().getPoints().length);
	}

	@Test
	public void carAndFootRoutesShowSteps() throws Exception {
		ShowRoutePlanActivity a = open("增城公园", "增城中学", RoutePlanActivity.FLAG_CAR);
		assertTrue(steps(a), steps(a).startsWith("1. 从增城公园出发\n2. ") && steps(a).contains("行驶") && steps(a).contains("到达增城中学"));
		// The car route from park to school has exactly 2 steps.
		assertEquals(2, route(a).getRoute().getNumSteps());

		a = open("增城公园", "增城中学", RoutePlanActivity.FLAG_FOOT);
		assertTrue(steps(a), steps(a).contains("步行") && steps(a).contains("到达增城中学"));
	}

	@Test
	public void nothingFoundGivesMessage() throws Exception {
		ShowRoutePlanActivity a = open("没有这个地方", "人民医院", RoutePlanActivity.FLAG_BUS);
		// An unknown start gives only the toast, with the step text left empty.
		assertEquals(a.getString(R.string.plan_not_found), ShadowToast.getTextOfLatestToast());
		assertEquals("", steps(a));
	}
}
