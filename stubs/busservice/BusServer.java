/*
 * 替身：公交 Web 服务（BusService.asmx）。真实服务在这台机器上无法取得，
 * 本类在 127.0.0.1 上起一个小型 HTTP 服务，按 stubs/data/bus.json 的数据计算每个接口的回答，
 * 回答为 XML 的 <string> 元素，其文本是 JSON（与 com.zenlanex.thread 各线程解析的形式一致）。
 * 另外提供 App 下载的图片（拥挤图片、天气图片）：纯色占位 PNG。
 * 端口：系统属性 busservice.port 或 main 的第一个参数，默认 8008；数据文件：系统属性 busservice.data。
 */
package busservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class BusServer {

	/** 服务方法表：路径最后一段 -> 由表单字段计算出的 JSON（null 为空回答） */
	static final Map<String, Function<Map<String, String>, Object>> SERVICES = new HashMap<String, Function<Map<String, String>, Object>>();

	static {
		SERVICES.put("SearchRoute", f -> searchRoute(f.get("routeName")));
		SERVICES.put("GetRouteInfoById", f -> routeStations(f.get("routeId"), f.get("dir")));
		SERVICES.put("GetBusRealInfoById", f -> routeBuses(f.get("routeId"), f.get("dir")));
		SERVICES.put("GetRouteCongestionByID", f -> congestion(f.get("routeId"), f.get("dir")));
		SERVICES.put("GetCarInfoExById", f -> carInfoEx(f.get("carId")));
		SERVICES.put("GetCompany", f -> company(f.get("companyId")));
		SERVICES.put("SearchStationByName", f -> searchStation(f.get("stationName")));
		SERVICES.put("SearchCarByStationId", f -> routesByStation(f.get("stationId")));
		SERVICES.put("GetLostArticle", f -> data().get("lostArticles"));
		SERVICES.put("GetTrafficNews", f -> data().get("news"));
		SERVICES.put("GetWeather", f -> weather(f.get("location"), f.get("host")));
	}

	private static final Map<Integer, HttpServer> servers = new HashMap<Integer, HttpServer>();
	private static JsonObject data;

	/** 按设置的端口启动（已启动则直接返回端口） */
	public static int start() {
		return start(Integer.getInteger("busservice.port", 8008));
	}

	/**
	 * 在给定端口启动，返回实际端口；该端口已启动则返回它。0 为任一端口：已有在运行的就用它，否则取空闲端口。
	 * 端口已被占用时（如另一进程里已有本替身）不再启动，直接返回该端口。
	 */
	public static synchronized int start(int port) {
		if (port == 0 && !servers.isEmpty())
			return servers.keySet().iterator().next();
		if (!servers.containsKey(port)) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext("/AndroidGreen/BusService.asmx/", BusServer::service);
				s.createContext("/", BusServer::picture);
				// 更新信息 /AndroidGreen/Update.ashx 和安装包
				UpdateService.register(s);
				s.setExecutor(Executors.newCachedThreadPool());
				s.start();
				port = s.getAddress().getPort();
				servers.put(port, s);
			} catch (BindException e) {
				return port;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return port;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
		System.out.println("公交服务替身: http://127.0.0.1:" + port);
	}

	/** 数据文件（地图替身的换乘方案也读它） */
	public static synchronized JsonObject data() {
		if (data == null)
			data = readJson("busservice.data", "stubs/data/bus.json");
		return data;
	}

	/** 读一个 JSON 数据文件，路径可由系统属性 property 改 */
	static JsonObject readJson(String property, String path) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty(property, path))),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void service(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Function<Map<String, String>, Object> method = SERVICES.get(path.substring(path.lastIndexOf('/') + 1));
		if (method == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no such method".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> form = form(ex);
		form.put("host", ex.getRequestHeaders().getFirst("Host"));
		Object answer = method.apply(form);
		String json = answer == null ? "" : new Gson().toJson(answer);
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
				+ json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** 占位图片：按文件名取一种颜色的纯色 PNG */
	private static void picture(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!path.endsWith(".png")) {
			send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 48; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** 地址里和请求体里的表单字段 */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			body = query + "&" + body;
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return form;
	}

	// ---------- 数据查询 ----------

	private static JsonObject find(String array, String key, String value) {
		for (JsonElement e : data().getAsJsonArray(array))
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	private static String s(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	/** 线路某方向的站点 id（按行车顺序）；dir 非 "1" 为上行 */
	private static List<String> stationIds(JsonObject route, String dir) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement e : route.getAsJsonArray("1".equals(dir) ? "down" : "up"))
			ids.add(e.getAsString());
		return ids;
	}

	/** 两点距离（米）；地图替身也用它 */
	public static double meters(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	private static double meters(JsonObject st1, JsonObject st2) {
		return meters(st1.get("lat").getAsDouble(), st1.get("lng").getAsDouble(), st2.get("lat").getAsDouble(), st2.get("lng").getAsDouble());
	}

	private static final String[] TIMES = { "startTimeUp", "endTimeUp", "startTimeDown", "endTimeDown" };

	/** 路线的查询结果形式（SearchRoute），时间带上当天日期，如 "2026-12-15 06:30:00" */
	private static Map<String, String> routeInfo(JsonObject route) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("routeId", s(route, "id"));
		m.put("companyId", s(route, "companyId"));
		m.put("companyName", s(find("companies", "cId", s(route, "companyId")), "enptName"));
		m.put("routeName", s(route, "name"));
		m.put("routeNum", s(route, "num"));
		for (String t : TIMES)
			m.put(t, today + " " + s(route, t) + ":00");
		m.put("dir", "0");
		m.put("price", s(route, "price"));
		return m;
	}

	static List<Map<String, String>> searchRoute(String name) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (JsonElement e : data().getAsJsonArray("routes"))
			if (name != null && s(e.getAsJsonObject(), "name").contains(name))
				list.add(routeInfo(e.getAsJsonObject()));
		return list;
	}

	static List<Map<String, String>> routeStations(String routeId, String dir) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JsonObject route = find("routes", "id", routeId);
		if (route == null)
			return list;
		List<String> ids = stationIds(route, dir);
		for (int i = 0; i < ids.size(); i++) {
			JsonObject st = find("stations", "id", ids.get(i));
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("stationId", ids.get(i));
			m.put("stationName", s(st, "name"));
			m.put("stationNum", String.valueOf(i + 1));
			m.put("latitude", s(st, "lat"));
			m.put("longitude", s(st, "lng"));
			list.add(m);
		}
		return list;
	}

	/** 线路某方向上的车辆 */
	private static List<JsonObject> cars(String routeId, String dir) {
		List<JsonObject> cars = new ArrayList<JsonObject>();
		for (JsonElement e : data().getAsJsonArray("cars"))
			if (s(e.getAsJsonObject(), "routeId").equals(routeId) && s(e.getAsJsonObject(), "dir").equals("1".equals(dir) ? "1" : "0"))
				cars.add(e.getAsJsonObject());
		return cars;
	}

	/** 车辆位置：在站内为站点坐标，否则在当前站与下一站之间的中点 */
	private static double[] carPosition(JsonObject car, List<String> ids) {
		int at = car.get("at").getAsInt();
		JsonObject cur = find("stations", "id", ids.get(at));
		double[] p = { cur.get("lat").getAsDouble(), cur.get("lng").getAsDouble() };
		if (!car.get("in").getAsBoolean() && at + 1 < ids.size()) {
			JsonObject next = find("stations", "id", ids.get(at + 1));
			p[0] = (p[0] + next.get("lat").getAsDouble()) / 2;
			p[1] = (p[1] + next.get("lng").getAsDouble()) / 2;
		}
		return p;
	}

	static List<Map<String, String>> routeBuses(String routeId, String dir) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JsonObject route = find("routes", "id", routeId);
		if (route == null)
			return list;
		List<String> ids = stationIds(route, dir);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (JsonObject car : cars(routeId, dir)) {
			int at = car.get("at").getAsInt();
			boolean in = car.get("in").getAsBoolean();
			double[] p = carPosition(car, ids);
			JsonObject cur = find("stations", "id", ids.get(at));
			JsonObject next = at + 1 < ids.size() ? find("stations", "id", ids.get(at + 1)) : null;
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("carId", s(car, "id"));
			m.put("carNum", s(car, "num"));
			m.put("devID", s(car, "dev"));
			m.put("acc_status", "开".equals(s(car, "acc")) ? "true" : "false");
			m.put("routeName", s(route, "name"));
			m.put("routeId", routeId);
			m.put("gpsTime", now);
			m.put("dir", s(car, "dir"));
			m.put("curSpeed", in ? "0" : s(car, "speed"));
			m.put("curStation", s(cur, "name"));
			m.put("curStationId", ids.get(at));
			m.put("nextStation", next == null ? "" : s(next, "name"));
			m.put("nextStationId", next == null ? "" : ids.get(at + 1));
			m.put("next_distance", next == null ? "0" : String.valueOf(Math.round(meters(p[0], p[1], next.get("lat").getAsDouble(), next.get("lng").getAsDouble()))));
			m.put("longitude", String.valueOf(p[1]));
			m.put("latitude", String.valueOf(p[0]));
			m.put("status", String.valueOf(in));
			list.add(m);
		}
		return list;
	}

	/** 拥挤等级：0 空闲，1 一般，2 拥挤（载客数与座位数之比） */
	private static int crowdLevel(JsonObject car) {
		double r = car.get("count").getAsDouble() / car.get("seats").getAsDouble();
		return r < 0.4 ? 0 : r < 0.8 ? 1 : 2;
	}

	/** 各站拥挤程度：取下一辆将到该站（在该站或之前）的车的拥挤等级，没有车则为空 */
	static List<Map<String, String>> congestion(String routeId, String dir) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JsonObject route = find("routes", "id", routeId);
		if (route == null)
			return list;
		List<String> ids = stationIds(route, dir);
		List<JsonObject> cars = cars(routeId, dir);
		for (int i = 0; i < ids.size(); i++) {
			JsonObject coming = null;
			for (JsonObject car : cars) {
				int at = car.get("at").getAsInt();
				boolean reaches = at < i || at == i && car.get("in").getAsBoolean();
				if (reaches && (coming == null || at > coming.get("at").getAsInt()))
					coming = car;
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("stationId", ids.get(i));
			m.put("type", coming == null ? "" : String.valueOf(crowdLevel(coming)));
			list.add(m);
		}
		return list;
	}

	static Map<String, String> carInfoEx(String carId) {
		JsonObject car = find("cars", "id", carId == null ? "" : carId);
		if (car == null)
			return null;
		List<String> ids = stationIds(find("routes", "id", s(car, "routeId")), s(car, "dir"));
		int at = car.get("at").getAsInt();
		String cur = s(find("stations", "id", ids.get(at)), "name");
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("cId", carId);
		m.put("sCount", s(car, "count"));
		m.put("location", car.get("in").getAsBoolean() || at + 1 == ids.size() ? cur + "站内"
				: cur + "开往" + s(find("stations", "id", ids.get(at + 1)), "name"));
		m.put("crowded", new String[] { "空闲", "一般", "拥挤" }[crowdLevel(car)]);
		m.put("accStatus", s(car, "acc"));
		m.put("breakStatus", s(car, "brake"));
		m.put("door", s(car, "door"));
		m.put("lights", s(car, "lights"));
		m.put("watertemp", s(car, "water"));
		m.put("oilPressure", s(car, "oil"));
		m.put("sImg1", "/AndroidGreen/CarImages/" + carId + "_1.png");
		m.put("sImg2", "/AndroidGreen/CarImages/" + carId + "_2.png");
		return m;
	}

	static JsonObject company(String companyId) {
		JsonObject c = find("companies", "cId", companyId == null ? "" : companyId);
		if (c == null)
			return null;
		c = c.deepCopy();
		int n = 0;
		for (JsonElement e : data().getAsJsonArray("routes"))
			if (s(e.getAsJsonObject(), "companyId").equals(companyId))
				n++;
		c.addProperty("enptRouteNum", String.valueOf(n));
		return c;
	}

	/** 经过某站的线路（每个经过该站的方向一项） */
	private static List<String[]> routesThrough(String stationId) {
		List<String[]> list = new ArrayList<String[]>();
		for (JsonElement e : data().getAsJsonArray("routes"))
			for (String dir : new String[] { "0", "1" })
				if (stationIds(e.getAsJsonObject(), dir).contains(stationId))
					list.add(new String[] { s(e.getAsJsonObject(), "id"), dir });
		return list;
	}

	static List<Map<String, String>> searchStation(String name) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (JsonElement e : data().getAsJsonArray("stations")) {
			JsonObject st = e.getAsJsonObject();
			if (name == null || !s(st, "name").contains(name))
				continue;
			List<String> routes = new ArrayList<String>(), times = new ArrayList<String>();
			for (String[] rd : routesThrough(s(st, "id"))) {
				JsonObject route = find("routes", "id", rd[0]);
				if (!routes.contains(s(route, "name"))) {
					routes.add(s(route, "name"));
					times.add(s(route, "startTimeUp") + "-" + s(route, "endTimeUp"));
				}
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("stationId", s(st, "id"));
			m.put("stationName", s(st, "name"));
			m.put("allroute", String.join(",", routes));
			m.put("alltime", String.join(",", times));
			list.add(m);
		}
		return list;
	}

	/** 经过某站的线路、方向、起止站，及最近一辆将到站车辆沿线的距离（无车为 "-1"）；时间只有 "06:30"，其线程原样使用 */
	static List<Map<String, String>> routesByStation(String stationId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String[] rd : routesThrough(stationId)) {
			JsonObject route = find("routes", "id", rd[0]);
			List<String> ids = stationIds(route, rd[1]);
			int target = ids.indexOf(stationId);
			double best = -1;
			for (JsonObject car : cars(rd[0], rd[1])) {
				int at = car.get("at").getAsInt();
				if (at > target || at == target && !car.get("in").getAsBoolean())
					continue;
				double[] p = carPosition(car, ids);
				double d = 0;
				int from = at;
				if (at < target && !car.get("in").getAsBoolean()) {
					JsonObject next = find("stations", "id", ids.get(at + 1));
					d = meters(p[0], p[1], next.get("lat").getAsDouble(), next.get("lng").getAsDouble());
					from = at + 1;
				}
				for (int i = from; i < target; i++)
					d += meters(find("stations", "id", ids.get(i)), find("stations", "id", ids.get(i + 1)));
				if (best < 0 || d < best)
					best = d;
			}
			Map<String, String> m = routeInfo(route);
			for (String t : TIMES)
				m.put(t, s(route, t));
			m.put("dir", rd[1]);
			m.put("startStation", s(find("stations", "id", ids.get(0)), "name"));
			m.put("endStation", s(find("stations", "id", ids.get(ids.size() - 1)), "name"));
			m.put("distance", best < 0 ? "-1" : Math.round(best) + "米");
			list.add(m);
		}
		return list;
	}

	/**
	 * 某城市的天气（百度天气接口的形式）：今天起每天一项，日期如 "周二 12月15日 (实时：20℃)"、"周三"；
	 * 图片地址在本服务下；指数由今天的气温和天气算出。未知城市为空回答。
	 */
	static Map<String, Object> weather(String city, String host) {
		JsonObject w = city == null ? null : data().getAsJsonObject("weather").getAsJsonObject(city);
		if (w == null)
			return null;
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		JsonArray days = w.getAsJsonArray("days");
		List<Map<String, String>> weatherData = new ArrayList<Map<String, String>>();
		for (int i = 0; i < days.size(); i++) {
			JsonObject d = days.get(i).getAsJsonObject();
			int high = d.get("high").getAsInt(), low = d.get("low").getAsInt();
			String date = week[cal.get(Calendar.DAY_OF_WEEK) - 1];
			if (i == 0)
				date += " " + (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 (实时：" + (high + low) / 2 + "℃)";
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("date", date);
			m.put("dayPictureUrl", "http://" + host + "/images/weather/day/" + s(d, "pic") + ".png");
			m.put("nightPictureUrl", "http://" + host + "/images/weather/night/" + s(d, "pic") + ".png");
			m.put("weather", s(d, "weather"));
			m.put("wind", s(d, "wind"));
			m.put("temperature", high + " ~ " + low + "℃");
			weatherData.add(m);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		JsonObject today = days.get(0).getAsJsonObject();
		int high = today.get("high").getAsInt();
		boolean rain = s(today, "weather").contains("雨");
		List<Map<String, String>> index = new ArrayList<Map<String, String>>();
		index.add(index("穿衣", high >= 28 ? "炎热" : high >= 20 ? "舒适" : high >= 10 ? "较冷" : "寒冷", "穿衣指数",
				high >= 20 ? "建议穿单层棉麻面料的短套装、T恤衫等。" : "建议穿夹克、薄外套等，注意保暖。"));
		index.add(index("洗车", rain ? "不宜" : "较适宜", "洗车指数", rain ? "有降水，雨水可能会再次弄脏您的爱车。" : "无雨且风力较小，适宜洗车。"));
		index.add(index("紫外线强度", s(today, "weather").contains("晴") ? "强" : "弱", "紫外线强度指数",
				s(today, "weather").contains("晴") ? "外出时建议涂擦防晒霜。" : "紫外线强度较弱，外出时可涂擦低倍数防晒护肤品。"));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("currentCity", city);
		result.put("pm25", s(w, "pm25"));
		result.put("index", index);
		result.put("weather_data", weatherData);
		Map<String, Object> weather = new LinkedHashMap<String, Object>();
		weather.put("error", 0);
		weather.put("status", "success");
		weather.put("results", new Object[] { result });
		return weather;
	}

	private static Map<String, String> index(String title, String zs, String tipt, String des) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("title", title);
		m.put("zs", zs);
		m.put("tipt", tipt);
		m.put("des", des);
		return m;
	}
}
