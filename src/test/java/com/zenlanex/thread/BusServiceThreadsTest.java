package com.zenlanex.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlanex.entity.BusInfo;
import com.zenlanex.entity.CarInfoEx;
import com.zenlanex.entity.Enterprise;
import com.zenlanex.entity.LostArticle;
import com.zenlanex.entity.News;
import com.zenlanex.entity.SearchBusStation;
import com.zenlanex.entity.SearchRoute;
import com.zenlanex.entity.SearchStation;
import com.zenlanex.entity.StationInfo;
import com.zenlanex.entity.StationInfoEx;
import com.zenlanex.entity.baiduweather.Weather;
import com.zenlanex.entity.baiduweather.WeatherData;
import com.zenlanex.yjgj.R;

import busservice.BusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** 各请求线程像 App 那样以主线程 Handler 启动，从公交服务替身取得按输入计算的回答 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusServiceThreadsTest {

	private Context context;
	private final List<Object[]> got = new ArrayList<Object[]>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			got.add(new Object[] { msg.what, msg.obj });
		}
	};

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		serverAt("http://127.0.0.1:" + BusServer.start(0));
	}

	private void serverAt(String address) {
		context.getSharedPreferences("ServerAddress", Context.MODE_PRIVATE).edit()
				.putString("ServerAddress", address).commit();
	}

	/** 启动线程，等到 what 的消息，返回其 obj */
	@SuppressWarnings("unchecked")
	private <T> T run(Thread thread, int what) throws Exception {
		thread.start();
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] m : got)
				if ((Integer) m[0] == what) {
					got.clear();
					return (T) m[1];
				}
			Thread.sleep(20);
		}
		fail("no message " + what + ", got " + got.size());
		return null;
	}

	@Test
	public void routeSearchThenDetailBusesCongestionCarAndCompany() throws Exception {
		ArrayList<SearchRoute> routes = run(new SearchRouteThread(handler, context, "3路", 1), 1);
		assertEquals(1, routes.size());
		SearchRoute route = routes.get(0);
		assertEquals("增城3路", route.getRouteName());
		assertEquals("07:00", route.getStartTimeUp());

		// 下行按行车顺序，且下行经挂绿广场而不经增城中学
		ArrayList<StationInfo> stations = run(new GetRouteInfoByIDThread(handler, context, route.getRouteId(), "1"), 1);
		assertEquals("荔湖城", stations.get(0).getStationName());
		assertEquals("挂绿广场", stations.get(2).getStationName());
		assertEquals("富鹏", stations.get(4).getStationName());
		assertEquals("23.2985", stations.get(2).getLatitude());

		ArrayList<BusInfo> buses = run(new GetBusRealInfoByIDThread(handler, context, route.getRouteId(), "1"), 2);
		assertEquals(1, buses.size());
		BusInfo bus = buses.get(0);
		assertEquals("人民医院", bus.getCurStation());
		assertEquals("挂绿广场", bus.getNextStation());
		assertEquals("false", bus.getStatus());

		// 车辆之后的站取该车的拥挤等级（22/40 为一般），之前的站为空
		ArrayList<StationInfoEx> congestion = run(new GetRouteCongestionByIDThread(handler, context, route.getRouteId(), "1"), 9);
		assertEquals("", congestion.get(1).getType());
		assertEquals("104", congestion.get(2).getStationId());
		assertEquals("1", congestion.get(2).getType());

		CarInfoEx car = run(new GetCarInfoExByIdThread(handler, context, bus.getCarId()), 7);
		assertEquals("人民医院开往挂绿广场", car.getLocation());
		assertEquals("一般", car.getCrowded());
		assertEquals("/AndroidGreen/CarImages/" + bus.getCarId() + "_1.png", car.getsImg1());

		Enterprise company = run(new GetCompanyThread(handler, context, route.getCompanyId()), 4);
		assertEquals("增城交运公交公司", company.getEnptName());
		assertEquals("1", company.getEnptRouteNum());
		// 未知 id 为空回答
		assertNull(run(new GetCompanyThread(handler, context, "99"), 4));
	}

	@Test
	public void stationSearchThenRoutesThroughStation() throws Exception {
		ArrayList<SearchStation> stations = run(new SearchStationByNameThread(handler, context, "市民", 1), 1);
		assertEquals(1, stations.size());
		assertEquals("增城2路,增城3路", stations.get(0).allroute);

		ArrayList<SearchBusStation> routes = run(new SearchCarByStationIdThread(handler, context, stations.get(0)), 0);
		assertEquals(4, routes.size());
		SearchBusStation down3 = routes.get(3);
		assertEquals("增城3路", down3.getRouteName());
		assertEquals("1", down3.getDir());
		assertEquals("荔湖城", down3.getStartStation());
		assertEquals("富鹏", down3.getEndStation());
		assertTrue(down3.getDistance(), down3.getDistance().endsWith("米"));
		assertEquals("-1", routes.get(2).getDistance());
	}

	@Test
	public void lostArticlesNewsAndWeatherOfTheCity() throws Exception {
		ArrayList<LostArticle> lost = run(new GetLostArticleThread(handler, context), 1);
		assertEquals("黑色钱包", lost.get(0).getLostArtName());
		ArrayList<News> news = run(new GetTrafficNewsThread(handler, context), 3);
		assertEquals("增城3路下行临时改道", news.get(0).getTitle());

		Weather weather = run(new GetWeatherThread(handler, context, "从化"), 4);
		assertEquals("success", weather.getStatus());
		assertEquals("从化", weather.getResults()[0].getCurrentCity());
		WeatherData[] days = weather.getResults()[0].getWeather_data();
		assertEquals(4, days.length);
		assertTrue(days[0].getDate(), days[0].getDate().contains("实时"));
		assertTrue(days[0].getDayPictureUrl().startsWith("http://127.0.0.1:"));
		assertNull(run(new GetWeatherThread(handler, context, "北京"), 4));
	}

	@Test
	public void serviceDownGivesErrorMessage() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int closed = s.getLocalPort();
		s.close();
		serverAt("http://127.0.0.1:" + closed);
		String error = run(new GetRouteInfoByIDThread(handler, context, "1", "0"), 3);
		assertEquals(context.getString(R.string.error_io_error), error);
	}
}
