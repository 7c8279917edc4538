/*
 * Shows one bus line on a Baidu map, with its route line, station markers and the buses reported
 * near each station. onCreate reuses or creates the map manager kept on the application object,
 * then reads the road list, station list and direction from the Intent extras. buildStationPoints
 * converts each WGS84 coordinate to Baidu coordinates and fills three marker layers (stations, the
 * entry list and the on list). It also builds a custom route through the station points. The
 * lifecycle methods pass pause, resume and destroy to the map view and to Umeng analytics.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenlanex.entity.BusInfo;
import com.zenlanex.entity.RoadInfo;
import com.zenlanex.entity.StationInfo;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RouteMapActivity extends Activity{
	/**
	 * Taken from the application object, so each instance of this screen shares one map manager.
	 */
	public BMapManager mBMapMan = null;
	public MapView mMapView = null;
	private PopupOverlay           pop  = null;
	/**
	 * Direction flag from the extras: "0" keeps the road order; any other value reverses it before
	 * drawing.
	 */
	private String dir;
	/**
	 * Current traffic-layer state; the header's right button flips it.
	 */
	protected boolean isShowTraffic=false;
	
	private ArrayList<RoadInfo> roadlist;
	private ArrayList<StationInfo> stationList;
	private TextView headerTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The manager is created and initialised only while the application field is still null,
		// so later visits reuse it. It must exist before setContentView inflates the MapView.
		GPSApplication app = (GPSApplication)this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new GPSApplication.MyGeneralListener());
		}
		mBMapMan=app.mBMapManager;
		
		setContentView(R.layout.routemap_view);
		
		MyApplication.getInstance().addActivity(this);
		headerTitle = (TextView) findViewById(R.id.title);
		headerTitle.setText(getResources().getString(R.string.route_map));
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		TextView right=(TextView) findViewById(R.id.right);
		right.setText(getString(R.string.live_traffic));
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The assignment flips the flag first and passes the new value, so the first tap
				// turns traffic on.
				mMapView.setTraffic(isShowTraffic=!isShowTraffic);
			}
		});
		Intent mIntent = getIntent();  
		Bundle mBundle = mIntent.getExtras();  
		// getExtras() must not be null and both lists must be present. A missing list makes
		// buildStationPoints throw, and the catch below would leave the map without overlays.
		roadlist = (ArrayList<RoadInfo>) mBundle.getSerializable("roadList");
		stationList = (ArrayList<StationInfo>) mBundle.getSerializable("stations");
		dir = mBundle.getString("dir");
		//创建 弹出泡泡图层
        pop = new PopupOverlay(mMapView,new PopupClickListener() {
            public void onClickedPopup(int index){
            }
        });
		// Any exception while building overlays (bad coordinate text, empty list, null direction)
		// is only printed. The activity stays open with whatever overlays were added before the
		// failure.
		try {
			buildStationPoints(stationList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
     
    /**
     * Station positions come from roadlist, one per road entry, while the array is sized from
     * stationList. Each road's entry-list and on-list buses become markers in their own layers.
     */
    private void buildStationPoints(ArrayList<StationInfo> stationList) {
    	GeoPoint[] points = new GeoPoint[stationList.size()];
    	Drawable mark = getResources().getDrawable(R.drawable.bus_station);
    	Drawable mark_leave = getResources().getDrawable(R.drawable.bus_leave);
    	Drawable mark_on = getResources().getDrawable(R.drawable.bus_on);
    	
        ArrayList<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();
        ArrayList<OverlayItem> overlayItemList_leave = new ArrayList<OverlayItem>();
        ArrayList<OverlayItem> overlayItemList_on = new ArrayList<OverlayItem>();
        
        // For example, with dir "1" and roads A, B, C the loop builds C, B, A, so points[0]
        // becomes C's station.
        if(!dir.equals("0")){
        	ArrayList<RoadInfo> tmp = new ArrayList<RoadInfo>();
        	for (int i = roadlist.size()-1; i >= 0; i--) {
        		tmp.add(roadlist.get(i));
        	}
        	roadlist=tmp;
        }
		for (int i= 0 ; i<roadlist.size() ; i++) {
			StationInfo stationInfo = roadlist.get(i).getStationInfo();
			// Degrees are scaled to micro-degrees as GeoPoint expects. For example, "31.2304"
			// becomes about 31230400, and the int cast truncates any fraction.
			int latitude_I = (int)(Float.parseFloat(stationInfo.getLatitude())*1E06);
			int longtitude_I = (int)(Float.parseFloat(stationInfo.getLongitude())*1E06);
    		// Converted from WGS84 to Baidu coordinates so the markers line up with the Baidu map
    		// tiles.
    		points[i] = CoordinateConvert.fromWgs84ToBaidu (new GeoPoint(latitude_I, longtitude_I));
       		OverlayItem overlayItem = new OverlayItem(points[i], stationInfo.getStationName(), stationInfo.getStationId());
       		overlayItem.setAnchor(1);
       		overlayItemList.add(overlayItem);

			if(roadlist.get(i).getEntryListNum()>0)
				for (int j= 0 ; j < roadlist.get(i).getEntryListNum() ; j++) {
					// The bus's toString() becomes the marker title shown by onTap, and its car id
					// becomes the snippet.
					BusInfo entry = roadlist.get(i).getEntryList().get(j);
					int latitude_leave = (int)(Float.parseFloat(entry.getLatitude())*1E06);
					int longtitude_leave = (int)(Float.parseFloat(entry.getLongitude())*1E06);
					OverlayItem overlayItem_leave = new OverlayItem(CoordinateConvert.
							fromWgs84ToBaidu(new GeoPoint(latitude_leave, longtitude_leave)), entry.toString(), entry.getCarId());
					overlayItem_leave.setAnchor(2);
		       		overlayItemList_leave.add(overlayItem_leave);
				}
			if(roadlist.get(i).getOnListNum()>0)
				for (int j= 0 ; j < roadlist.get(i).getOnListNum() ; j++) {
					BusInfo entry = roadlist.get(i).getOnList().get(j);
					int latitude_on = (int)(Float.parseFloat(entry.getLatitude())*1E06);
					int longtitude_on = (int)(Float.parseFloat(entry.getLongitude())*1E06);
					OverlayItem overlayItem_on = new OverlayItem(CoordinateConvert.
							fromWgs84ToBaidu(new GeoPoint(latitude_on, longtitude_on)), entry.toString(), entry.getCarId());
					overlayItem_on.setAnchor(2);
		       		overlayItemList_on.add(overlayItem_on);
				}
		}
		   
        mMapView.setBuiltInZoomControls(true);
        MapController mMapController=mMapView.getController();
     // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
        mMapController.setCenter(points[0]);
        mMapController.setZoom(16);
     // 设置地图zoom级别
        
        MKRoute mkRoute = new MKRoute();
        // The first and last array points act as the route's start and end, and every point is
        // passed as the path.
        mkRoute.customizeRoute(points[0], points[points.length - 1], points);
        
        RouteOverlay routeOverlay = new RouteOverlay(this, mMapView);
        routeOverlay.setData(mkRoute);

        MyIteminizedOverlay myIteminizedOverlay_station = new MyIteminizedOverlay(mark, mMapView);
        // Clearing first leaves exactly these four overlays in the list: the route, then stations,
        // then entry buses, then on buses.
        mMapView.getOverlays().clear();
	    mMapView.getOverlays().add(routeOverlay);
        mMapView.getOverlays().add(myIteminizedOverlay_station);
        MyIteminizedOverlay itemOverlay_leave = new MyIteminizedOverlay(mark_leave, mMapView);
        mMapView.getOverlays().add(itemOverlay_leave);
        MyIteminizedOverlay itemOverlay_on = new MyIteminizedOverlay(mark_on, mMapView);
        mMapView.getOverlays().add(itemOverlay_on);
        
        myIteminizedOverlay_station.addItem(overlayItemList);
        itemOverlay_on.addItem(overlayItemList_on);
        itemOverlay_leave.addItem(overlayItemList_leave);
        // refresh() is called after all items are added so the new markers are drawn.
        mMapView.refresh();
    }
  
    /**
     * Marker layer in which each tap on an item shows that item's title as a short Toast.
     */
    class MyIteminizedOverlay extends ItemizedOverlay<OverlayItem>  {

		public MyIteminizedOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		@Override
		public ArrayList<OverlayItem> getAllItem() {
			return super.getAllItem();
		}

		@Override
		protected boolean onTap(int index){
			System.out.println("item onTap: "+index);
	        Toast.makeText(RouteMapActivity.this, getItem(index).getTitle(), Toast.LENGTH_SHORT).show();
			// Returning true marks the item tap as handled.
			return true;
		}
		
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mapView){
			super.onTap(pt, mapView);
			// The tap on an empty map point goes to the base class, but false is returned so it is
			// not reported as handled.
			return false;
		}
    }
    
	@Override
	protected void onDestroy(){
		// The map view is destroyed before the activity's own teardown. onPause and onResume
		// likewise forward to the map view and Umeng analytics before calling super.
		mMapView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onPause(){
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Back simply closes this screen, the same as the header's back button.
		finish();
	}
}
