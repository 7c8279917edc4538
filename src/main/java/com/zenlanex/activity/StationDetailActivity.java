/*
 * Shows the routes that pass one stop and opens a route's detail when a row is tapped. The stop
 * comes in the Intent either as a full SearchStation or as a bare name. With only a name, onCreate
 * first looks the stop up by name; handler case 2 picks a match and then starts
 * SearchCarByStationIdThread. A stop that has an id goes straight to that thread. The progress
 * dialog opened in onCreate stays up through both steps and is closed by whichever message ends
 * the lookup.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanex.adapter.StationDetailListAdapter;
import com.zenlanex.entity.SearchBusStation;
import com.zenlanex.entity.SearchStation;
import com.zenlanex.thread.SearchCarByStationIdThread;
import com.zenlanex.thread.SearchStationByNameThread;
import com.zenlanex.util.DialogUtil;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;

/**
 * 站点详情：经过该站点的线路，点击打开线路详情（该线路的方向）
 */
public class StationDetailActivity extends Activity {

	private SearchStation station;
	private ArrayList<SearchBusStation> list = new ArrayList<SearchBusStation>();
	private ListView listView;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogUtil.dismissDiag();
				// A null result keeps the previous list, which starts out empty.
				if (msg.obj != null) {
					list = (ArrayList<SearchBusStation>) msg.obj;
					listView.setAdapter(new StationDetailListAdapter(StationDetailActivity.this, list));
				}
				break;
			case 2:
				// 只有站名时（线路详情的站点行），先按站名找到该站点
				ArrayList<SearchStation> stations = (ArrayList<SearchStation>) msg.obj;
				if (stations == null || stations.isEmpty()) {
					DialogUtil.dismissDiag();
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.cannot_search_realation_station));
					break;
				}
				// Falls back to the first result when no name matches exactly. For the name "A",
				// results ["A East", "A"] pick "A", and results ["A East", "A West"] pick "A
				// East".
				SearchStation found = stations.get(0);
				for (SearchStation s : stations) {
					if (s.stationName.equals(station.stationName)) {
						found = s;
						break;
					}
				}
				// station is replaced so that the next query and later taps use the found stop,
				// which carries an id.
				station = found;
				new SearchCarByStationIdThread(handler, StationDetailActivity.this, station).start();
				break;
			case 1:
			// Cases 1 and 3 both carry a message string and end the wait.
			case 3:
				DialogUtil.dismissDiag();
				DialogUtil.showMsg(getApplicationContext(), (String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationdetail_view);
		MyApplication.getInstance().addActivity(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 站点列表传SearchStation，线路详情的站点行只传站名
		Object extra = getIntent().getExtras().get("station");
		// A stop built from a bare name has a null id, and that null id sends onCreate down the
		// lookup-by-name path.
		station = extra instanceof SearchStation ? (SearchStation) extra : new SearchStation(null, (String) extra, null, null);
		((TextView) findViewById(R.id.title)).setText(station.stationName);

		listView = (ListView) findViewById(R.id.sta_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StationDetailActivity.this, RouteDetailActivity.class);
				Bundle bundle = new Bundle();
				// list is the object last given to the adapter, so position matches the row
				// tapped.
				bundle.putSerializable("route", list.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		DialogUtil.showDiag(this);
		if (station.stationId == null) {
			new SearchStationByNameThread(handler, this, station.stationName, 2).start();
		} else {
			new SearchCarByStationIdThread(handler, this, station).start();
		}
	}
}
