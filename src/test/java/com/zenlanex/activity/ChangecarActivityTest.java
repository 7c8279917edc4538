/*
 * Robolectric tests for ChangecarActivity, opened with MainViewActivityTest's launcher intent.
 * search fills in start and end stops, clicks search, waits for the ChangecarDetailActivity
 * intent, and detail renders that screen as text. History rows in the ListView and the "change"
 * SharedPreferences are then checked for repeating a search and for clearing only after
 * confirmation.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanex.entity.ChangeList;
import com.zenlanex.yjgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 换乘查询（从启动器打开）：在替身的公交数据上查直达和换乘方案，方案进详情页，记录可再查、可清空 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangecarActivityTest {

	/**
	 * JUnit creates a new test instance per method, so each test builds its own activity from the
	 * launcher intent.
	 */
	private final ChangecarActivity activity = Robolectric.buildActivity(ChangecarActivity.class,
			MainViewActivityTest.launcher(ChangecarActivity.class)).setup().get();

	/** 输入起终点并查询，等到详情页的 Intent */
	private Intent search(String start, String end) throws InterruptedException {
		((EditText) activity.findViewById(R.id.change_str)).setText(start);
		((EditText) activity.findViewById(R.id.change_end)).setText(end);
		activity.findViewById(R.id.change_ser_btn).performClick();
		// The search finishes off the main thread, so the detail intent is polled for instead of
		// read at once.
		return nextStarted();
	}

	private Intent nextStarted() throws InterruptedException {
		// Up to 100 rounds of 50 ms. idle delivers queued Handler messages, and
		// getNextStartedActivity consumes each intent, so the next call sees the next one.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		// If no detail intent appears within about 5 s, the test fails here.
		throw new AssertionError("没有打开详情页");
	}

	/** 详情页每组的方案和展开后的各段 */
	private static String detail(Intent intent) {
		// Builds a real detail activity from the intent, so the activity's handling of the "list"
		// extra is part of the test.
		ChangecarDetailActivity d = Robolectric.buildActivity(ChangecarDetailActivity.class, intent).setup().get();
		ExpandableListView list = d.findViewById(R.id.expandablelist);
		StringBuilder sb = new StringBuilder();
		// One line per plan: the group text, a colon, then each leg's text after a space.
		// isExpanded is passed as true so the child views do not depend on list state.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			sb.append(((TextView) list.getExpandableListAdapter().getGroupView(g, true, null, list)).getText()).append(':');
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				sb.append(' ').append(((TextView) list.getExpandableListAdapter().getChildView(g, c, false, null, list)).getText());
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void directPlanShowsInDetailAndHistorySearchesAgain() throws Exception {
		Intent intent = search("增城公园", "荔湖城");
		assertEquals(ChangecarDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The "list" extra holds an ArrayList<ChangeList>; the cast is unchecked, hence the
		// annotation.
		ArrayList<ChangeList> plans = (ArrayList<ChangeList>) intent.getSerializableExtra("list");
		assertEquals("增城1路", plans.get(0).roteplan);
		assertEquals("增城1路: 乘坐：增城1路 从增城公园上车，在荔湖城下车\n", detail(intent));
		// A successful search clears the start field.
		assertEquals("", ((EditText) activity.findViewById(R.id.change_str)).getText().toString());

		ListView history = activity.findViewById(R.id.change_listview);
		// populateItems lays out the rows, so getChildAt(0) exists below.
		shadowOf(history).populateItems();
		assertEquals(1, history.getAdapter().getCount());
		TextView start = history.getChildAt(0).findViewById(R.id.sta_text);
		assertEquals("增城公园", start.getText().toString());
		shadowOf(history).performItemClick(0);
		// Clicking a history row repeats the search and must produce the same detail text.
		assertEquals(detail(intent), detail(nextStarted()));
	}

	@Test
	public void planWithAChange() throws Exception {
		// A one-change plan: two legs joined at 市民广场, with the group title joining the route names
		// with "—".
		assertEquals("增城2路—增城3路: 乘坐：增城2路 从凤凰城上车，在市民广场下车 换乘：增城3路 从市民广场上车，在增城中学下车\n",
				detail(search("凤凰城", "增城中学")));
	}

	@Test
	public void emptyFieldAsksAndClearNeedsConfirm() throws Exception {
		// With both fields empty, only a toast appears and no search runs.
		activity.findViewById(R.id.change_ser_btn).performClick();
		assertEquals(activity.getString(R.string.please_input_start_and_end), ShadowToast.getTextOfLatestToast());

		search("增城公园", "荔湖城");
		ListView history = activity.findViewById(R.id.change_listview);
		activity.findViewById(R.id.clean_change).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button must leave the history untouched.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, history.getAdapter().getCount());
		activity.findViewById(R.id.clean_change).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, history.getAdapter().getCount());
		// A confirmed clear also removes the "change" key from the "change" preferences, not only
		// the rows on screen.
		assertNull(activity.getSharedPreferences("change", 0).getString("change", null));
	}
}
