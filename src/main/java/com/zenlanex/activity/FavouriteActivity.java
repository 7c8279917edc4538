/*
 * Lists saved favourite routes. The list is rebuilt from the "fav" preference on every onResume,
 * so changes made elsewhere appear on return. A deletion edits the in-memory favs, writes it back
 * as a Base64 string through ObjectUtil and rebuilds. favs and the adapter rows keep the same
 * order, which the click handlers rely on when they index by position.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.util.ObjectUtil;
import com.zenlanex.entity.SearchRoute;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏：RouteDetailActivity.writeFav存于preferences "fav"的线路
 */
public class FavouriteActivity extends Activity {

	private ListView favListView;
	private ArrayList<SearchRoute> favs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_view);
		MyApplication.getInstance().addActivity(this);

		// 从首页进入（不在标签栏中）时显示标题栏和返回键
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && "need".equals(bundle.getString("MENU"))) {
			findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText(R.string.fav_title);
			findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}

		favListView = (ListView) findViewById(R.id.favlistview);
		// The empty view shows in place of the list whenever favs has no entries.
		favListView.setEmptyView(findViewById(android.R.id.empty));
		favListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FavouriteActivity.this, RouteDetailActivity.class);
				Bundle b = new Bundle();
				// position indexes favs directly because the rows were built from favs in the same
				// order.
				b.putSerializable("route", favs.get(position));
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		favListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// position is final so the dialog callback can still use it after this method returns.
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				confirm(R.string.are_you_sure_delete_this_route, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						favs.remove(position);
						saveFav();
					}
				});
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		findViewById(R.id.clean_fav).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm(R.string.are_you_sure_delete_all_route, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						favs.clear();
						saveFav();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		buildList();
	}

	/**
	 * Only the positive button runs the action. Cancel has a null listener and just closes the
	 * dialog.
	 */
	private void confirm(int msgId, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(this).setTitle(R.string.sure_delete).setMessage(msgId)
				.setPositiveButton(R.string.sure, ok)
				.setNegativeButton(R.string.cancel, null).show();
	}

	@SuppressWarnings("unchecked")
	private void buildList() {
		// An empty or blank preference means no favourites yet. Otherwise ObjectUtil.getObject
		// deserializes the string as an ArrayList<SearchRoute>.
		String favstring = getSharedPreferences("fav", MODE_PRIVATE).getString("fav", "");
		favs = favstring.trim().equals("") ? new ArrayList<SearchRoute>()
				: (ArrayList<SearchRoute>) ObjectUtil.getObject(favstring);
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		for (SearchRoute route : favs) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", route.getRouteName());
			// dir "0" selects the up-direction start and end times and any other value the down
			// times, joined by '/' after the fav_time label.
			map.put("time", getString(R.string.fav_time) + ("0".equals(route.getDir())
					? route.startTimeUp + "/" + route.endTimeUp : route.startTimeDown + "/" + route.endTimeDown));
			maps.add(map);
		}
		favListView.setAdapter(new SimpleAdapter(this, maps, R.layout.fav_listview,
				new String[] { "name", "time" }, new int[] { R.id.fav_textview, R.id.time_text }));
	}

	private void saveFav() {
		// commit writes synchronously before buildList re-reads the preference, so the rebuilt
		// list shows the change.
		getSharedPreferences("fav", MODE_PRIVATE).edit().putString("fav", ObjectUtil.getBASE64String(favs)).commit();
		buildList();
	}
}
