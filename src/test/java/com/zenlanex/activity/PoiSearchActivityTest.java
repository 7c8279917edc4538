/*
 * Checks PoiSearchActivity. A search word, typed or heard, is looked up in the city stored under
 * "Location", and the places found are marked on the map with paging to the next results. An empty
 * word or no further results gives a toast. open() stores "增城" as that city and then builds the
 * activity. items() reads the item list of the first map overlay, and clickAndWait clicks a button
 * and waits until that list changes or a toast appears.
 */
package com.zenlanex.activity;

import static com.zenlanex.activity.RoutePlanActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.zenlanex.yjgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 周边搜索：输入或说出的词在"Location"的城市里检索，地点标在地图上，下一页；空词、找不到时提示 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivityTest {

	private PoiSearchActivity a;

	private PoiSearchActivity open() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Location", Context.MODE_PRIVATE)
				.edit().putString("CityName", "增城").commit();
		return a = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
	}

	private MapView map() {
		return (MapView) a.findViewById(R.id.bmapView);
	}

	@SuppressWarnings("unchecked")
	private List<OverlayItem> items() {
		// Null when the map has no overlay yet; otherwise the items of the first overlay.
		return map().getOverlays().isEmpty() ? null : ((ItemizedOverlay<OverlayItem>) map().getOverlays().get(0)).getAllItem();
	}

	/** 点一下按钮，等到地图换上新的标注或出现提示 */
	private void clickAndWait(int id) throws Exception {
		// Compared by reference, so the wait ends once the first overlay returns a different item
		// list object.
		final List<OverlayItem> before = items();
		// Clears old toasts so that an earlier toast cannot end the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		idleUntil(() -> items() != before || ShadowToast.getLatestToast() != null);
	}

	@Test
	public void typedWordPutsPlacesOnMapThenNextPage() throws Exception {
		open();
		((EditText) a.findViewById(R.id.searchkey)).setText("增城");
		// Searching makes the first overlay on the map hold the results.
		clickAndWait(R.id.search);
		// 增城的地点中名称含“增城”的有 12 个：一页 10 个，地图中心在第一个
		assertEquals(10, items().size());
		// The map is centred on the first result's point.
		assertEquals("增城汽车站", items().get(0).getTitle());
		assertEquals(items().get(0).getPoint(), map().getController().getCenter());

		clickAndWait(R.id.map_next_data);
		// The second page holds what is left: 12 − 10 = 2 places.
		assertEquals(2, items().size());
		assertEquals("增城新塘汽车站", items().get(0).getTitle());

		clickAndWait(R.id.map_next_data);
		// There is no third page, so a plan_not_found toast appears.
		assertEquals(a.getString(R.string.plan_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void spokenWordSearchesEmptyWordAsks() throws Exception {
		open();
		// With an empty search box, searching only asks for a word.
		clickAndWait(R.id.search);
		assertEquals(a.getString(R.string.poi_input_word), ShadowToast.getTextOfLatestToast());

		// RecognizerDialog.hear is given "广场" before the voice button is clicked.
		RecognizerDialog.hear("广场");
		clickAndWait(R.id.btn_voice);
		// The heard word is put into the search box and searched; it gives 4 places, the first
		// named "增城广场".
		assertEquals("广场", ((EditText) a.findViewById(R.id.searchkey)).getText().toString());
		assertEquals(4, items().size());
		assertEquals("增城广场", items().get(0).getTitle());
	}
}
