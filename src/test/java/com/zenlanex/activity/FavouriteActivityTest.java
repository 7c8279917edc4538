/*
 * Robolectric tests for FavouriteActivity. Favourites are created through RouteDetailActivity's
 * favourite button, with that screen pointed at a BusServer. They are then listed and opened, one
 * is deleted by long-press, and the rest are cleared, each delete confirmed through the latest
 * AlertDialog. The second test passes the MENU extra and checks the title bar and its back button.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.util.ObjectUtil;
import com.zenlanex.entity.SearchRoute;
import com.zenlanex.yjgj.R;

import busservice.BusServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 收藏的线路：列出、打开线路详情、删除一条、删除全部；从首页进入时有标题栏 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

	/**
	 * The id fills both the first and fifth arguments. Only name, id and the 06:00/22:00 pair are
	 * asserted later.
	 */
	private static SearchRoute route(String id, String name, String dir) {
		return new SearchRoute(id, "1", "公司", name, id, "06:30", "21:30", "06:00", "22:00", dir, "2元");
	}

	/**
	 * Confirms the latest dialog, then idles so queued list updates run before the assertions.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedRoutesShowOpenAndAreDeletedOneAndAll() {
		// 在线路详情中收藏两条线路（RouteDetailActivity.writeFav）
		RuntimeEnvironment.getApplication().getSharedPreferences("ServerAddress", 0).edit()
				.putString("ServerAddress", "http://127.0.0.1:" + BusServer.start(0)).commit();
		// The ServerAddress preference, set just above, points the detail screen at the local
		// server, using BusServer.start(0)'s return value as the port.
		for (SearchRoute r : new SearchRoute[] { route("1", "增城1路", "0"), route("2", "增城2路", "1") }) {
			Intent detail = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class);
			detail.putExtra("route", r);
			Robolectric.buildActivity(RouteDetailActivity.class, detail).setup().get().findViewById(R.id.favourite).performClick();
		}

		FavouriteActivity a = Robolectric.setupActivity(FavouriteActivity.class);
		// Without the MENU extra, the title bar is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.title_layout).getVisibility());
		ListView list = a.findViewById(R.id.favlistview);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("增城2路", ((TextView) row.findViewById(R.id.fav_textview)).getText().toString());
		// The time line shows the eighth and ninth constructor arguments (06:00/22:00) after the
		// fav_time label, not 06:30/21:30.
		assertEquals(a.getString(R.string.fav_time) + "06:00/22:00", ((TextView) row.findViewById(R.id.time_text)).getText().toString());

		// Row 1 is 增城2路, so the started intent carries route id "2".
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(RouteDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", ((SearchRoute) intent.getSerializableExtra("route")).routeId);

		// Long-pressing position 0 removes 增城1路, leaving id "2" both on screen and in the "fav"
		// preference, which is a Base64 list read back through ObjectUtil.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		confirm();
		assertEquals(1, list.getCount());
		assertEquals("2", ((ArrayList<SearchRoute>) ObjectUtil.getObject(a.getSharedPreferences("fav", 0).getString("fav", ""))).get(0).routeId);

		a.findViewById(R.id.clean_fav).performClick();
		confirm();
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
		// A new activity reads only from preferences, so a count of 0 proves the clear was saved.
		assertEquals(0, Robolectric.setupActivity(FavouriteActivity.class).<ListView>findViewById(R.id.favlistview).getCount());
	}

	@Test
	public void fromHomeGridShowsTitleBarWithBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavouriteActivity.class);
		// The extra key is "MENU" and its value is "need".
		intent.putExtra("MENU", "need");
		FavouriteActivity a = Robolectric.buildActivity(FavouriteActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_layout).getVisibility());
		assertEquals(a.getString(R.string.fav_title), ((TextView) a.findViewById(R.id.title)).getText().toString());
		// Robolectric starts each test with empty preferences, so there are no favourites and the
		// empty view shows.
		assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
		a.findViewById(R.id.back).performClick();
		assertEquals(true, a.isFinishing());
	}
}
