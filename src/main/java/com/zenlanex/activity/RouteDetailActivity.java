/*
 * Shows one bus route: its name, first and last service times, ordered stations and live bus
 * positions, with buttons to save it as a favourite, switch direction, open a map, refresh, and
 * view company or congestion details. Loading runs as a chain through the single handler: getInfo
 * starts a station request, the STATION case builds roadList and its adapter and then calls
 * getBus, and the BUS case places buses on stations and then posts GET_ROAD_CONGESTION, whose
 * reply tags stations with a type in HAVE_ROAD_CONGESTION. Worker threads and the list adapters
 * receive this handler, and each case reads its result from msg.obj. The fields dir, stationList,
 * roadList and buslist are shared by these steps, so the bus and congestion steps rely on the
 * station step having filled them.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanex.adapter.BusListViewAdapter;
import com.zenlanex.adapter.RouteListViewAdapter;
import com.zenlanex.entity.BusInfo;
import com.zenlanex.entity.CarInfoEx;
import com.zenlanex.entity.Enterprise;
import com.zenlanex.entity.RoadInfo;
import com.zenlanex.entity.SearchRoute;
import com.zenlanex.entity.StationInfo;
import com.zenlanex.entity.StationInfoEx;
import com.zenlanex.thread.GetBusRealInfoByIDThread;
import com.zenlanex.thread.GetCarInfoExByIdThread;
import com.zenlanex.thread.GetCompanyThread;
import com.zenlanex.thread.GetRouteCongestionByIDThread;
import com.zenlanex.thread.GetRouteInfoByIDThread;
import com.zenlanex.util.DialogUtil;
import com.zenlanex.util.MyApplication;
import com.zenlanex.util.NetworkUtil;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;
import com.util.DateConvertor;
import com.util.ObjectUtil;
import com.zenlanex.util.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class RouteDetailActivity extends Activity {
	private TextView headerTitle;
	private SearchRoute route;
	private String routeName;
	private Button favourite, change, tomap, busrefresh;
	private TextView routename, routeInfo;
	private ListView routeListView;
	private TextView numTextView;

	private TextView updateTime_info;
	private String time;
	/**
	 * Direction whose stations are currently shown; "0" keeps the station order and other values
	 * reverse it in buildStationList. It changes only when a non-empty station reply is accepted,
	 * so a failed or empty request for the other direction leaves it as it was.
	 */
	private String dir;
	// 正在请求站点的方向
	private String infoDir;
	private Boolean isfavBoolean;

	/**
	 * One entry per displayed station, in display order; rebuilt from stationList on each accepted
	 * station reply and shared by the route adapter, bus placement, congestion tagging, item
	 * clicks and the map screen.
	 */
	private ArrayList<RoadInfo> roadList;
	private ArrayList<StationInfo> stationList;
	private int[] carmak;
	private ArrayList<BusInfo> buslist;
	private String mapdata = "23.162732,113.362748;23.482058,113.265612;23.423434,113.423423;23.656466,113.123435";
	private static final String TAG = "RouteDetailActivity";

	private RouteListViewAdapter routeListViewAdapter;

	// 用于window弹出框
	private PopupWindow popup;
	private View root;
	private ListView busListView;
	private BusListViewAdapter busListViewAdapter;
	private Button confirmButton;

	/**
	 * Message codes for the handler. GET_ codes start a request and HAVE_ codes carry its result;
	 * in the cases that check it, a null obj is treated as a timeout.
	 */
	public static final int STATION = 1;
	public static final int BUS = 2;
	public static final int ERROR = 3;
	public static final int ENTERPRISE = 4;
	public static final int SHOW_BUSES = 5;
	public static final int GET_CONGESTION = 6;
	public static final int HAVE_CONGESTION = 7;
	public static final int GET_ROAD_CONGESTION = 8;
	public static final int HAVE_ROAD_CONGESTION = 9;

	/**
	 * Created while the activity is constructed, so it runs on the main thread and its cases may
	 * touch views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATION: {
				if (msg.obj == null) { // 这时候 如果网络不通 那么这个msg.obj是空的
					// 处理超时time out
					DialogUtil.dismissDiag();
					DialogUtil.showMsg(getApplicationContext(), getResources()
							.getString(R.string.request_timeout));
					break;
				}
				stationList = (ArrayList<StationInfo>) msg.obj;
				if (stationList.size() == 0) {
					DialogUtil
							.showMsg(
									getApplicationContext(),
									getResources()
											.getString(
													R.string.cannot_search_realation_information));
					DialogUtil.dismissDiag();
				} else {
					// 站点到了才换成所请求的方向
					dir = infoDir;
					// Both prefixes here are eight characters long, and the substring(8) below
					// relies on that to keep only the times, e.g. "上行首末班时间:06:00/22:00" becomes
					// "06:00/22:00".
					if (dir.equals("0")) {
						time = "上行首末班时间:" + route.startTimeUp + "/"
								+ route.endTimeUp;
					} else if (dir.equals("1")) {
						time = "下行首末班时间:" + route.startTimeDown + "/"
								+ route.endTimeDown;
					} else {
						time = "dir=" + dir;
					}

					// 重新设置首末 路站点数
					String str = getString(R.string.route_infos);
					// If the template contains "Time:3", every 3 is replaced by the bare times;
					// otherwise the labelled segment "首末班车时间:3" is replaced by the full time text,
					// prefix included.
					if (str.contains("Time:3")) {
						str = str.replace("3", time.substring(8, time.length()));
					} else {
						str = str.replace("首末班车时间:3", time);
					}
					// 终点、起点从后往前填：填入的文字都在要找的占位符之后，站名里的数字不会被当成占位符
					str = str.replaceFirst("2", Matcher.quoteReplacement(
									stationList.get(stationList.size() - 1).stationName))
							.replaceFirst("1", Matcher.quoteReplacement(stationList.get(0).stationName));
					routeInfo.setText(str);
					// roadList must be rebuilt before the adapter is created, because the new
					// adapter is handed this new list object; the previous adapter would still
					// hold the old one.
					buildStationList();
					routeListViewAdapter = new RouteListViewAdapter(
							RouteDetailActivity.this, handler, roadList, dir);
					routeListView.setAdapter(routeListViewAdapter);
					routeListView.invalidate();
					updateTime_info.setText(getString(R.string.refresh_time)
							+ DateConvertor.getTimestampString());

					// Buses are requested only after the stations are in place, because
					// addBusIntoRoadList matches buses against roadList entries.
					getBus();

				}
				break;
			}
			case BUS: {
				if (msg.obj == null) { // 这时候 如果网络不通 那么这个msg.obj是空的
					// 处理超时
					DialogUtil.dismissDiag();
					DialogUtil.showMsg(getApplicationContext(), getResources()
							.getString(R.string.request_timeout));
					updateTime_info.setText("");
					break;
				}
				buslist = (ArrayList<BusInfo>) msg.obj;
				// An empty bus list still goes through addBusIntoRoadList, which clears buses left
				// from the last refresh, so stale buses disappear from the list.
				if (buslist.size() == 0) {
					DialogUtil.dismissDiag();
					DialogUtil
							.showMsg(
									getApplicationContext(),
									stationList.get(0).stationName
											+ "-->"
											+ stationList.get(
													stationList.size() - 1).stationName
											+ "\n"
											+ getString(R.string.tip_nocars));
					addBusIntoRoadList();
					routeListViewAdapter.notifyDataSetChanged();
					updateTime_info.setText(getString(R.string.refresh_time)
							+ DateConvertor.getTimestampString());
					DialogUtil.dismissDiag();
				} else {

					addBusIntoRoadList();
					routeListViewAdapter.notifyDataSetChanged();
					updateTime_info.setText(getString(R.string.refresh_time)
							+ DateConvertor.getTimestampString());
					DialogUtil.dismissDiag();

				}
				// Reached from both branches, but not after a timeout, which breaks out earlier.
				// route is carried as the message object so GET_ROAD_CONGESTION can read its id.
				handler.sendMessage(obtainMessage(GET_ROAD_CONGESTION, route));
				break;
			}
			case GET_ROAD_CONGESTION: {
				SearchRoute sr = (SearchRoute) msg.obj;
				// Uses the current dir, which at this point matches the stations just shown.
				GetRouteCongestionByIDThread thread = new GetRouteCongestionByIDThread(
						handler, RouteDetailActivity.this, sr.getRouteId(),
						dir);
				thread.start();
				break;
			}
			case HAVE_ROAD_CONGESTION: {
				if (msg.obj == null) {
					DialogUtil.showMsg(getApplicationContext(),
							"GET_ROAD_CONGESTION "
									+ getString(R.string.request_timeout));
					break;
				}
				ArrayList<StationInfoEx> siList = (ArrayList<StationInfoEx>) msg.obj;
				// Stations are indexed by id so each reported type needs one lookup; if two
				// stations share an id, the later one in roadList is the one updated.
				Map<String, RoadInfo> roadMap = new HashMap<String, RoadInfo>();
				for (int i = 0; i < roadList.size(); i++) {
					RoadInfo ri = roadList.get(i);
					roadMap.put(ri.getStationId(), ri);
				}
				for (int i = 0; i < siList.size(); i++) {
					StationInfoEx sie = siList.get(i);
					// Entries with an empty type and ids not on this route are skipped, so a
					// station keeps any type set by an earlier reply.
					if (TextUtils.isEmpty(sie.getType())) {
						continue;
					}
					RoadInfo ri = roadMap.get(sie.getStationId());
					if (ri != null) {
						ri.getStationInfo().setType(sie.getType());
					}
				}
				routeListViewAdapter.notifyDataSetChanged();
				break;
			}
			case ERROR: {
				// Concatenating with "" lets a null obj show as the text "null" instead of
				// throwing.
				Toast.makeText(RouteDetailActivity.this, "" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case ENTERPRISE: {
				// The dialog is closed before the null check, so it closes on timeout as well as
				// on success.
				DialogUtil.dismissDiag();
				if (msg.obj == null) {
					DialogUtil.showMsg(getApplicationContext(), getResources()
							.getString(R.string.request_timeout));
					updateTime_info.setText("");
					break;
				}
				Enterprise enterprise = (Enterprise) msg.obj;
				Intent intent = new Intent(RouteDetailActivity.this,
						EnterpriseInfoActivity.class);
				intent.putExtra("ENTERPRISE", enterprise);
				startActivity(intent);
				break;
			}
			case SHOW_BUSES: {
				// This local list shadows the buslist field, so showing a popup leaves the buses
				// placed on the route untouched.
				ArrayList<BusInfo> buslist = (ArrayList<BusInfo>) msg.obj;
				initPupopWindow(buslist);
				popup.showAtLocation(routeListView, Gravity.CENTER, 0, 0);
				break;
			}
			case GET_CONGESTION: {
				String licenseNo = (String) msg.obj;
				// The network is checked first so that no loading dialog is opened when offline;
				// the dialog opened here is closed in HAVE_CONGESTION.
				if (!NetworkUtil
						.getNetworkState(RouteDetailActivity.this
								.getApplicationContext())) {
					DialogUtil
							.showMsg(RouteDetailActivity.this
									.getApplicationContext(),
									getResources()
											.getString(
													R.string.cannot_connect_network));
				} else {
					DialogUtil.showDiag(RouteDetailActivity.this);
					GetCarInfoExByIdThread getCarInfoExByIdthread = new GetCarInfoExByIdThread(
							handler, RouteDetailActivity.this, licenseNo);
					getCarInfoExByIdthread.start();
				}
				break;
			}
			case HAVE_CONGESTION: {
				DialogUtil.dismissDiag();
				if (msg.obj == null) { // 这时候 如果网络不通 那么这个msg.obj是空的
					// 处理超时
					DialogUtil.showMsg(getApplicationContext(), getResources()
							.getString(R.string.request_timeout));
					break;
				}
				CarInfoEx carInfoEx = (CarInfoEx) msg.obj;
				XLog.d(TAG, carInfoEx.toString());
				Intent intent = new Intent(RouteDetailActivity.this,
						CongestionInfoActivity.class);
				intent.putExtra("CarInfoEx", carInfoEx);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Shared by the four bottom buttons and dispatched on the clicked view's id.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.favourite:
				try {
					// A failure while saving is printed and swallowed, so no success message
					// appears in that case.
					writeFav(route);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.change:
				// dir changes only when the STATION case gets the stations of the other direction.
				getInfo(route.routeId, changeDir(dir));
				break;
			case R.id.tomap:
				try {
					to_map();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.busrefresh:
				// If stations are already loaded, only buses are refreshed. Otherwise the station
				// request runs, and its reply triggers the bus request. getInfo shows its own dialog.
				if (stationList != null && stationList.size() > 0) {
					DialogUtil.showDiag(RouteDetailActivity.this);
					getBus();
				} else {
					getInfo(route.routeId, dir);
				}
				break;
			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener routeListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Only the station name is passed on, together with a "class" tag naming this screen
			// as the caller.
			String item = roadList.get(arg2).getStationName();

			Intent intent = new Intent(RouteDetailActivity.this,
					StationDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("class", "routeDetailActivity");
			bundle.putString("station", item);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.routedeatil_view);
		MyApplication.getInstance().addActivity(this);
		headerTitle = (TextView) findViewById(R.id.title);
		headerTitle.setText(getResources().getString(
				R.string.route_information));
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView right = (TextView) findViewById(R.id.right);
		right.setText(getString(R.string.company_introduction));
		right.setVisibility(View.VISIBLE);
		// Looks up the route's company; the loading dialog shown here is closed in the ENTERPRISE
		// case.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil
						.getNetworkState(RouteDetailActivity.this
								.getApplicationContext())) {
					DialogUtil.showMsg(RouteDetailActivity.this
							.getApplicationContext(), getResources().getString(
							R.string.cannot_connect_network));
				} else {
					DialogUtil.showDiag(RouteDetailActivity.this);
					GetCompanyThread thread = new GetCompanyThread(handler,
							RouteDetailActivity.this, route.getCompanyId());
					thread.start();
				}
			}
		});

		routename = (TextView) findViewById(R.id.routename);
		routeInfo = (TextView) findViewById(R.id.routeinfo);
		routeListView = (ListView) findViewById(R.id.routelistview);
		routeListView.setOnItemClickListener(routeListItemClickListener);
		numTextView = (TextView) findViewById(R.id.num);
		updateTime_info = (TextView) findViewById(R.id.updateTime_info);

		routeInfo.setText("");
		updateTime_info.setText("");

		// 为 route 变量赋值
		Intent temp = getIntent();
		// The activity needs a serialized SearchRoute under "route" in its launch extras.
		route = (SearchRoute) temp.getExtras().getSerializable("route");
		dir = route.getDir();
		// This shorter label is set from the route's own direction; the STATION case overwrites
		// time once stations arrive.
		if ("0".equals(dir)) {
			time = "首末班时间：" + route.startTimeUp + "/" + route.endTimeUp;
		} else if ("1".equals(dir)) {
			time = "首末班时间：" + route.startTimeDown + "/" + route.endTimeDown;
		} else {
			time = "dir=" + dir;
		}
		routename.setText(route.routeName);
		// 关联组件与事件监听器

		favourite = (Button) findViewById(R.id.favourite);
		change = (Button) findViewById(R.id.change);
		tomap = (Button) findViewById(R.id.tomap);
		busrefresh = (Button) findViewById(R.id.busrefresh);
		favourite.setOnClickListener(buttonClickListener);
		change.setOnClickListener(buttonClickListener);
		tomap.setOnClickListener(buttonClickListener);
		busrefresh.setOnClickListener(buttonClickListener);

		// Starts the loading chain for the route's initial direction.
		getInfo(route.routeId, dir);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取线路站点信息
	 * 
	 * @param id
	 * @param direction
	 */
	void getInfo(String id, String direction) {
		// infoDir is recorded only when a request actually starts, and dir stays unchanged until
		// the STATION case accepts the reply; when offline, only the message is shown.
		if (!NetworkUtil.getNetworkState(this.getApplicationContext())) {
			DialogUtil.showMsg(this.getApplicationContext(), getResources()
					.getString(R.string.cannot_connect_network));
		} else {
			DialogUtil.showDiag(this);
			infoDir = direction;
			GetRouteInfoByIDThread thread = new GetRouteInfoByIDThread(handler,
					RouteDetailActivity.this, id, direction);
			thread.start();
		}
	}

	/**
	 * 获取线路实时公交信息
	 */
	public void getBus() {
		// When offline, the loading dialog opened by getInfo or the refresh button is dismissed
		// here, because no reply will come to close it. The request uses the current dir, so it
		// must follow a station reply for that direction.
		if (!NetworkUtil.getNetworkState(this.getApplicationContext())) {
			DialogUtil.dismissDiag();
			DialogUtil.showMsg(this.getApplicationContext(), getResources()
					.getString(R.string.cannot_connect_network));
		} else {
			new GetBusRealInfoByIDThread(handler, RouteDetailActivity.this,
					route.routeId, dir).start();

		}
	}

	/**
	 * 跳转至地图界面
	 */
	public void to_map() {
		// Passes the lists and direction from the last accepted station and bus replies to the map
		// screen.
		Intent intent = new Intent(this, RouteMapActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("roadList", roadList);
		bundle.putString("class", "routeDetailActivity");
		bundle.putSerializable("stations", stationList);
		bundle.putString("dir", dir);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Favourites are kept as one serialized list under key "fav" in the private "fav" preferences;
	 * an empty or blank value yields a new empty list.
	 */
	public ArrayList<SearchRoute> getFav() {
		SharedPreferences fav = getSharedPreferences("fav", MODE_PRIVATE);
		String favstring = fav.getString("fav", "");
		ArrayList<SearchRoute> lst = new ArrayList<SearchRoute>();
		if (!favstring.equals(null) && !favstring.trim().equals("")) {
			lst = (ArrayList<SearchRoute>) ObjectUtil.getObject(favstring);
		}
		return lst;
	}

	/**
	 * Routes are matched by routeId: an existing entry is replaced in place, keeping its position,
	 * and otherwise the route is appended. E.g. with [A, B] saved, saving B again keeps [A, B]
	 * with B's newest data, and saving C gives [A, B, C]. The whole list is rewritten on every
	 * call, and commit stores it before the success message. A null route does nothing.
	 */
	public void writeFav(SearchRoute route) {

		if (route != null) {
			boolean flag = false;
			ArrayList<SearchRoute> lst = getFav();
			int size = lst.size();
			int i = 0;
			for (i = 0; i < size; i++) {
				if (lst.get(i).routeId.equals(route.routeId)) {
					flag = true;
					break;
				}
			}
			if (flag) {
				lst.set(i, route);
			} else
				lst.add(route);

			SharedPreferences fav = getSharedPreferences("fav", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = fav.edit();
			mEditor.putString("fav", ObjectUtil.getBASE64String(lst)).commit();
			DialogUtil.showMsg(getApplicationContext(),
					getResources().getString(R.string.success_collect));
		}

	}

	/**
	 * "1" gives "0"; any other value, including "0", null or an unknown code, gives "1".
	 */
	public String changeDir(String s) {
		if ("1".equals(s)) {
			return "0";
		} else {
			return "1";
		}
	}

	public void busOnTheWayBuilder() {
	}

	/**
	 * Builds roadList in display order: for dir "0" the stations keep their reply order, and for
	 * any other dir they are reversed, e.g. [A, B, C] becomes C, B, A. stationList itself stays in
	 * reply order, so the first and last stations used in the header text are taken before this
	 * reversal.
	 */
	public void buildStationList() {
		ArrayList<StationInfo> tmpStationList = new ArrayList<StationInfo>();
		StationInfo stationInfo;
		if (dir.equals("0")) {// 上行
			for (int i = 0; i <= stationList.size() - 1; i++) {
				tmpStationList.add(stationList.get(i));
			}

		} else {// 下行
			for (int i = stationList.size() - 1; i >= 0; i--) {
				tmpStationList.add(stationList.get(i));
			}
		}
		roadList = new ArrayList<RoadInfo>();
		for (int i = 0; i < tmpStationList.size(); i++) {
			stationInfo = tmpStationList.get(i);
			String stationName = stationInfo.stationName;
			RoadInfo roadInfo = new RoadInfo(stationInfo);
			roadList.add(roadInfo);
		}
	}

	/**
	 * Clears every station's buses first, so each call reflects only the latest buslist. Buses are
	 * matched to stations by current station id, and buses with no id or with an id not on this
	 * route are dropped. A status equal to "true", ignoring case, adds the bus with addEntryBus;
	 * any other status uses addOnBus.
	 */
	public void addBusIntoRoadList() {
		// An empty route has no station to place buses on.
		if (roadList.isEmpty()) {
			return;
		}
		Map<String, RoadInfo> roadMap = new HashMap<String, RoadInfo>();
		for (int i = 0; i < roadList.size(); i++) {
			RoadInfo ri = roadList.get(i);
			ri.clearBuses();
			roadMap.put(ri.getStationId(), ri);
		}
		for (int j = 0; j < buslist.size(); j++) {
			BusInfo bus = buslist.get(j);
			if (TextUtils.isEmpty(bus.getCurStationId())) {
				continue;
			}
			RoadInfo ri = roadMap.get(bus.getCurStationId());
			if (ri != null) {
				if ("true".equals(bus.getStatus().toLowerCase())) {
					ri.addEntryBus(bus);
				} else {
					ri.addOnBus(bus);
				}
			}
		}
	}

	/**
	 * 初始化popupwindow弹出框
	 */
	private void initPupopWindow(ArrayList<BusInfo> busList) {
		// The popup and its views are built on the first call and then reused; later calls only
		// hand the new bus list to the existing adapter. Tapping the background layout or the
		// confirm button dismisses it.
		if (root == null) {
			root = LayoutInflater.from(this).inflate(R.layout.businfo_list,
					null);
			popup = new PopupWindow(root);
			popup.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ColorDrawable dw = new ColorDrawable(0x40000000);
			popup.setBackgroundDrawable(dw);
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			busListView = (ListView) root.findViewById(R.id.businfo_listview);
			busListViewAdapter = new BusListViewAdapter(this, handler, busList);
			busListView.setAdapter(busListViewAdapter);
			busListView.invalidate();
			// 注册点击popup window
			LinearLayout popupBG = (LinearLayout) root
					.findViewById(R.id.buslist_bg_layout);
			popupBG.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});

			confirmButton = (Button) root.findViewById(R.id.businfo_confirm);
			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popup.dismiss();
				}

			});
		} else {
			busListViewAdapter.setList(busList);
			busListViewAdapter.notifyDataSetChanged();
		}

	}

}
