/*
 * Opens RouteDetailActivity for route "1" against a BusServer on a free local port, and setUp
 * waits until stations, the update time and a closed wait dialog show that loading has finished.
 * The helpers text, row and badge read what the screen shows: a fresh row view from the adapter,
 * and the count badge sitting next to a bus icon. The tests cover the station list and bus badges,
 * the bus popup leading to the crowding screen, switching direction, refresh, favourites, the
 * company screen, behaviour while offline, station names containing digits, and the map overlays.
 * text is shared with other tests through a static import.
 */
package com.zenlanex.activity;

import static com.zenlanex.activity.RouteActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.util.ObjectUtil;
import com.zenlanex.entity.SearchRoute;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import busservice.BusServer;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailActivityTest {

	private RouteDetailActivity a;
	private ListView stations;

	@Before
	public void setUp() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("ServerAddress", Context.MODE_PRIVATE).edit()
				.putString("ServerAddress", "http://127.0.0.1:" + BusServer.start(0)).commit();
		// Judging by later assertions, the up direction shows 06:30/21:30 and the down direction
		// 06:00/22:00 in the route info.
		SearchRoute route = new SearchRoute("1", "1", "", "增城1路", "1", "06:30", "21:30", "06:00", "22:00", "0", "2元");
		a = Robolectric.buildActivity(RouteDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class).putExtra("route", route)).setup().get();
		stations = a.findViewById(R.id.routelistview);
		// 车辆到了（BUS 关掉等待框）才算打开完
		waitFor(() -> stations.getAdapter() != null && text(a, R.id.updateTime_info).length() > 0
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new row view from the adapter instead of reading a list child, so rows can be
	 * checked whether or not they have been laid out on screen.
	 */
	private View row(int i) {
		return stations.getAdapter().getView(i, null, stations);
	}

	/** 车辆图标上的角标（BadgeView 包住图标后放在同一 FrameLayout 里），没有车时隐藏 */
	private static String badge(View row, int imageId) {
		// Depends on the row layout: the badge is child 1 of the icon's parent frame. A hidden
		// badge is returned as "", so "no bus" and "empty text" look the same.
		ViewGroup frame = (ViewGroup) row.findViewById(imageId).getParent();
		TextView badge = (TextView) frame.getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	@Test
	public void stationsInOrderWithTimesAndBusesWithCounts() throws Exception {
		// The num column is one more than the row index, so row 3 shows "4".
		assertEquals(6, stations.getAdapter().getCount());
		assertEquals("荔城汽车站", ((TextView) row(0).findViewById(R.id.eachstation)).getText());
		assertEquals("挂绿广场", ((TextView) row(3).findViewById(R.id.eachstation)).getText());
		assertEquals("4", ((TextView) row(3).findViewById(R.id.num)).getText());
		String info = text(a, R.id.routeinfo);
		assertTrue(info, info.contains("荔城汽车站") && info.contains("荔湖城") && info.contains("06:30/21:30"));
		// 1001 停在增城公园站内，1002 从挂绿广场开出
		assertEquals("1", badge(row(1), R.id.bus_entry));
		// The same station has separate icons for a bus inside the station (bus_entry) and a bus
		// leaving it (bus_on). Each is checked so a bus is not counted in both.
		assertEquals("", badge(row(1), R.id.bus_on));
		assertEquals("1", badge(row(3), R.id.bus_on));
		assertEquals("", badge(row(0), R.id.bus_entry));
	}

	@Test
	public void busListThenCrowdingScreenWithPictures() throws Exception {
		// Clicking the in-station icon on row 1 opens a popup listing that station's buses. Idling
		// lets the popup be shown before it is fetched.
		row(1).findViewById(R.id.bus_entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView buses = popup.getContentView().findViewById(R.id.businfo_listview);
		View bus = buses.getAdapter().getView(0, null, buses);
		assertEquals("粤A·B1001", ((TextView) bus.findViewById(R.id.businfo_carNum)).getText());
		assertTrue(((TextView) bus.findViewById(R.id.businfo_text)).getText().toString().contains("站内"));

		bus.findViewById(R.id.businfo_congestion).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent crowd = shadowOf(a).getNextStartedActivity();
		assertEquals(CongestionInfoActivity.class.getName(), crowd.getComponent().getClassName());

		// The storage state is set before the crowding screen is built, since that screen's
		// picture loading runs after creation.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CongestionInfoActivity c = Robolectric.buildActivity(CongestionInfoActivity.class, crowd).setup().get();
		// 20 people and the "空闲" level come from the server's data for bus 1001.
		assertEquals("20", text(c, R.id.sCount));
		assertEquals("空闲", text(c, R.id.crowded));
		waitFor(() -> ((ImageView) c.findViewById(R.id.sImg1)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) c.findViewById(R.id.sImg2)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void changeDirectionRefreshFavouriteAndCompany() throws Exception {
		// The wait combines the route times, a badge in the second bus column (bus_on2) and the
		// row 1 station dot drawable, so the text, the buses and the crowding colours must all
		// have switched.
		a.findViewById(R.id.change).performClick();
		// 反向后站点、车辆和拥挤程度都按下行：1003 从挂绿广场开出，其后各站（增城公园等）为一般拥挤
		waitFor(() -> text(a, R.id.routeinfo).contains("06:00/22:00") && "1".equals(badge(row(3), R.id.bus_on2))
				&& shadowOf(((ImageView) row(1).findViewById(R.id.station_img2)).getDrawable())
						.getCreatedFromResId() == R.drawable.bus_dot_bg2_1);
		String info = text(a, R.id.routeinfo);
		// In the reversed direction the terminus comes before the first station.
		assertTrue(info, info.indexOf("荔湖城") < info.indexOf("荔城汽车站"));

		((TextView) a.findViewById(R.id.updateTime_info)).setText("");
		a.findViewById(R.id.busrefresh).performClick();
		waitFor(() -> text(a, R.id.updateTime_info).startsWith(a.getString(R.string.refresh_time)));

		a.findViewById(R.id.favourite).performClick();
		assertEquals(a.getString(R.string.success_collect), ShadowToast.getTextOfLatestToast());
		// Favourites are stored as a serialized list under key "fav" in the "fav" preferences, and
		// ObjectUtil.getObject turns that string back into the list.
		@SuppressWarnings("unchecked")
		ArrayList<SearchRoute> fav = (ArrayList<SearchRoute>) ObjectUtil.getObject(
				a.getSharedPreferences("fav", 0).getString("fav", ""));
		assertEquals("1", fav.get(0).routeId);

		// The right title button starts EnterpriseInfoActivity. Its confirm button must finish the
		// screen.
		a.findViewById(R.id.right).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		EnterpriseInfoActivity e = Robolectric.buildActivity(EnterpriseInfoActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("增城公交有限公司", text(e, R.id.enptName));
		e.findViewById(R.id.businfo_confirm).performClick();
		assertTrue(e.isFinishing());
	}

	/**
	 * Sets mobile and wifi to the same state so the connectivity check sees either full access or
	 * none.
	 */
	private void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detailed = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, on, state));
		}
	}

	/** 没有网络时：刷新不留下等待框；换向不成，仍是上行，之后的刷新也按上行放车 */
	@Test
	public void offlineRefreshAndChangeKeepTheShownDirection() throws Exception {
		// The refresh toast comes at once and the wait dialog must not stay open. The change click
		// that follows, still offline, must not flip the direction.
		network(false);
		a.findViewById(R.id.busrefresh).performClick();
		assertEquals(a.getString(R.string.cannot_connect_network), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.change).performClick();

		network(true);
		((TextView) a.findViewById(R.id.updateTime_info)).setText("");
		// Back online, this refresh must still use the up direction: the 06:30/21:30 times and bus
		// 1001 inside the row 1 station.
		a.findViewById(R.id.busrefresh).performClick();
		waitFor(() -> text(a, R.id.updateTime_info).length() > 0);
		assertTrue(text(a, R.id.routeinfo).contains("06:30/21:30"));
		assertEquals("1", badge(row(1), R.id.bus_entry));
	}

	/** 起点站名里有数字 2、3 时，线路信息里的站名不变 */
	@Test
	public void stationNamesWithDigitsStayWholeInRouteInfo() throws Exception {
		// Uses route "4", whose first and last station names contain digits.
		SearchRoute route = new SearchRoute("4", "2", "", "新塘1路", "4", "06:50", "19:30", "07:00", "19:40", "0", "1元");
		RouteDetailActivity d = Robolectric.buildActivity(RouteDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class).putExtra("route", route)).setup().get();
		waitFor(() -> text(d, R.id.routeinfo).length() > 0);
		String info = text(d, R.id.routeinfo);
		// Only non-digits are allowed between the two names and the times, so any digit added to
		// or dropped from a name makes the match fail.
		assertTrue(info, info.matches("(?s)\\D*324国道口\\D*新塘港口\\D*06:50/19:30"));
	}

	@Test
	public void mapHoldsStationsAndBusesAlongTheRouteWithTrafficToggle() throws Exception {
		a.findViewById(R.id.tomap).performClick();
		RouteMapActivity m = Robolectric.buildActivity(RouteMapActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// Expected order: the route line, the station markers, then one overlay per bus (1001,
		// then 1002).
		List<Overlay> overlays = m.mMapView.getOverlays();
		assertEquals(4, overlays.size());
		// The first station's WGS84 degrees are scaled by 1E6 to ints, so 23.2840 becomes
		// 23284000, and then converted to Baidu coordinates the same way the map is expected to
		// convert them.
		GeoPoint first = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (23.2840f * 1E06), (int) (113.8190f * 1E06)));
		assertEquals(first, ((RouteOverlay) overlays.get(0)).getRoute().getPoints()[0]);
		assertEquals(6, ((RouteOverlay) overlays.get(0)).getRoute().getPoints().length);
		ItemizedOverlay<?> stationItems = (ItemizedOverlay<?>) overlays.get(1);
		assertEquals(6, stationItems.size());
		assertEquals("荔城汽车站", stationItems.getItem(0).getTitle());
		assertEquals(first, stationItems.getItem(0).getPoint());
		assertEquals("1001", ((ItemizedOverlay<?>) overlays.get(2)).getItem(0).getSnippet());
		assertEquals("1002", ((ItemizedOverlay<?>) overlays.get(3)).getItem(0).getSnippet());

		// The right button toggles the traffic layer, so two clicks return to off.
		m.findViewById(R.id.right).performClick();
		assertTrue(m.mMapView.isTraffic());
		m.findViewById(R.id.right).performClick();
		assertFalse(m.mMapView.isTraffic());
	}
}
