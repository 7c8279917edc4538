/*
 * Searches bus routes by name and keeps a history of the routes the user opened. A search click
 * checks the input and the network, shows a progress dialog and starts SearchRouteThread, which
 * reports back through handler. The handler closes the dialog and offers the found routes in a
 * pick list. A pick from that list and a tap on the history list both go through openRoute.
 * openRoute rewrites the history, which is stored as a Base64 string under key "his" in
 * preferences file "his", then rebuilds the list and starts RouteDetailActivity.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.util.ObjectUtil;
import com.zenlanex.adapter.RouteHistoryListAdapter;
import com.zenlanex.entity.SearchRoute;
import com.zenlanex.thread.SearchRouteThread;
import com.zenlanex.util.DialogUtil;
import com.zenlanex.util.MyApplication;
import com.zenlanex.util.NetworkUtil;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;

/**
 * 线路查询：输入线路名称查询，选择线路后打开线路详情；打开过的线路保存在 "his" 中作为查询历史
 */
public class RouteActivity extends Activity {

	private EditText routeInput;
	private ListView hisListView;
	private ArrayList<SearchRoute> hisList;

	/**
	 * Created while the activity is built, so messages from the background search are handled on
	 * the main thread, where views may be touched. Case 1 tells null from empty: null shows the
	 * request_timeout message and an empty list shows the no-route message.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				DialogUtil.dismissDiag();
				// routes is final so the dialog listener can index it by the picked row: picking
				// the second name (which = 1) opens routes.get(1).
				final ArrayList<SearchRoute> routes = (ArrayList<SearchRoute>) msg.obj;
				if (routes == null) {
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.request_timeout));
				} else if (routes.size() == 0) {
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.cannot_search_realation_route));
				} else {
					// 列出查到的线路供选择
					String[] names = new String[routes.size()];
					for (int i = 0; i < routes.size(); i++) {
						names[i] = routes.get(i).getRouteName();
					}
					new AlertDialog.Builder(RouteActivity.this)
							.setTitle(getString(R.string.please_choose_route))
							.setItems(names, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									openRoute(routes.get(which));
								}
							}).show();
				}
				break;
			}
			case 3: {
				// Prefixing an empty string turns any object into text, and a null obj into
				// "null".
				DialogUtil.showMsg(getApplicationContext(), "" + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_view);
		MyApplication.getInstance().addActivity(this);

		routeInput = (EditText) findViewById(R.id.route_input);
		hisListView = (ListView) findViewById(R.id.his_listView);

		findViewById(R.id.btn_route_searsh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = routeInput.getText().toString().trim();
				if (name.length() == 0) {
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.please_input_route_name));
				} else if (!NetworkUtil.getNetworkState(getApplicationContext())) {
					DialogUtil.showMsg(getApplicationContext(), getString(R.string.cannot_connect_network));
				} else {
					DialogUtil.showDiag(RouteActivity.this);
					new SearchRouteThread(handler, RouteActivity.this, name, 1).start();
				}
			}
		});
		findViewById(R.id.btn_clean_his).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(RouteActivity.this)
						.setMessage(getString(R.string.are_you_sure_delete_history_note))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// With the key gone, getHis returns an empty list, so buildHisList
								// shows an empty history.
								getSharedPreferences("his", MODE_PRIVATE).edit().remove("his").commit();
								buildHisList();
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
		hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// hisList is the same object handed to the adapter in buildHisList, so position
				// maps straight to the row shown.
				openRoute(hisList.get(position));
			}
		});
		buildHisList();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 记入历史（最新的在前，同一线路只留一条）并打开线路详情
	 */
	void openRoute(SearchRoute route) {
		ArrayList<SearchRoute> lst = getHis();
		// Walks backwards so that removing an entry does not shift entries not yet checked.
		// Example: with history [A, B, C], opening B gives [B, A, C].
		for (int i = lst.size() - 1; i >= 0; i--) {
			if (lst.get(i).routeId.equals(route.routeId)) {
				lst.remove(i);
			}
		}
		lst.add(0, route);
		// commit writes before it returns, so buildHisList right after reads the new history.
		getSharedPreferences("his", MODE_PRIVATE).edit().putString("his", ObjectUtil.getBASE64String(lst)).commit();
		buildHisList();

		Intent intent = new Intent(this, RouteDetailActivity.class);
		intent.putExtra("route", route);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	ArrayList<SearchRoute> getHis() {
		// A missing key reads as the empty string. A blank value and a null from
		// ObjectUtil.getObject both end as an empty list, so callers never get null.
		String his = getSharedPreferences("his", MODE_PRIVATE).getString("his", "");
		ArrayList<SearchRoute> lst = null;
		if (his.trim().length() > 0) {
			lst = (ArrayList<SearchRoute>) ObjectUtil.getObject(his);
		}
		return lst == null ? new ArrayList<SearchRoute>() : lst;
	}

	void buildHisList() {
		hisList = getHis();
		// A new adapter is set each time because hisList is replaced by a new object on every
		// call.
		hisListView.setAdapter(new RouteHistoryListAdapter(this, hisList));
	}
}
