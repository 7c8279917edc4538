/*
 * Checks that CheckBoxExpandableListView passes its OnChildCheckedChangeListener to the adapter,
 * whether the listener is set after an adapter or a new adapter is set after the listener.
 * OneChildAdapter creates a new CheckBox on each call, and its change callback calls the adapter's
 * inherited onChildCheckedChangeListener field. A click therefore reaches the test's list only if
 * the view has written that field.
 */
package com.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.adapter.CheckBoxExpandableListViewAdapter;
import com.interfaces.OnChildCheckedChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** 带复选框的可展开列表：监听在设置适配器之前或之后给出，都交到适配器，勾选子项时收到 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckBoxExpandableListViewTest {

	private final List<String> checks = new ArrayList<String>();

	/** 一组一项，子项是复选框，改变时通知列表给的监听 */
	class OneChildAdapter extends CheckBoxExpandableListViewAdapter {
		public int getGroupCount() { return 1; }
		public int getChildrenCount(int g) { return 1; }
		public Object getGroup(int g) { return "组"; }
		public Object getChild(int g, int c) { return "项"; }
		public long getGroupId(int g) { return g; }
		public long getChildId(int g, int c) { return c; }
		public boolean hasStableIds() { return true; }
		public boolean isChildSelectable(int g, int c) { return true; }
		public View getGroupView(int g, boolean e, View v, ViewGroup p) { return new TextView(p.getContext()); }
		/**
		 * Each call returns a new unchecked CheckBox, so the first click on any new box reports
		 * true.
		 */
		public View getChildView(int g, int c, boolean last, View v, ViewGroup p) {
			CheckBox box = new CheckBox(p.getContext());
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton b, boolean checked) {
					// If the view has not set this field, the call throws NullPointerException and
					// the test fails at the click.
					onChildCheckedChangeListener.OnChildCheckedChange(b, checked);
				}
			});
			return box;
		}
	}

	@Test
	public void takesItsListenerBeforeAndAfterTheAdapter() {
		CheckBoxExpandableListView list = new CheckBoxExpandableListView(RuntimeEnvironment.getApplication());
		OneChildAdapter first = new OneChildAdapter();
		list.setAdapter(first);
		list.setOnChildCheckedChangeListener(new OnChildCheckedChangeListener() {
			public void OnChildCheckedChange(CompoundButton buttonView, boolean isChecked) {
				checks.add(String.valueOf(isChecked));
			}
		});
		// The listener was set after the first adapter, and this click must still reach it, giving
		// the first "true".
		first.getChildView(0, 0, true, null, list).performClick();
		OneChildAdapter second = new OneChildAdapter();
		// Replacing the adapter must hand the listener the view already holds to the new adapter.
		list.setAdapter(second);
		CheckBox box = (CheckBox) second.getChildView(0, 0, true, null, list);
		box.performClick();
		// The same box clicked twice toggles to true and then false, giving [true, true, false] in
		// total.
		box.performClick();
		assertEquals("[true, true, false]", checks.toString());
	}
}
