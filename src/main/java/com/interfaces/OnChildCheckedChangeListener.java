/*
 * Callback fired when a child check box in an expandable list changes state.
 */
package com.interfaces;

import android.widget.CompoundButton;

/**
 * 可展开列表中子项复选框选中状态改变的监听
 */
public interface OnChildCheckedChangeListener {

	public void OnChildCheckedChange(CompoundButton buttonView, boolean isChecked);
}
