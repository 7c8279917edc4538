/*
 * Searches places by keyword within the city saved under "CityName" in the "Location" preferences
 * and marks one page of results on the map. A typed search and a finished voice input both go
 * through searchButtonProcess, which resets the page to 0. The next button asks for the following
 * page of the same search. Results arrive asynchronously in MySearchListener.onGetPoiResult, which
 * replaces the map's overlays with that page's markers. The other search callbacks are left empty.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zenlanex.util.MyApplication;
import com.zenlanex.util.ifly.JsonParser;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 周边搜索：在当前城市检索关键字(输入或语音)，结果标在地图上，可翻页
 */
public class PoiSearchActivity extends Activity {
	private MapView mMapView = null;
	private MKSearch mSearch = null;
	private EditText searchkey;
	/**
	 * "Location"中保存的城市
	 */
	private String cityName;
	/**
	 * 当前页，新检索从0开始
	 */
	private int load_Index = 0;
	private RecognizerDialog iatDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GPSApplication app = (GPSApplication) getApplication();
		// The manager is stored on GPSApplication and created only when absent, so the search
		// below and the map share it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new GPSApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_poisearch);
		MyApplication.getInstance().addActivity(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.getController().setZoom(14);
		// cityName is null when no city was saved, and it is passed to the search unchanged.
		cityName = getSharedPreferences("Location", MODE_PRIVATE).getString("CityName", null);

		mSearch = new MKSearch();
		// The search is tied to the shared manager and delivers every result to MySearchListener.
		mSearch.init(app.mBMapManager, new MySearchListener());
		searchkey = (EditText) findViewById(R.id.searchkey);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchButtonProcess();
			}
		});
		findViewById(R.id.map_next_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pre-increment: the first press after a new search asks for page 1, the next for
				// page 2.
				mSearch.goToPoiPage(++load_Index);
			}
		});

		// The init result code is ignored.
		iatDialog = new RecognizerDialog(this, new InitListener() {
			@Override
			public void onInit(int code) {
			}
		});
		findViewById(R.id.btn_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 识别结果是追加的，先清空
				searchkey.setText(null);
				// The listener is attached on every press, just before the dialog shows.
				iatDialog.setListener(recognizerDialogListener);
				iatDialog.show();
			}
		});
	}

	/**
	 * 从第0页检索输入框的关键字
	 */
	private void searchButtonProcess() {
		// The key is trimmed, so whitespace-only input counts as empty and shows the hint toast.
		String key = searchkey.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(this, getString(R.string.poi_input_word), Toast.LENGTH_SHORT).show();
			return;
		}
		// A new keyword always restarts at page 0, so the next button continues through the new
		// results.
		load_Index = 0;
		mSearch.poiSearchInCity(cityName, key);
	}

	/**
	 * 听写监听器：结果追加到输入框，最后一段到达后检索
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial result is parsed from its JSON string and appended. The cursor moves to
			// the end so later text follows it.
			searchkey.append(JsonParser.parseIatResult(results.getResultString()));
			searchkey.setSelection(searchkey.length());
			// Searching only on the last segment makes the search use the complete phrase.
			if (isLast) {
				searchButtonProcess();
			}
		}

		public void onError(SpeechError error) {
			// An error only shows a toast. Text already recognized stays in the box.
			Toast.makeText(PoiSearchActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
		}
	};

	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int iError) {
			// A non-zero error, a null result and an empty page all show the same not-found toast
			// and leave the previous markers in place.
			if (iError != 0 || res == null || res.getCurrentNumPois() == 0) {
				Toast.makeText(PoiSearchActivity.this, getString(R.string.plan_not_found), Toast.LENGTH_LONG).show();
				return;
			}
			// 本页地点作为带名称的标注，地图中心移到第一个
			Drawable mark = getResources().getDrawable(R.drawable.position_normal);
			ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(mark, mMapView);
			ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
			// Each marker takes the place name as its title and the address as its snippet.
			for (MKPoiInfo info : res.getAllPoi()) {
				items.add(new OverlayItem(info.pt, info.name, info.address));
			}
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(overlay);
			overlay.addItem(items);
			// get(0) exists because empty pages returned earlier.
			mMapView.getController().setCenter(res.getAllPoi().get(0).pt);
			mMapView.refresh();
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int iError) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int iError) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int iError) {
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity finishes its own teardown.
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
