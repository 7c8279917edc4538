/*
 * Looks up public transit routes between two typed places in a fixed city and keeps a history of
 * searched pairs. A search from the button, or a tap on a history row, calls
 * MKSearch.transitSearch. The result arrives later in MySearchListener, which turns each plan into
 * a ChangeList and opens ChangecarDetailActivity with the list. History lives in the private
 * SharedPreferences file change, under the key change, as start,end; entries with the newest
 * first. writehis writes it, toList parses it, builtlist shows it and delall clears it.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.zenlanex.entity.ChangeList;
import com.zenlanex.util.DialogUtil;
import com.zenlanex.util.MyApplication;
import com.zenlanex.util.NetworkUtil;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangecarActivity extends Activity {

	private Button ser_btn;
	private Button clean_btn;

	private ListView change_his_listview;
	private EditText strEditText;
	private EditText endEditText;

	/**
	 * Created and initialised in onCreate, passed to mSearch.init, and destroyed in onDestroy.
	 */
	private BMapManager mBMapMan = null;
	MKSearch mSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init(null);

		setContentView(R.layout.changecar_view);
		
		MyApplication.getInstance().addActivity(this);

		ser_btn = (Button) findViewById(R.id.change_ser_btn);
		change_his_listview = (ListView) findViewById(R.id.change_listview);
		strEditText = (EditText) findViewById(R.id.change_str);
		endEditText = (EditText) findViewById(R.id.change_end);

		// mSearch is assigned after this listener is registered, but a click can only arrive after
		// onCreate returns, by which time it is set.
		ser_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String start = strEditText.getText().toString();
				String end = endEditText.getText().toString();
				// Blank or whitespace-only fields stop here with a message; the network is checked
				// next, before any search.
				if (start == null || start.trim().equals("") || end == null
						|| end.trim().equals("")) {
					DialogUtil.showMsg(getApplicationContext(), ChangecarActivity.this.getResources().getString(R.string.please_input_start_and_end));
				} else if (!NetworkUtil
						.getNetworkState(getApplicationContext())) {
					DialogUtil.showMsg(getApplicationContext(), ChangecarActivity.this.getResources().getString(R.string.cannot_connect_network));
				} else {
					DialogUtil.showDiag(ChangecarActivity.this);
					MKPlanNode stNode = new MKPlanNode();
					stNode.name = start;
					MKPlanNode enNode = new MKPlanNode();
					enNode.name = end;
					// transitSearch returns before the result arrives, so the history is saved and
					// the list rebuilt now, whether or not the search later finds a route.
					mSearch.transitSearch("增城", stNode, enNode);
					writehis(start, end);
					builtlist();
				}

			}
		});

		mSearch = new MKSearch();
		mSearch.init(mBMapMan, new MySearchListener());
		builtlist();
		clean_btn = (Button) findViewById(R.id.clean_change);
		clean_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				delall();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds from stored history on each resume, so the list shows entries written while the
		// screen was away; on first start this runs after the build in onCreate.
		builtlist();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		mBMapMan.destroy();
		super.onDestroy();
	}

	public void writehis(String str, String end) {
		SharedPreferences hisstrings = ChangecarActivity.this
				.getSharedPreferences("change", Activity.MODE_PRIVATE);
		String value = hisstrings.getString("change", "");
		SharedPreferences.Editor mEditor = hisstrings.edit();
		// The duplicate check matches whole entries: each entry follows the start of the history
		// or a ';'. Names containing ',' or ';' break the later parsing.
		if (!(";" + value).contains(";" + str + "," + end + ";")) {
			// Prepends, so the newest entry comes first: with history a,b; adding c,d stores
			// c,d;a,b;.
			mEditor.putString("change", str + "," + end + ";" + value);
			mEditor.commit();
		}
	}

	public void savefav(String key, String value) {
		SharedPreferences favstrings = ChangecarActivity.this
				.getSharedPreferences("change", Activity.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = favstrings.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	/**
	 * Returns an empty string when the key is missing, blank or not readable as a string, so
	 * callers get no null from here.
	 */
	public String readfav(String key) {
		String get;
		SharedPreferences sharedPreferences = ChangecarActivity.this
				.getSharedPreferences("change", Activity.MODE_PRIVATE);
		try {
			get = sharedPreferences.getString(key, "");
			if (get.equals(null) || get.trim().equals("")) {
				return "";
			} else {
				return get;
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns null when there is no ';', which covers an empty or cleared history. Otherwise split
	 * drops trailing empty strings, so c,d;a,b; gives the two entries c,d and a,b, and the copy
	 * holds the same elements as the split result.
	 */
	public String[] toList(String string) {
		if (string.contains(";")) {
			String[] s = string.split(";");
			String[] ss = new String[s.length];
			for (int kk = 0; kk < s.length; kk++) {
				ss[kk] = s[kk];
			}
			return ss;
		} else
			return null;

	}

	/**
	 * With no entries, sets an adapter over an empty list, which clears the view. Otherwise splits
	 * each entry on ',' into the str and end keys that the row layout and chooseItem read. Any
	 * parse failure is shown to the user as a message instead of propagating.
	 */
	public void builtlist() {

		try {
			if (toList(readfav("change")) == null
					|| toList(readfav("change")).equals("")) {
				List<Map<String, Object>> favMaps = new ArrayList<Map<String, Object>>();
				Map<String, Object> favMap = new HashMap<String, Object>();
				SimpleAdapter adapt = new SimpleAdapter(this, favMaps,
						R.layout.fav_listview, new String[] {
								"nullsting", "nullstr" }, new int[] {
								R.id.sta_text, R.id.end_text });
				change_his_listview.setAdapter(adapt);

			} else {
				List<Map<String, Object>> favMaps = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < toList(readfav("change")).length; i++) {
					// An entry without ',' has no all[1] and throws, which the catch below
					// reports.
					String[] all = toList(readfav("change"))[i].split(",");
					Map<String, Object> favMap = new HashMap<String, Object>();
					favMap.put("str", all[0]);
					favMap.put("end", all[1]);
					favMaps.add(favMap);
				}
				SimpleAdapter adapt = new SimpleAdapter(this, favMaps,
						R.layout.change_hisitem, new String[] { "str", "end" },
						new int[] { R.id.sta_text, R.id.end_text });
				change_his_listview.setAdapter(adapt);
				// Row taps are wired only when there are entries.
				change_his_listview.setOnItemClickListener(chooseItem);

			}

		} catch (Exception e) {
			DialogUtil.showMsg(getApplicationContext(), e.toString());
		}
	}

	public void delall() {
		Builder alertDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.sure_delete))
				.setMessage(
						getResources().getString(
								R.string.are_you_sure_delete_search_note))
				.setPositiveButton(
						getResources().getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// putString with null removes the key, so readfav then returns an
								// empty string and builtlist shows the empty list.
								savefav("change", null);

								builtlist();

							}
						})
				.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
		alertDialog.show();
	}

	/**
	 * getItemAtPosition returns the map built in builtlist, whose str and end values are strings,
	 * so the cast holds. A tap reruns the search for that pair without writing it to history
	 * again.
	 */
	private OnItemClickListener chooseItem = new OnItemClickListener() {
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ListView listView = (ListView) arg0;

			HashMap<String, String> hashmapitem = (HashMap<String, String>) listView
					.getItemAtPosition(arg2);

			String str = hashmapitem.get("str");
			String end = hashmapitem.get("end");
			if (!NetworkUtil.getNetworkState(getApplicationContext())) {
				DialogUtil.showMsg(getApplicationContext(), ChangecarActivity.this.getResources().getString(R.string.donot_connect_network));
			} else {
				DialogUtil.showDiag(ChangecarActivity.this);
				MKPlanNode stNode = new MKPlanNode();
				stNode.name = str;
				MKPlanNode enNode = new MKPlanNode();
				enNode.name = end;
				mSearch.transitSearch("增城", stNode, enNode);

			}
		}
	};

	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			// Closes the progress dialog from the search first, on both the failure and the
			// success path.
			DialogUtil.dismissDiag();
			// 错误号可参考MKEvent中的定义
			if (iError != 0 || result == null) {
				Toast.makeText(getApplicationContext(), ChangecarActivity.this.getResources().getString(R.string.cannot_find_result), Toast.LENGTH_SHORT).show();
				return;
			}
			// Clears the inputs only after a usable result.
			strEditText.setText(null);
			endEditText.setText(null);

			ArrayList<ChangeList> changeLists = new ArrayList<ChangeList>();
			try {
				for (int j = 0; j < result.getNumPlan(); j++) {
					String lineinfo = "";
					MKTransitRoutePlan routePlan = result.getPlan(j);
					ChangeList changeList = new ChangeList();
					// Replaces the underscores in each plan's content with a dash before display.
					changeList.roteplan = result.getPlan(j).getContent()
							.replace("_", "—");
					// 没有线路的方案（只需步行）没有乘车段
					if (routePlan.getNumLines() > 0) {
						MKLine mkline = routePlan.getLine(0);
						lineinfo += "乘坐：" + mkline.getTitle();

						MKPoiInfo mkPoiOn = mkline.getGetOnStop();
						MKPoiInfo mkPoiOff = mkline.getGetOffStop();
						// Segments join with '/'. The first line adds a ride part and a
						// board-and-alight part, and each later line adds a transfer part and its
						// own board-and-alight part, so a two-line plan has four parts.
						lineinfo += "/从" + mkPoiOn.name + "上车，在" + mkPoiOff.name
								+ "下车";
						for (int i = 1; i < routePlan.getNumLines(); i++) {
							mkline = routePlan.getLine(i);
							lineinfo += "/换乘：" + mkline.getTitle();

							mkPoiOn = mkline.getGetOnStop();
							mkPoiOff = mkline.getGetOffStop();
							lineinfo += "/从" + mkPoiOn.name + "上车，在"
									+ mkPoiOff.name + "下车";
						}

					}
					changeList.plandetail = lineinfo;
					changeLists.add(changeList);
				}
				// The detail screen opens only after every plan converts; an exception from any
				// plan is logged and no screen opens.
				Intent intent = new Intent(ChangecarActivity.this,
						ChangecarDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", changeLists);
				intent.putExtras(bundle);
				startActivity(intent);

			} catch (Exception e) {
				Log.i("错误", e.toString());
			}

		}
	}

}
