/*
 * Shows transfer plans from the "list" extra as an expandable list. Each ChangeList becomes a
 * group labelled with roteplan, and its plandetail, split on '/', supplies the child rows. Both
 * levels are plain string maps that SimpleExpandableListAdapter binds to fixed layouts.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zenlanex.entity.ChangeList;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 换乘方案详情：每个方案一组，显示乘坐的线路，展开后是方案的各段（plandetail 中 '/' 分隔的部分）
 */
public class ChangecarDetailActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changecardetail_view);
		MyApplication.getInstance().addActivity(this);

		((TextView) findViewById(R.id.title)).setText(R.string.change_detail_title);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The caller must put an ArrayList<ChangeList> under "list". The cast is unchecked, hence
		// the annotation on onCreate.
		ArrayList<ChangeList> list = (ArrayList<ChangeList>) getIntent().getSerializableExtra("list");
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (ChangeList plan : list) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("plan", plan.roteplan);
			groups.add(group);
			List<Map<String, String>> parts = new ArrayList<Map<String, String>>();
			// split drops trailing empty strings, so "A/B/" gives two children, while "A//B" gives
			// three, one of them empty.
			for (String part : plan.plandetail.split("/")) {
				Map<String, String> child = new HashMap<String, String>();
				child.put("part", part);
				parts.add(child);
			}
			children.add(parts);
		}
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandablelist);
		// The keys "plan" and "part" must match the maps built above. Each key fills the view id
		// at the same array index.
		listView.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.changecardetail_group,
				new String[] { "plan" }, new int[] { R.id.groupName }, children, R.layout.changecardetail_item,
				new String[] { "part" }, new int[] { R.id.item }));
	}
}
