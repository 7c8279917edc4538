/*
 * Exercises OfflineMapActivity: the hot and all-city lists, and the expandable download manager
 * grouped under ExpandableDownloadItem.DOWNLOADING and FINISH. It also covers pause, resume and
 * delete, updating an older local package, the search popup, and ExpandableDownloadItem's data on
 * its own. open() builds the activity and waits until the city list is visible. row, child and in
 * find rows by their cityName text and keep the position or group name in a view tag for later
 * use. Progress comes from other threads, so checks go through waitFor, and close() destroys the
 * controller after each test.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.zenlanex.entity.ExpandableDownloadItem;
import com.zenlanex.entity.UpdateElement;
import com.zenlanex.yjgj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapActivityTest {
	/**
	 * Kept so that close() can destroy the activity after the test.
	 */
	private ActivityController<OfflineMapActivity> controller;
	private OfflineMapActivity a;
	private ExpandableListView downloads;

	private void open() {
		controller = Robolectric.buildActivity(OfflineMapActivity.class).setup();
		a = controller.get();
		downloads = a.findViewById(R.id.downloadListView);
		// The city list becomes visible only after loading, so tests must wait before reading it.
		waitFor(() -> a.findViewById(R.id.cityListView).getVisibility() == View.VISIBLE);
	}

	@After
	public void close() {
		// Null when a test never calls open(), as in the data-only test.
		if (controller != null) {
			controller.destroy();
		}
	}

	private static void waitFor(BooleanSupplier c) {
		// Up to 200 rounds of idling the main looper and sleeping 40 ms, about 8 seconds. An
		// interrupt stops the waiting early, and the final assertion decides the result.
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertTrue(c.getAsBoolean());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 城市列表中某城市的行 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row fresh with a null convertView; these rows are not attached to the
			// list.
			View v = list.getAdapter().getView(i, null, list);
			if (text(v, R.id.cityName).equals(name)) {
				// Stores the row's position under the R.id.cityName tag key so that click() can
				// pass it to performItemClick. Returns null when no row has the name.
				v.setTag(R.id.cityName, i);
				return v;
			}
		}
		return null;
	}

	private static String status(ListView list, String name) {
		return text(row(list, name), R.id.status);
	}

	private static void click(ListView list, String name) {
		View v = row(list, name);
		int i = (Integer) v.getTag(R.id.cityName);
		// Uses the stored position as both position and id.
		list.performItemClick(v, i, i);
	}

	/** 下载管理中某城市的行，其 tag 带所在组名；没有时为 null */
	private View child(String name) {
		ExpandableListAdapter ad = downloads.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				// Builds each child row fresh with a null convertView.
				View v = ad.getChildView(g, c, false, null, downloads);
				if (text(v, R.id.cityName).equals(name)) {
					// Tags the row with its group object so that in() can tell which group holds
					// the city.
					v.setTag(R.id.groupName, ad.getGroup(g));
					return v;
				}
			}
		}
		return null;
	}

	private boolean in(String name, String group) {
		View v = child(name);
		// False when the city has no row, or when its row is in a different group.
		return v != null && group.equals(v.getTag(R.id.groupName));
	}

	@Test
	public void listsShowAndAClickDownloadsTo100() {
		open();
		ListView hot = a.findViewById(R.id.hotCityList);
		View zc = row(hot, "增城");
		// Before any download, the hot list shows the package size and an empty status; the
		// province row in the all-city list is also empty.
		assertEquals("9.0M", text(zc, R.id.packageSize));
		assertEquals("", text(zc, R.id.status));
		assertEquals("", text(row((ListView) a.findViewById(R.id.allCityList), "广东省"), R.id.status));

		click(hot, "增城");
		// The regex accepts 1% to 99% only (for example "37%"), so 0% and 100% do not match; this
		// shows progress was seen mid-download.
		waitFor(() -> in("增城", ExpandableDownloadItem.DOWNLOADING) && text(child("增城"), R.id.status).matches("[1-9][0-9]?%"));
		waitFor(() -> in("增城", ExpandableDownloadItem.FINISH));
		assertEquals(a.getString(R.string.offmap_downloaded), text(child("增城"), R.id.status));
		// When finished, the hot list row's status changes to "(已下载)".
		waitFor(() -> "(已下载)".equals(status(hot, "增城")));
	}

	@Test
	public void pauseResumeAndDelete() {
		open();
		ListView all = a.findViewById(R.id.allCityList);
		click(all, "北京市");
		waitFor(() -> in("北京市", ExpandableDownloadItem.DOWNLOADING));
		// While downloading, the update button pauses; when paused, its text changes to
		// offmap_start_download.
		child("北京市").findViewById(R.id.update).performClick();
		waitFor(() -> text(child("北京市"), R.id.update).equals(a.getString(R.string.offmap_start_download)));
		String paused = text(child("北京市"), R.id.status);
		for (int i = 0; i < 10; i++) {
			waitFor(() -> true);
		}
		// The paused city keeps the same status and stays in the downloading group.
		assertEquals(paused, text(child("北京市"), R.id.status));
		assertTrue(in("北京市", ExpandableDownloadItem.DOWNLOADING));

		// A second click resumes, and the download runs to the finished group.
		child("北京市").findViewById(R.id.update).performClick();
		waitFor(() -> in("北京市", ExpandableDownloadItem.FINISH));
		waitFor(() -> "(已下载)".equals(status(all, "北京市")));

		child("北京市").findViewById(R.id.delete).performClick();
		// Deleting removes the city from the download manager and clears its status in the city
		// list.
		waitFor(() -> child("北京市") == null && "".equals(status(all, "北京市")));
	}

	@Test
	public void updateDownloadsTheNewerPackage() throws Exception {
		// 本地有一个旧版本（2）的增城离线包，服务器上是版本 3
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline_maps.txt").toPath(), "2912|9437184|4|2\n".getBytes());
		open();
		// The older local package appears as finished with its update button enabled; after
		// updating, the button is disabled.
		assertTrue(in("增城", ExpandableDownloadItem.FINISH));
		View update = child("增城").findViewById(R.id.update);
		assertTrue(update.isEnabled());
		update.performClick();
		waitFor(() -> in("增城", ExpandableDownloadItem.DOWNLOADING));
		waitFor(() -> in("增城", ExpandableDownloadItem.FINISH));
		assertFalse(child("增城").findViewById(R.id.update).isEnabled());
	}

	/** 下载管理的数据：已下载的城市再报100%仍在已下载组；未列出的城市加进还没有的下载中组 */
	@Test
	public void downloadStatusKeepsAFinishedCityAndAddsToAMissingGroup() {
		// Builds ExpandableDownloadItem directly, without an activity, starting from one finished
		// city at ratio 100.
		MKOLUpdateElement zc = new MKOLUpdateElement();
		zc.cityID = 2912;
		zc.cityName = "增城";
		zc.ratio = 100;
		Map<String, MKOLUpdateElement> map = new HashMap<String, MKOLUpdateElement>();
		map.put(ExpandableDownloadItem.FINISH, zc);
		ExpandableDownloadItem item = new ExpandableDownloadItem(Collections.singletonList(map));
		// Reporting the same finished city at 100 keeps it in FINISH and adds no group.
		item.setChildStatus(new UpdateElement(zc));
		assertEquals(Arrays.asList(ExpandableDownloadItem.FINISH), item.getParentNames());

		MKOLUpdateElement bj = new MKOLUpdateElement();
		bj.cityID = 131;
		bj.cityName = "北京市";
		bj.ratio = 10;
		// A city at ratio 10 that is not yet listed adds a DOWNLOADING group, which comes after
		// FINISH.
		item.setChildStatus(new UpdateElement(bj));
		assertEquals(Arrays.asList(ExpandableDownloadItem.FINISH, ExpandableDownloadItem.DOWNLOADING), item.getParentNames());
		// The new group's first child wraps the element, which is reached through its e field.
		assertEquals(131, ((ExpandableDownloadItem.Data) item.getParentChilds(ExpandableDownloadItem.DOWNLOADING).get(0)).e.cityID);
	}

	@Test
	public void searchPopupFindsACityAndStartsItsDownload() {
		open();
		a.findViewById(R.id.menu2).performClick();
		// The popup opened by the menu2 button is read from the application shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = pop.getContentView();
		EditText edit = content.findViewById(R.id.searchEdit);
		ListView list = content.findViewById(R.id.searchListView);

		// An empty search gives the search tip, and a name with no match ("火星") gives the
		// nothing-found tip.
		content.findViewById(R.id.searchButton).performClick();
		assertEquals(a.getString(R.string.tip_offline_map_search), ShadowToast.getTextOfLatestToast());
		edit.setText("火星");
		content.findViewById(R.id.searchButton).performClick();
		assertEquals(a.getString(R.string.tip_offline_map_search_nothing), ShadowToast.getTextOfLatestToast());

		edit.setText("增城");
		content.findViewById(R.id.searchButton).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Clicking the found city starts its download with a tip toast, and the popup closes.
		click(list, "增城");
		assertEquals(a.getString(R.string.tip_offline_map_download), ShadowToast.getTextOfLatestToast());
		waitFor(() -> !pop.isShowing());
		waitFor(() -> in("增城", ExpandableDownloadItem.FINISH));
		// Only 增城 was requested in this test, so 北京市 has no download row.
		assertNull(child("北京市"));
	}
}
