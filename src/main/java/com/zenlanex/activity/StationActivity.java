/*
 * Finds bus stops by name and keeps a record of the stops the user opened. A search click checks
 * the name and the network, shows a progress dialog and starts SearchStationByNameThread. Its
 * handler closes the dialog and fills the results list. The results list and the history list are
 * both built by showStations. Its item click saves the stop with writeHis, redraws the history
 * from preferences and opens StationDetailActivity. The history is a Base64 string under key
 * "station" in preferences file "station".
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.util.ObjectUtil;
import com.zenlanex.entity.SearchStation;
import com.zenlanex.thread.SearchStationByNameThread;
import com.zenlanex.util.DialogUtil;
import com.zenlanex.util.MyApplication;
import com.zenlanex.util.NetworkUtil;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点查询：按站名查找站点，打开站点详情；打开过的站点存为查询记录（preferences "station"）
 */
public class StationActivity extends Activity {

	private EditText stationInput;
	private ListView staListView;
	private ListView staHisListView;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The dialog is closed for every message, before what is checked.
			DialogUtil.dismissDiag();
			switch (msg.what) {
			case 1:
				ArrayList<SearchStation> stations = (ArrayList<SearchStation>) msg.obj;
				// Null and an empty list both lead to the same no-stop message.
				if (stations == null || stations.isEmpty()) {
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.cannot_search_realation_station));
				} else {
					// The results list is made visible only once there is something to show.
					staListView.setVisibility(View.VISIBLE);
					showStations(staListView, stations);
				}
				break;
			case 3:
				// Case 3 carries a message string that is shown as it is.
				DialogUtil.showMsg(getApplicationContext(), (String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_view);
		MyApplication.getInstance().addActivity(this);

		stationInput = (EditText) findViewById(R.id.station_input);
		staListView = (ListView) findViewById(R.id.sta_listview);
		staHisListView = (ListView) findViewById(R.id.sta_his_listview);
		findViewById(R.id.btn_station_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = stationInput.getText().toString().trim();
				if (name.equals("")) {
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.please_input_station_name));
				} else if (!NetworkUtil.getNetworkState(getApplicationContext())) {
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.cannot_connect_network));
				} else {
					DialogUtil.showDiag(StationActivity.this);
					new SearchStationByNameThread(handler, StationActivity.this, name, 1).start();
				}
			}
		});
		findViewById(R.id.btn_clean_station_his).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(StationActivity.this)
						.setTitle(R.string.sure_delete)
						.setMessage(R.string.station_delete_his_note)
						.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								getSharedPreferences("station", MODE_PRIVATE).edit().remove("station").commit();
								// After the key is removed, getHis returns an empty list, which
								// empties the history view.
								showStations(staHisListView, getHis());
							}
						})
						.setNegativeButton(R.string.cancel, null).show();
			}
		});
		// Only the history is filled at start; the results list fills after a search.
		showStations(staHisListView, getHis());
	}

	/**
	 * 列出站点（站名、经过的线路），点击打开站点详情
	 */
	private void showStations(ListView listView, final ArrayList<SearchStation> stations) {
		// Each stop becomes a map with two keys for SimpleAdapter: "name" goes to text1, and
		// "route", the stop's allroute value, goes to text2.
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		for (SearchStation s : stations) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", s.stationName);
			map.put("route", s.allroute);
			maps.add(map);
		}
		listView.setAdapter(new SimpleAdapter(this, maps, android.R.layout.simple_list_item_2,
				new String[] { "name", "route" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		// The listener keeps the stations list it was built with, so a position always picks from
		// the list this view shows, whichever of the two lists it is.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchStation station = stations.get(position);
				writeHis(station);
				// Redrawing the history here moves the stop to the top, even when it was tapped in
				// the history list itself.
				showStations(staHisListView, getHis());
				Intent intent = new Intent(StationActivity.this, StationDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("class", "stationActivity");
				bundle.putSerializable("station", station);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public ArrayList<SearchStation> getHis() {
		// A missing key reads as the empty string, which gives an empty list.
		String his = getSharedPreferences("station", MODE_PRIVATE).getString("station", "");
		if (his.trim().equals("")) {
			return new ArrayList<SearchStation>();
		}
		return (ArrayList<SearchStation>) ObjectUtil.getObject(his);
	}

	/**
	 * 最近打开的站点排在最前，同一站点只留一条
	 */
	public void writeHis(SearchStation station) {
		ArrayList<SearchStation> lst = getHis();
		// Walks backwards so that removals do not shift entries still to be checked. With history
		// [S1, S2, S3], opening S3 gives [S3, S1, S2].
		for (int i = lst.size() - 1; i >= 0; i--) {
			if (lst.get(i).stationId.equals(station.stationId)) {
				lst.remove(i);
			}
		}
		lst.add(0, station);
		SharedPreferences.Editor editor = getSharedPreferences("station", MODE_PRIVATE).edit();
		// commit writes before it returns, so the getHis call right after writeHis in the click
		// handler sees the new entry.
		editor.putString("station", ObjectUtil.getBASE64String(lst)).commit();
	}
}
