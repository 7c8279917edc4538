// 地图SDK替身：检索服务。地点检索读 stubs/data/places.txt；公交换乘由公交服务替身的站点与线路数据算出；
// 驾车、步行按起终点直线距离算出。在后台线程计算，结果在主线程交给 MKSearchListener；未找到时结果为 null、错误号 100。
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import busservice.BusServer;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.StubData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	/** 未找到结果 */
	static final int ERROR_RESULT_NOT_FOUND = 100;
	private final Handler main = new Handler(Looper.getMainLooper());

	private MKSearchListener listener;
	private int pageCapacity = 10;
	private List<MKPoiInfo> lastPois = new ArrayList<MKPoiInfo>();

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return listener != null;
	}

	public void setPoiPageCapacity(int capacity) {
		pageCapacity = capacity;
	}

	public int poiSearchInCity(final String city, final String key) {
		if (listener == null || key == null) {
			return -1;
		}
		run(new Runnable() {
			public void run() {
				List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
				for (MKPoiInfo p : places()) {
					if (sameCity(p.city, city) && p.name.contains(key)) {
						found.add(p);
					}
				}
				synchronized (MKSearch.this) {
					lastPois = found;
				}
				postPage(found, 0);
			}
		});
		return 0;
	}

	/** 上次地点检索的第 page 页（从 0 起）。 */
	public int goToPoiPage(final int page) {
		if (listener == null) {
			return -1;
		}
		final List<MKPoiInfo> found;
		synchronized (this) {
			found = lastPois;
		}
		run(new Runnable() {
			public void run() {
				postPage(found, page);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return routeSearch(true, startCity, start, endCity, end);
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return routeSearch(false, startCity, start, endCity, end);
	}

	public int transitSearch(final String city, final MKPlanNode start, final MKPlanNode end) {
		if (listener == null || start == null || end == null) {
			return -1;
		}
		run(new Runnable() {
			public void run() {
				// city is not used here, so plans come from stop names alone; the SDK limits
				// transit search to that city.
				final ArrayList<MKTransitRoutePlan> plans = BusNet.plans(start.name, end.name);
				final boolean ok = !plans.isEmpty();
				main.post(new Runnable() {
					public void run() {
						listener.onGetTransitRouteResult(ok ? new MKTransitRouteResult(plans) : null, ok ? 0 : ERROR_RESULT_NOT_FOUND);
					}
				});
			}
		});
		return 0;
	}

	private void postPage(List<MKPoiInfo> found, int page) {
		final int pages = (found.size() + pageCapacity - 1) / pageCapacity;
		MKPoiResult r = null;
		if (page >= 0 && page < pages) {
			r = new MKPoiResult(new ArrayList<MKPoiInfo>(found.subList(page * pageCapacity, Math.min(found.size(), (page + 1) * pageCapacity))));
		}
		final MKPoiResult result = r;
		main.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(result, 0, result == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
	}

	private int routeSearch(final boolean driving, final String startCity, final MKPlanNode start, final String endCity, final MKPlanNode end) {
		if (listener == null || start == null || end == null) {
			return -1;
		}
		run(new Runnable() {
			public void run() {
				GeoPoint a = locate(start, startCity), b = locate(end, endCity);
				MKRoutePlan plan = null;
				if (a != null && b != null) {
					plan = new MKRoutePlan();
					plan.addRoute(straight(driving, start.name, a, end.name, b));
				}
				final MKRoutePlan p = plan;
				main.post(new Runnable() {
					public void run() {
						int err = p == null ? ERROR_RESULT_NOT_FOUND : 0;
						if (driving) {
							listener.onGetDrivingRouteResult(p == null ? null : new MKDrivingRouteResult(p), err);
						} else {
							listener.onGetWalkingRouteResult(p == null ? null : new MKWalkingRouteResult(p), err);
						}
					}
				});
			}
		});
		return 0;
	}

	/** 起终点之间的直线路线：出发一步，行进一步到达。 */
	private static MKRoute straight(boolean driving, String from, GeoPoint a, String to, GeoPoint b) {
		MKRoute r = new MKRoute();
		r.customizeRoute(a, b, new GeoPoint[] { a, b });
		int d = distance(a, b);
		r.addStep(a, "从" + from + "出发");
		// Steps describe one straight leg, not roads as in the SDK. For example, d = 1234 gives
		// 1.2公里. With dLat 1000 and dLon 11000 millionths of a degree, ns is empty (2000 < 11000)
		// and ew is 东, so direction gives 东方 and the step reads 向东方行驶1.2公里.
		String len = d < 1000 ? d + "米" : String.format("%.1f公里", d / 1000.0);
		r.addStep(b, "向" + direction(a, b) + (driving ? "行驶" : "步行") + len + "，到达" + to);
		return r;
	}

	/** 按节点名称在地点表和公交站点中找坐标。 */
	private static GeoPoint locate(MKPlanNode n, String city) {
		if (n.name == null || n.name.length() == 0) {
			return null;
		}
		MKPoiInfo part = null;
		for (MKPoiInfo p : places()) {
			if (sameCity(p.city, city) && p.name.contains(n.name)) {
				if (p.name.equals(n.name)) {
					return p.pt;
				}
				if (part == null) {
					part = p;
				}
			}
		}
		return part != null ? part.pt : BusNet.stationPoint(n.name);
	}

	static boolean sameCity(String a, String b) {
		return a != null && b != null && a.replace("市", "").equals(b.replace("市", ""));
	}

	/** 两点间球面距离，单位米。 */
	private static int distance(GeoPoint a, GeoPoint b) {
		return (int) Math.round(BusServer.meters(a.getLatitudeE6() / 1e6, a.getLongitudeE6() / 1e6, b.getLatitudeE6() / 1e6, b.getLongitudeE6() / 1e6));
	}

	private static String direction(GeoPoint a, GeoPoint b) {
		int dLat = b.getLatitudeE6() - a.getLatitudeE6(), dLon = b.getLongitudeE6() - a.getLongitudeE6();
		String ns = Math.abs(dLat) * 2 < Math.abs(dLon) ? "" : (dLat > 0 ? "北" : "南");
		String ew = Math.abs(dLon) * 2 < Math.abs(dLat) ? "" : (dLon > 0 ? "东" : "西");
		return ew.length() > 0 && ns.length() > 0 ? ew + ns : ew + ns + "方";
	}

	/** 地点表：城市|名称|地址|纬度|经度（BD-09） */
	private static List<MKPoiInfo> places() {
		List<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
		for (String[] f : StubData.read("places.txt", "\\|")) {
			MKPoiInfo p = new MKPoiInfo();
			p.city = f[0];
			p.name = f[1];
			p.address = f[2];
			p.pt = new GeoPoint((int) (Double.parseDouble(f[3]) * 1e6), (int) (Double.parseDouble(f[4]) * 1e6));
			list.add(p);
		}
		return list;
	}

	private static void run(Runnable r) {
		new Thread(r).start();
	}
}
