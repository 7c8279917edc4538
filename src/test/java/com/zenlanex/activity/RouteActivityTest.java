/*
 * Drives RouteActivity against a BusServer started on a free local port. Its address is committed
 * into the ServerAddress preferences before each activity is built, so every search goes there.
 * Each test types a name and clicks search, then uses waitFor to run the main looper until the
 * background reply has been handled. The tests check the route choice dialog, the
 * RouteDetailActivity intent it starts, the history list that outlives a rebuilt activity, and the
 * toasts for blank, unknown and offline input.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlanex.entity.SearchRoute;
import com.zenlanex.yjgj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import busservice.BusServer;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

	private RouteActivity a;

	@Before
	public void setUp() {
		// BusServer.start(0) returns the port it listens on. The commit must happen before
		// buildActivity so the activity reads this address and not an earlier one.
		RuntimeEnvironment.getApplication().getSharedPreferences("ServerAddress", Context.MODE_PRIVATE).edit()
				.putString("ServerAddress", "http://127.0.0.1:" + BusServer.start(0)).commit();
		a = Robolectric.buildActivity(RouteActivity.class).setup().get();
	}

	/** 等主线程收到后台线程的回复 */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls at most 200 times with 50 ms sleeps, about 10 seconds, and idles the main looper
		// each round so replies posted from background threads get handled. The final assert fails
		// the test if the condition never held.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private void search(String name) {
		((EditText) a.findViewById(R.id.route_input)).setText(name);
		a.findViewById(R.id.btn_route_searsh).performClick();
	}

	@Test
	public void nameFindsRoutesChosenOneOpensAndStaysInHistoryUntilCleared() throws Exception {
		search("增城");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Three routes match the typed name, and position 1 is the second route, whose routeId is
		// "2".
		assertEquals(3, items.getCount());
		assertEquals("增城2路", items.getItemAtPosition(1));
		shadowOf(items).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RouteDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", ((SearchRoute) next.getSerializableExtra("route")).routeId);

		// 历史：打开过的线路，点一下再打开
		ListView his = a.findViewById(R.id.his_listView);
		assertEquals(1, his.getAdapter().getCount());
		// Building a fresh activity shows the history entry was stored, not just kept in the first
		// instance's adapter.
		a = Robolectric.buildActivity(RouteActivity.class).setup().get();
		his = a.findViewById(R.id.his_listView);
		assertEquals(1, his.getAdapter().getCount());
		shadowOf(his).performItemClick(0);
		assertEquals("2", ((SearchRoute) shadowOf(a).getNextStartedActivity().getSerializableExtra("route")).routeId);

		// 清空要先确认
		a.findViewById(R.id.btn_clean_his).performClick();
		// The list empties only after the positive button of the confirm dialog is clicked. Idling
		// lets the adapter update before the count is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, his.getAdapter().getCount());
	}

	@Test
	public void emptyNameUnknownNameAndNoNetworkSaySo() throws Exception {
		// A single space is treated as empty, so the toast appears at once without any network
		// round trip.
		search(" ");
		assertEquals(a.getString(R.string.please_input_route_name), ShadowToast.getTextOfLatestToast());
		search("不存在的线路");
		waitFor(() -> a.getString(R.string.cannot_search_realation_route).equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and wifi are marked disconnected so no network is left to fall back on. The
		// offline toast is then shown synchronously by the click.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		search("增城1路");
		assertEquals(a.getString(R.string.cannot_connect_network), ShadowToast.getTextOfLatestToast());
	}
}
