/*
 * Tests the station search against a BusServer on a free local port. It searches by name, opens
 * the StationDetailActivity listing the routes through 增城广场, then opens RouteDetailActivity in the
 * direction of each row, and checks that history survives a new activity and is cleared only after
 * confirmation. Other tests check the toasts for a blank name, no match, no network and a server
 * that does not answer; the last must show exactly one toast. assertRoutesOf增城广场 is shared by the
 * path from the search and by both ways out of a RouteDetailActivity station row.
 */
package com.zenlanex.activity;

import static com.zenlanex.activity.RouteActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanex.entity.SearchBusStation;
import com.zenlanex.entity.SearchRoute;
import com.zenlanex.entity.SearchStation;
import com.zenlanex.thread.SearchStationByNameThread;
import com.zenlanex.yjgj.R;

import busservice.BusServer;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 站点查询 -> 站点 -> 站点详情（经过的线路）-> 线路详情；查询记录；线路详情的站点行（只传站名） */
@RunWith(RobolectricTestRunner.class)
public class StationActivityTest {

	@Before
	public void server() {
		// Mode 0 is MODE_PRIVATE, and the address is committed before any activity is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("ServerAddress", 0).edit()
				.putString("ServerAddress", "http://127.0.0.1:" + BusServer.start(0)).commit();
	}

	private StationActivity search(String name) throws InterruptedException {
		// Every call creates a new activity, so the message test checks each case on a fresh
		// screen.
		StationActivity a = Robolectric.setupActivity(StationActivity.class);
		((TextView) a.findViewById(R.id.station_input)).setText(name);
		a.findViewById(R.id.btn_station_search).performClick();
		return a;
	}

	@Test
	public void nameFindsStationsOpensDetailKeepsAndClearsHistory() throws Exception {
		StationActivity a = search("广场");
		ListView list = a.findViewById(R.id.sta_listview);
		// "广场" matches three stations. The first, 增城广场, has stationId "103".
		waitFor(() -> list.getCount() == 3);
		assertEquals("增城广场", ((Map<?, ?>) list.getItemAtPosition(0)).get("name"));
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(StationDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("103", ((SearchStation) intent.getSerializableExtra("station")).stationId);
		assertRoutesOf增城广场(intent);

		// 新打开的页面仍有记录
		ListView his = Robolectric.setupActivity(StationActivity.class).findViewById(R.id.sta_his_listview);
		assertEquals(1, his.getCount());
		his.getRootView().findViewById(R.id.btn_clean_station_his).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, his.getCount());
	}

	@Test
	public void messagesForEmptyNameNothingFoundAndNoNetwork() throws Exception {
		search("  ");
		assertEquals(str(R.string.please_input_station_name), ShadowToast.getTextOfLatestToast());
		search("不存在的站");
		waitFor(() -> str(R.string.cannot_search_realation_station).equals(ShadowToast.getTextOfLatestToast()));
		android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
		// With no active network and no networks at all, the search reports being offline without
		// starting a request.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).clearAllNetworks();
		search("广场");
		assertEquals(str(R.string.cannot_connect_network), ShadowToast.getTextOfLatestToast());
	}

	/** 服务不通：只显示错误，不再多显示"没有找到站点" */
	@Test
	public void serviceDownShowsOnlyTheError() throws Exception {
		// Binding port 0 and closing the socket leaves an address where nothing listens, so the
		// search fails with the I/O error toast.
		ServerSocket free = new ServerSocket(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("ServerAddress", 0).edit()
				.putString("ServerAddress", "http://127.0.0.1:" + free.getLocalPort()).commit();
		free.close();
		search("广场");
		waitFor(() -> ShadowToast.showedToast(str(R.string.error_io_error)));
		// Joining the search threads means any late second toast has already been posted. Idling
		// then shows it, and the count must still be exactly 1.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SearchStationByNameThread) {
				t.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * The station detail must list 4 routes. Each row reads route name, then direction and
	 * terminus. A clicked row must open RouteDetailActivity with a SearchBusStation whose dir "0"
	 * means 上行 and any other value means 下行, matching that row's text.
	 */
	private void assertRoutesOf增城广场(Intent intent) throws Exception {
		StationDetailActivity d = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
		assertEquals("增城广场", ((TextView) d.findViewById(R.id.title)).getText().toString());
		ListView list = d.findViewById(R.id.sta_listview);
		waitFor(() -> list.getCount() == 4);
		String rows = "";
		for (int i = 0; i < 4; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows += ((TextView) row.findViewById(R.id.sta_route_text)).getText() + " "
					+ ((TextView) row.findViewById(R.id.sta_time_text)).getText() + "\n";
		}
		assertTrue(rows, rows.contains("增城1路 上行：荔城汽车站--荔湖城\n"));
		assertTrue(rows, rows.contains("增城2路 下行：增江大桥--凤凰城\n"));
		// 打开线路详情，方向为该行的方向
		for (int i = 0; i < 4; i++) {
			shadowOf(list).performItemClick(i);
			Intent route = shadowOf(d).getNextStartedActivity();
			assertEquals(RouteDetailActivity.class.getName(), route.getComponent().getClassName());
			SearchBusStation r = (SearchBusStation) route.getSerializableExtra("route");
			assertTrue(rows.split("\n")[i].startsWith(r.routeName + " " + ("0".equals(r.dir) ? "上行" : "下行")));
		}
		// 线路详情的首末班时间只有时分，如 "首末班车时间:07:10/20:10"
		shadowOf(list).performItemClick(0);
		TextView info = Robolectric.buildActivity(RouteDetailActivity.class, shadowOf(d).getNextStartedActivity()).setup()
				.get().findViewById(R.id.routeinfo);
		waitFor(() -> info.length() > 0);
		// The route info must end in HH:MM/HH:MM, with no seconds.
		assertTrue(info.getText().toString(), info.getText().toString().matches("(?s).*:\\d\\d:\\d\\d/\\d\\d:\\d\\d"));
	}

	/** 线路详情的站点：站名（SearchStation）和整行（只传站名） */
	@Test
	public void detailFromRouteDetailStation() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class);
		// The route's times are null here, so the detail must load from routeId and direction
		// alone. Row 2 is 增城广场.
		intent.putExtra("route", new SearchRoute("1", "1", null, "增城1路", "1", null, null, null, null, "0", null));
		RouteDetailActivity r = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup().get();
		ListView stations = r.findViewById(R.id.routelistview);
		waitFor(() -> stations.getCount() == 6);
		// Clicking the station name passes a SearchStation. Clicking the whole row passes only the
		// name as a string under "station", and both must give the same detail.
		stations.getAdapter().getView(2, null, stations).findViewById(R.id.eachstation).performClick();
		assertRoutesOf增城广场(shadowOf(r).getNextStartedActivity());
		shadowOf(stations).performItemClick(2);
		Intent byName = shadowOf(r).getNextStartedActivity();
		assertEquals("增城广场", byName.getStringExtra("station"));
		assertRoutesOf增城广场(byName);
	}
}
