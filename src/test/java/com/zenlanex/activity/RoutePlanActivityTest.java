/*
 * Builds RoutePlanActivity after writing a city into the Location preferences, then types or
 * speaks place names and checks the suggestion list under viewTip. That list shows pages of 20
 * with a "查看更多..." row and starts again from page one for a new word. The tests also cover the
 * start/end swap, the travel mode buttons, and the intent that opens ShowRoutePlanActivity. The
 * first test writes its own place file into a temp directory and points the stubs.dir property at
 * it; the @After method clears the property.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.cloud.ui.RecognizerDialog;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 路线规划：输入提示与更多页、语音输入、交换、方式与检索 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanActivityTest {

	/**
	 * Clearing the property means later tests read the default place data, not this test's temp
	 * directory.
	 */
	@After
	public void restore() {
		System.clearProperty("stubs.dir");
	}

	/**
	 * Unlike waitFor, this does not assert when time runs out (100 rounds of 30 ms, about 3
	 * seconds). Callers check the result themselves, and some rely on the timeout on purpose.
	 */
	static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ActivityController<RoutePlanActivity> controller;

	private RoutePlanActivity open(String city) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Location", Context.MODE_PRIVATE)
				.edit().putString("CityName", city).commit();
		controller = Robolectric.buildActivity(RoutePlanActivity.class).setup();
		return controller.get();
	}

	@Test
	public void typedTextShowsSuggestionsAndMorePages() throws Exception {
		// 一个城市有 25 个相符的地点：每页 20 个
		File dir = Files.createTempDirectory("places").toFile();
		// Each line is city|name|address|lat|lon. Every i writes one "站点" line and one "广场" line,
		// so each word matches 25 places in the city.
		new File(dir, "data").mkdir();
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 25; i++) {
			sb.append("试城|试城站点").append(i).append("|路").append(i).append("号|23.1|113.").append(i).append("\n");
			sb.append("试城|试城广场").append(i).append("|路").append(i).append("号|23.2|113.").append(i).append("\n");
		}
		Files.write(new File(dir, "data/places.txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubs.dir", dir.getPath());

		// 从方案页返回后（暂停再恢复）同样只列一次
		RoutePlanActivity a = open("试城");
		// Pausing and resuming stands for coming back from the plan screen; the list must still
		// hold one set of suggestions, not a doubled one.
		controller.pause().resume();
		final ListView list = (ListView) a.findViewById(R.id.listView);
		((EditText) a.findViewById(R.id.editEnd)).setText("站点");
		// 21 rows are the first 20 places plus the more row. After one more page, 26 rows are all
		// 25 places plus the more row.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		assertEquals(View.VISIBLE, a.findViewById(R.id.viewTip).getVisibility());
		assertEquals("试城站点1", title(list, 0));
		assertEquals("查看更多...", title(list, 20));

		click(list, 20);
		idleUntil(() -> list.getAdapter().getCount() == 26);
		assertEquals("试城站点25", title(list, 24));
		assertEquals("查看更多...", title(list, 25));

		// Picking a suggestion copies its title into the field and hides the tip panel.
		click(list, 3);
		assertEquals("试城站点4", ((EditText) a.findViewById(R.id.editEnd)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.viewTip).getVisibility());

		// 新的词从它的第一页翻起：查看更多给出第二页
		((EditText) a.findViewById(R.id.editEnd)).setText("广场");
		idleUntil(() -> list.getAdapter().getCount() == 21);
		click(list, 20);
		idleUntil(() -> list.getAdapter().getCount() == 26);
		assertEquals("试城广场25", title(list, 24));
	}

	private static void click(ListView list, int i) {
		// Passes a freshly built row view, with the position also used as the id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	@SuppressWarnings("unchecked")
	private static String title(ListView list, int i) {
		// Each adapter item is a map, and its "title" key holds the place name.
		return (String) ((java.util.Map<String, Object>) list.getAdapter().getItem(i)).get("title");
	}

	@Test
	public void spokenPlaceFillsFieldSwapModeAndSearch() throws Exception {
		final RoutePlanActivity a = open("增城");
		final EditText start = (EditText) a.findViewById(R.id.editStart);
		EditText end = (EditText) a.findViewById(R.id.editEnd);
		assertTrue(a.findViewById(R.id.btn_voice).isEnabled());

		// 说出的地点填入起点
		RecognizerDialog.hear("人民医院");
		a.findViewById(R.id.voiceStart).performClick();
		idleUntil(() -> start.length() > 0);
		assertEquals("人民医院", start.getText().toString());

		// 交换不引起输入提示；之后输入的词照常列出提示
		final View tip = a.findViewById(R.id.viewTip);
		final ListView list = (ListView) a.findViewById(R.id.listView);
		// Waits for the voice-filled start field to show its tips, so the swap's effect on the
		// tips can be seen.
		idleUntil(() -> tip.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.changePoint).performClick();
		assertEquals("人民医院", end.getText().toString());
		assertEquals("", start.getText().toString());
		// The count is expected to stay 0, so this wait ends by timeout and only gives any wrong
		// suggestions time to appear.
		idleUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, tip.getVisibility());
		start.setText("挂绿");
		idleUntil(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("挂绿广场", title(list, 0));

		// 起点为空：提示，不打开方案页
		start.setText("");
		// An empty start field gives a toast and starts no activity.
		a.findViewById(R.id.search).performClick();
		assertEquals(a.getString(R.string.please_input_start_or_end), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		start.setText("增城公园");
		// takeByFoot selects FLAG_FOOT, which is passed under the extra name "flagSwtichTool".
		a.findViewById(R.id.takeByFoot).performClick();
		a.findViewById(R.id.search).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowRoutePlanActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("增城公园", i.getStringExtra("startNode"));
		assertEquals("人民医院", i.getStringExtra("endNode"));
		assertEquals("增城", i.getStringExtra("cityName"));
		assertEquals(RoutePlanActivity.FLAG_FOOT, i.getIntExtra("flagSwtichTool", -1));
	}
}
