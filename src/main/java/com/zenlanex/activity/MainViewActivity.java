/*
 * Shows a home grid of six entries, each opening another screen chosen by its grid position.
 * itemName and imageRes are parallel arrays whose index is the position tested in
 * GridViewItemOnClick. The back key asks for confirmation before ending the whole app.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainViewActivity extends Activity {
	private GridView mGridView;
	/**
	 * Same length and order as imageRes. The index is the position the click switch tests, so
	 * adding an entry needs a matching new case.
	 */
	private String[] itemName = { "实时公交", "周边搜索", "路线规划", "我的收藏", "我的位置","关于我们"};
	private int[] imageRes = { R.drawable.bg_realtime, R.drawable.bg_poi,
			R.drawable.bg_plan, R.drawable.bg_fav, R.drawable.bg_loc,
			R.drawable.abouus};
	private Button about_btn;
	private Button bus_btn; // 实时公交
	private Button poi_btn; // 周边搜索
	private Button plan_btn; // 路线规划
	private Button myfav_btn; // 我的收藏
	private Button location_btn; // 我的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		MyApplication.getInstance().addActivity(this);

		// 将GridView中的数据进行绑定
		mGridView = (GridView) findViewById(R.id.MyGridView);
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0, len = itemName.length; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTextView", itemName[i]);
			map.put("ItemImageView", imageRes[i]);
			data.add(map);
		}

		// Each map's ItemImageView and ItemTextView keys are bound to the views with those ids in
		// gridviewitem.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.gridviewitem, new String[] { "ItemImageView",
						"ItemTextView" }, new int[] { R.id.ItemImageView,
						R.id.ItemTextView });
		mGridView.setAdapter(simpleAdapter);

		mGridView.setAdapter(simpleAdapter);

		mGridView.setOnItemClickListener(new GridViewItemOnClick());

	}

	public class GridViewItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions follow itemName: 0 opens the tabbed MainActivity and 5 opens the about
			// screen.
			switch (position) {
			case 0: {
				Intent intent = new Intent(MainViewActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
				break;
			case 1: {
				Intent intent = new Intent(MainViewActivity.this,
						PoiSearchActivity.class);
				startActivity(intent);
			}
				break;
			case 2: {
				Intent intent = new Intent(MainViewActivity.this,
						RoutePlanActivity.class);
				startActivity(intent);
			}
				break;
			case 3: {
				Intent intent = new Intent(MainViewActivity.this,
						FavouriteActivity.class);
				Bundle bundle = new Bundle();
				// Only the favourites entry passes extra data, with MENU set to need.
				bundle.putString("MENU", "need");
				intent.putExtras(bundle);
				startActivity(intent);
			}
				break;
			case 4: {
				Intent intent = new Intent(MainViewActivity.this,
						LocationActivity.class);
				startActivity(intent);
			}
				break;
			case 5:{
				Intent intent=new Intent(MainViewActivity.this,AboutActivity.class);
				startActivity(intent);
			}
				break;
			}
		}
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

	@Override
	public void onBackPressed() {
		// Back does not call super, so the screen stays open unless the user confirms. Confirming
		// calls MyApplication's exit and then ends the process, while the negative button only
		// closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("确认退出吗？")
				.setIcon(R.drawable.logo_realtime_mini)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MyApplication.getInstance().exit();
								// 杀死自身进程
								System.gc();
								System.exit(0);
							}
						})
				.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

}
