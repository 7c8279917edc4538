/*
 * Abstract base for expandable-list adapters whose children have check boxes. It only stores the
 * listener that subclasses call when a child box changes.
 */
package com.adapter;

import android.widget.BaseExpandableListAdapter;

import com.interfaces.OnChildCheckedChangeListener;

/**
 * 带复选框的可展开列表的适配器：子类在子项的复选框改变时通知 onChildCheckedChangeListener
 */
public abstract class CheckBoxExpandableListViewAdapter extends BaseExpandableListAdapter {

	protected OnChildCheckedChangeListener onChildCheckedChangeListener;

	public void setOnChildCheckedChangeListener(OnChildCheckedChangeListener onChildCheckedChangeListener) {
		this.onChildCheckedChangeListener = onChildCheckedChangeListener;
	}
}
