/*
 * Exercises SearchAdapter's filter under Robolectric and joins, with spaces, the text each
 * resulting row shows. Station names are matched by substring, and pinyin codes are matched with
 * lowercase input. Every match is shown as its station name, and the picked row converts back to
 * that name.
 */
package com.zenlanex.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanex.yjgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 自动完成的过滤：按站名或拼音（大小写都可）找到，行里显示站名 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchAdapterTest {

	/**
	 * The names and pinyin codes are comma-separated lists in the same order, so the i-th code
	 * belongs to the i-th name. JUnit builds a fresh test instance per method, so each test starts
	 * from an unfiltered adapter.
	 */
	private final SearchAdapter adapter = new SearchAdapter(RuntimeEnvironment.getApplication(),
			"增城广场,人民-医院,荔湖城", "ZCGC,RMYY,LHC", ",");

	private String filter(String prefix) {
		adapter.getFilter().filter(prefix);
		// Filter results are delivered through the main looper, and idling it runs that delivery
		// before getCount and getView are read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder();
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tv = adapter.getView(i, null, parent).findViewById(R.id.carlist_autosearch_tv_element);
			sb.append(tv.getText()).append(' ');
		}
		// trim drops the trailing space, so a filter with no matches yields an empty string.
		return sb.toString().trim();
	}

	@Test
	public void filtersNamesAndPinyins() {
		// 城 matches two names anywhere in the string, while 民医 is expected to find 人民-医院 even
		// though a hyphen separates the two characters.
		assertEquals("增城广场 荔湖城", filter("城"));
		assertEquals("人民-医院", filter("民医"));
		assertEquals("增城广场", filter("zc"));
		assertEquals("", filter("xyz"));
		// 空白时列出全部：站名在前，拼音项也显示站名
		assertEquals("增城广场 人民-医院 荔湖城 增城广场 人民-医院 荔湖城", filter(" "));
	}

	/** 选中按拼音找到的行，输入框填入行里显示的站名 */
	@Test
	public void pickedPinyinRowFillsInTheStationName() {
		assertEquals("增城广场", filter("zc"));
		// The only row for zc came from the pinyin list, yet converting it must still give the
		// station name.
		assertEquals("增城广场", adapter.getFilter().convertResultToString(adapter.getItem(0)).toString());
	}
}
