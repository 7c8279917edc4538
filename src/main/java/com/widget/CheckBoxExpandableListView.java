/*
 * Sets up an ExpandableListView with a light divider, no group indicator and a transparent
 * selector, and passes a child check-change listener on to its adapter. The listener is handed
 * over whichever comes first, the adapter or the listener. setOnChildCheckedChangeListener pushes
 * it into an adapter that is already set. setAdapter pushes a listener that is already stored.
 */
package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.adapter.CheckBoxExpandableListViewAdapter;
import com.interfaces.OnChildCheckedChangeListener;

public class CheckBoxExpandableListView extends ExpandableListView  implements OnChildCheckedChangeListener{
	
	private OnChildCheckedChangeListener onChildCheckedChangeListener=null;
	
	public CheckBoxExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initSetting();
	}

	public CheckBoxExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSetting();
	}

	public CheckBoxExpandableListView(Context context) {
		super(context);
		initSetting();
		
	}

	/**
	 * All three constructors call this, so every instance looks the same however it is inflated.
	 */
	void initSetting(){
        this.setDivider(new ColorDrawable(Color.parseColor("#EAEAEA")));
        this.setGroupIndicator(null);
		this.setSelector(new ColorDrawable(0));
	}
	
	public void setOnChildCheckedChangeListener(OnChildCheckedChangeListener onChildCheckedChangeListener){
		this.onChildCheckedChangeListener=onChildCheckedChangeListener;
		// With no adapter yet, the listener is only stored, and setAdapter passes it on later.
		// Otherwise it is handed over now and the data is refreshed so visible rows get it.
		if(this.getExpandableListAdapter()!=null){
			CheckBoxExpandableListViewAdapter adapter=((CheckBoxExpandableListViewAdapter)this.getExpandableListAdapter());
			adapter.setOnChildCheckedChangeListener(onChildCheckedChangeListener);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Casts without checking, so once a listener is stored, any adapter passed in must be a
		// CheckBoxExpandableListViewAdapter.
		if(onChildCheckedChangeListener!=null)
			((CheckBoxExpandableListViewAdapter)adapter).setOnChildCheckedChangeListener(onChildCheckedChangeListener);
		super.setAdapter(adapter);
	}
	
	/**
	 * Does nothing: check changes reach the stored listener through the adapter, not through this
	 * method.
	 */
	@Override
	public void OnChildCheckedChange(CompoundButton buttonView,
			boolean isChecked) {
		
	}
}
