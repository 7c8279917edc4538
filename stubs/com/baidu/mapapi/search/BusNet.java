// 地图SDK替身的公交网：用公交服务替身的数据（BusServer.data()），
// 由站点与线路算出换乘方案：在与起点名相符的站上车、在与终点名相符的站下车，先找直达，没有再找换乘一次。
package com.baidu.mapapi.search;

import busservice.BusServer;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BusNet {
	private static final int MAX_PLANS = 5;

	/** 一条线路的一个方向：线路名与依次经过的站 id */
	private static class Run {
		String title;
		List<String> ids = new ArrayList<String>();
	}

	private final Map<String, MKPoiInfo> stops = new HashMap<String, MKPoiInfo>();
	private final List<Run> runs = new ArrayList<Run>();

	private BusNet() {
		JsonObject d = BusServer.data();
		for (JsonElement e : d.getAsJsonArray("stations")) {
			JsonObject s = e.getAsJsonObject();
			MKPoiInfo p = new MKPoiInfo();
			p.name = s.get("name").getAsString();
			// 公交数据的坐标是 WGS-84，地图上用 BD-09
			p.pt = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (s.get("lat").getAsDouble() * 1e6), (int) (s.get("lng").getAsDouble() * 1e6)));
			stops.put(s.get("id").getAsString(), p);
		}
		for (JsonElement e : d.getAsJsonArray("routes")) {
			JsonObject r = e.getAsJsonObject();
			for (String dir : new String[] { "up", "down" }) {
				Run run = new Run();
				run.title = r.get("name").getAsString();
				for (JsonElement id : r.getAsJsonArray(dir)) {
					run.ids.add(id.getAsString());
				}
				runs.add(run);
			}
		}
	}

	private static BusNet load() {
		try {
			return new BusNet();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 站名与输入相符：相等或互相包含，如“增城区人民医院”与“人民医院”。 */
	private boolean matches(String id, String name) {
		String s = stops.get(id).name;
		return name != null && name.length() > 0 && (s.contains(name) || name.contains(s));
	}

	/**
	 * Only bus stop names are matched, so a start or end that names no stop gives an empty list;
	 * the SDK resolves any place and adds walking legs to and from the stops.
	 */
	static ArrayList<MKTransitRoutePlan> plans(String from, String to) {
		ArrayList<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
		BusNet net = load();
		if (net == null) {
			return plans;
		}
		for (Run a : net.runs) {
			for (int i = 0; i < a.ids.size(); i++) {
				for (int j = i + 1; j < a.ids.size() && net.matches(a.ids.get(i), from); j++) {
					if (net.matches(a.ids.get(j), to)) {
						net.add(plans, net.plan(a, i, j, null, 0, 0));
					}
				}
			}
		}
		if (plans.isEmpty()) {
			// 换乘一次：a 线在中转站下车，b 线在同一站上车
			for (Run a : net.runs) {
				for (int i = 0; i < a.ids.size(); i++) {
					if (!net.matches(a.ids.get(i), from)) {
						continue;
					}
					for (int k = i + 1; k < a.ids.size(); k++) {
						for (Run b : net.runs) {
							int m = b.ids.indexOf(a.ids.get(k));
							for (int n = m + 1; m >= 0 && !b.title.equals(a.title) && n < b.ids.size(); n++) {
								if (net.matches(b.ids.get(n), to)) {
									net.add(plans, net.plan(a, i, k, b, m, n));
								}
							}
						}
					}
				}
			}
		}
		return plans;
	}

	/** 加入方案：同样线路组合只留站数少的，按站数排序，至多 MAX_PLANS 个。 */
	private void add(List<MKTransitRoutePlan> plans, MKTransitRoutePlan p) {
		for (int i = 0; i < plans.size(); i++) {
			if (plans.get(i).getContent().equals(p.getContent())) {
				if (stopCount(plans.get(i)) <= stopCount(p)) {
					return;
				}
				plans.remove(i);
				break;
			}
		}
		int at = 0;
		while (at < plans.size() && stopCount(plans.get(at)) <= stopCount(p)) {
			at++;
		}
		plans.add(at, p);
		if (plans.size() > MAX_PLANS) {
			plans.remove(MAX_PLANS);
		}
	}

	private static int stopCount(MKTransitRoutePlan p) {
		int n = 0;
		for (int i = 0; i < p.getNumLines(); i++) {
			n += p.getLine(i).getNumViaStops();
		}
		return n;
	}

	/**
	 * Plans hold only bus legs with stop counts, without the walking routes, distance or time that
	 * the SDK's transit plans carry.
	 */
	private MKTransitRoutePlan plan(Run a, int i, int j, Run b, int m, int n) {
		MKTransitRoutePlan p = new MKTransitRoutePlan();
		p.addLine(new MKLine(a.title, stops.get(a.ids.get(i)), stops.get(a.ids.get(j)), j - i));
		if (b != null) {
			p.addLine(new MKLine(b.title, stops.get(b.ids.get(m)), stops.get(b.ids.get(n)), n - m));
		}
		return p;
	}

	/** 与名称相符的公交站的坐标（BD-09），没有时为 null。 */
	static GeoPoint stationPoint(String name) {
		BusNet net = load();
		if (net != null) {
			for (String id : net.stops.keySet()) {
				if (net.stops.get(id).name.equals(name)) {
					return net.stops.get(id).pt;
				}
			}
		}
		return null;
	}
}
