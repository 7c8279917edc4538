/*
 * Checks ClanderView's month grid for the current month and after moving left and right. The
 * expected title and cells are computed separately with GregorianCalendar. assertMonth depends on
 * the view's child layout: child 0 holds a row whose child 1 is the title, and child 2 is the
 * GridView.
 */
package com.widget.clander;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** 日历控件：显示本月的月份网格，左右按钮翻到上个月、下个月，跨年时年份随之变化 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClanderViewTest {

	@Test
	public void showsThisMonthAndMovesToPreviousAndNext() {
		ClanderView view = new ClanderView(RuntimeEnvironment.getApplication());
		// The expected values follow today's date, so the steps below handle both year boundaries
		// themselves.
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
		assertMonth(view, year, month);

		view.findViewById(ClanderView.ID_BUTTON_LEFT).performClick();
		// Moving left from January gives December of the previous year.
		if (--month < 1) {
			month = 12;
			year--;
		}
		assertMonth(view, year, month);

		// 向后翻到下一年的一月，再退回十二月
		for (; month <= 12; month++) {
			view.findViewById(ClanderView.ID_BUTTON_RIGHT).performClick();
		}
		// The loop clicks right 13 - month times. From November, for example, two clicks pass
		// December and reach January. year is not changed in the loop, so the target is year + 1.
		assertMonth(view, year + 1, 1);
		view.findViewById(ClanderView.ID_BUTTON_LEFT).performClick();
		assertMonth(view, year, 12);
	}

	private static void assertMonth(ClanderView view, int year, int month) {
		TextView title = (TextView) ((ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(1);
		assertEquals(year + "年" + month + "月", title.getText().toString());
		GridView grid = (GridView) view.getChildAt(2);
		ListAdapter adapter = grid.getAdapter();
		Calendar first = new GregorianCalendar(year, month - 1, 1);
		// Weeks start on Sunday. A month starting on Wednesday (DAY_OF_WEEK 4) has 4 - 1 = 3 empty
		// cells before "1".
		int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		// There are no trailing blanks: the count is blanks plus days, for example 3 + 31 = 34.
		assertEquals(lead + days, adapter.getCount());
		assertEquals("1", cell(adapter, grid, lead));
		assertEquals(String.valueOf(days), cell(adapter, grid, lead + days - 1));
		if (lead > 0) {
			// The cell just before day 1 must have empty text.
			assertEquals("", cell(adapter, grid, lead - 1));
		}
	}

	private static String cell(ListAdapter adapter, GridView grid, int position) {
		return ((TextView) adapter.getView(position, null, grid).findViewById(ClanderView.ID_ITEM_TEXTVIEW)).getText().toString();
	}
}
