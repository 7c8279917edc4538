/*
 * Builds one month of cells for a seven-column calendar grid. setMonth fills the cell list with
 * leading nulls, then one map per day, and notifies the grid. getView turns each cell into a
 * centered TextView and hands day cells to the subclass's setView. The constructor shows the
 * current month through DateUtil, so the grid already has a month before any setMonth call.
 */
package com.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.widget.clander.ClanderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历的月份网格：七列，从星期日开始；每格的 TextView 的 id 为 ClanderView.ID_ITEM_TEXTVIEW，
 * 有日期的格子交给 setView 设置
 */
public abstract class ClanderAdapter extends BaseAdapter {

	private Context mContext;
	/** 每格的数据，月初之前的空格为 null；有日期的格子有 "date"（如 "2014-7-8"）和 "day" */
	private List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();

	public ClanderAdapter(Context context) {
		mContext = context;
		int[] today = DateUtil.getDateInt();
		setMonth(today[0], today[1]);
	}

	/**
	 * 显示某年某月（month 为 1 到 12）
	 */
	public void setMonth(int year, int month) {
		cells.clear();
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only year, month and day 1 are set. Calendar
		// months are zero-based, hence month - 1.
		c.clear();
		c.set(year, month - 1, 1);
		// Adds one null per weekday before the 1st. If the 1st is a Tuesday (DAY_OF_WEEK 3),
		// SUNDAY (1) and MONDAY (2) add two blanks.
		for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) {
			cells.add(null);
		}
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The date is unpadded: year 2014, month 7, day 8 gives "2014-7-8", the form
			// DateConvertor.getSqlDate parses with "yyyy-M-d".
			map.put("date", year + "-" + month + "-" + day);
			map.put("day", day);
			cells.add(map);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its last text and settings, so every cell sets its text below.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setId(ClanderView.ID_ITEM_TEXTVIEW);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 10, 0, 10);
		}
		Map<String, Object> map = cells.get(position);
		if (map == null) {
			// A recycled view may still show a day number, so blank cells must reset it.
			tv.setText("");
		} else {
			tv.setText(String.valueOf(map.get("day")));
			setView((String) map.get("date"), map, tv);
		}
		return tv;
	}

	/**
	 * 设置有日期的格子，date 如 "2014-7-8"
	 */
	protected abstract void setView(String date, Map<String, Object> map, TextView tvNumber);

	public static class DateUtil {

		/**
		 * 今天的年、月（1 到 12）、日
		 */
		public static int[] getDateInt() {
			Calendar c = Calendar.getInstance();
			return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
		}
	}
}
