/*
 * Plans a trip between two named places in one city, draws it on a map and lists the steps as
 * text. onCreate reads the city, the start and end names and the travel mode from the Intent,
 * starts one MKSearch query and returns. The result arrives later in MySearchListener. All modes
 * draw through showRoute, which replaces any overlay already on the map. The BMapManager kept on
 * GPSApplication must exist before the MapView layout is inflated and before mSearch.init uses it.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 路线方案：按RoutePlanActivity传来的方式(公交/自驾/步行)检索起终点间的路线，在地图上画出并列出步骤
 */
public class ShowRoutePlanActivity extends Activity {
	private MapView mMapView = null;
	private MKSearch mSearch = null;
	private TextView tvSteps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 地图管理器须在inflate MapView之前就绪
		GPSApplication app = (GPSApplication) getApplication();
		// The manager is created once and kept on the application object, so later visits to this
		// screen reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new GPSApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_show_route_plan);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title)).setText(R.string.title_activity_show_route_plan);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		tvSteps = (TextView) findViewById(R.id.popinfo);

		Intent intent = getIntent();
		String cityName = intent.getStringExtra("cityName");
		MKPlanNode stNode = new MKPlanNode();
		stNode.name = intent.getStringExtra("startNode");
		MKPlanNode enNode = new MKPlanNode();
		enNode.name = intent.getStringExtra("endNode");

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MySearchListener());
		// Any mode other than FLAG_CAR or FLAG_FOOT, including a missing extra, runs a transit
		// search. Driving and walking take the city once for each end, while transit takes it
		// once.
		switch (intent.getIntExtra("flagSwtichTool", RoutePlanActivity.FLAG_BUS)) {
		case RoutePlanActivity.FLAG_CAR:
			mSearch.drivingSearch(cityName, stNode, cityName, enNode);
			break;
		case RoutePlanActivity.FLAG_FOOT:
			mSearch.walkingSearch(cityName, stNode, cityName, enNode);
			break;
		default:
			mSearch.transitSearch(cityName, stNode, enNode);
			break;
		}
	}

	/**
	 * 在地图上画出路线，地图中心移到起点
	 */
	private void showRoute(MKRoute route) {
		RouteOverlay routeOverlay = new RouteOverlay(this, mMapView);
		routeOverlay.setData(route);
		// Clearing first keeps only one route on the map when another result is drawn.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(routeOverlay);
		mMapView.getController().setCenter(route.getStart());
		mMapView.getController().setZoom(14);
		mMapView.refresh();
	}

	/**
	 * 自驾、步行：路线及其每一步的说明
	 */
	private void showStepRoute(MKRoute route) {
		showRoute(route);
		StringBuilder sb = new StringBuilder();
		// Steps are numbered from 1. A route with three steps gives "1. …", "2. …" and "3. …",
		// each on its own line.
		for (int i = 0; i < route.getNumSteps(); i++) {
			sb.append(i + 1).append(". ").append(route.getStep(i).getContent()).append("\n");
		}
		tvSteps.setText(sb.toString());
	}

	private void notFound() {
		Toast.makeText(this, getString(R.string.plan_not_found), Toast.LENGTH_SHORT).show();
	}

	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
			// A nonzero error code, a null result or zero plans all give the same not-found toast
			// and leave the map as it was.
			if (iError != 0 || result == null || result.getNumPlan() == 0) {
				notFound();
				return;
			}
			// 取第一个方案：依次连起各线路的上车站和下车站
			MKTransitRoutePlan plan = result.getPlan(0);
			// Two points per line, the boarding stop and then the alighting stop. A plan with two
			// lines gives on1, off1, on2, off2, and the custom route runs from on1 to off2 through
			// exactly these stops.
			GeoPoint[] points = new GeoPoint[plan.getNumLines() * 2];
			// Underscores in the plan text become dashes, so "1路_2路" shows as "1路—2路".
			StringBuilder sb = new StringBuilder(plan.getContent().replace("_", "—")).append("\n");
			for (int i = 0; i < plan.getNumLines(); i++) {
				MKLine line = plan.getLine(i);
				points[2 * i] = line.getGetOnStop().pt;
				points[2 * i + 1] = line.getGetOffStop().pt;
				// The first line is labelled as the ride to take, and each later line as a
				// transfer.
				sb.append(i == 0 ? "乘坐：" : "换乘：").append(line.getTitle()).append("，从")
						.append(line.getGetOnStop().name).append("上车，在")
						.append(line.getGetOffStop().name).append("下车\n");
			}
			// A plan with no lines leaves points empty. Nothing is drawn, but the text is still
			// shown.
			if (points.length > 0) {
				MKRoute route = new MKRoute();
				route.customizeRoute(points[0], points[points.length - 1], points);
				showRoute(route);
			}
			tvSteps.setText(sb.toString());
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
			if (iError != 0 || result == null || result.getNumPlan() == 0) {
				notFound();
				return;
			}
			// Only the first route of the first plan is used.
			showStepRoute(result.getPlan(0).getRoute(0));
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
			if (iError != 0 || result == null || result.getNumPlan() == 0) {
				notFound();
				return;
			}
			showStepRoute(result.getPlan(0).getRoute(0));
		}

		/**
		 * This screen starts only route searches, so the remaining listener callbacks do nothing.
		 */
		@Override
		public void onGetAddrResult(MKAddrInfo res, int iError) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int iError) {
		}
	}

	@Override
	protected void onDestroy() {
		// The MapView receives the activity's destroy, pause and resume calls, so it stops and
		// restarts its own work along with the screen.
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
