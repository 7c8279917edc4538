/*
 * Lets the user browse Baidu offline-map cities in a hot list and a nationwide list, start
 * downloads, and manage packages that are downloading or finished in an expandable list. The city
 * lists are built on background threads by updateHotCity and updateAllCity, which post finished
 * item lists to the handler. handleMessage then copies them into the lists the adapters hold. SDK
 * progress callbacks become MESSAGE_UPDATE_ITEM messages, and the download adapter gets the same
 * handler for pause, start, remove and update requests. MKOfflineMap is initialised in onCreate
 * before initView, because the listeners and loaders set up there query it.
 */
package com.zenlanex.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.zenlanex.adapter.DownloadListViewAdapter;
import com.zenlanex.entity.ExpandableDownloadItem;
import com.zenlanex.entity.UpdateElement;
import com.zenlanex.yjgj.R;
import com.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线地图下载与管理
 */
public class OfflineMapActivity extends MyBaseActiviy implements
        MKOfflineMapListener , Handler.Callback {

    private static final String TAG = "OfflineMapAnotherActivity";
	
	/**
	 * The map view is created in code only to supply the controller passed to MKOfflineMap.init;
	 * it still receives the pause, resume and destroy lifecycle calls below.
	 */
	private MapView mMapView = null;
	private MKOfflineMap mOffline = null;
	private MapController mMapController = null;
	
	private PopupWindow mPopupWindow;//地图搜索pop
	
	private RadioGroup mRadioGroup;//内嵌选项卡
	private RadioButton rbCityList;//城市下载tab
	private RadioButton rbDownloadManager;//下载管理tab
	private ListView hotCityList;//热门城市列表
	private ListView allCityList;//所有城市列表
	private ExpandableListView mExpandableListView;//下载管理列表
	
	//根据radioGroup的选择改变显示的城市列表视图
	private View cityListView;
	
	//下载管理数据
	private List<Map<String, MKOLUpdateElement>> downloadList = new ArrayList<Map<String,MKOLUpdateElement>>();
	/**
	 * Assigned only when the SDK reports at least one package; otherwise it keeps its previous
	 * value (null at first).
	 */
	private ExpandableDownloadItem mExpandableDownloadItem;//自定义的管理下载列表数据
	private DownloadListViewAdapter downloadAdapter;//下载管理适配器
	
	//热门城市的数据列表
	private List<Map<String, Object>> itemsOfHotCity;
	private SimpleAdapter hotCityAdapter;//热门城市的适配器
	private List<Map<String, Object>> itemsOfAllCity;
	private SimpleAdapter allCityAdapter;//全国城市的适配器
	
	//搜索列表
	private SimpleAdapter searchAdapter;
	private List<Map<String, Object>> searchItems;
	/**
	 * Id of the city last tapped in either city list; -1 means none, and onPause pauses this city
	 * only when it is positive.
	 */
	private int cityID = -1; 
	
	//下载状态
	private static final int DOWNLOAD_STATUS_NOT_START = 0;//未下载
	private static final int DOWNLOAD_STATUS_DOWNLOADING = 1;//下载中
	private static final int DOWNLOAD_STATUS_FINISH = 2;//已下载
	
	//消息
	private static final int MESSAGE_UPDATE_ITEM = 0;//更新下载列表
	/**
	 * The codes from here on are public; the download adapter is handed this handler, and
	 * handleMessage dispatches on all of them.
	 */
	public static final int MESSAGE_DOWNLOAD_PAUSE = 1;//暂停下载
	public static final int MESSAGE_DOWNLOAD_START = 2;//开始下载
	public static final int MESSAGE_DOWNLOAD_REMOVE = 3;//删除离线包
	public static final int MESSAGE_DOWNLOAD_UPDATE = 4;//更新离线包
	public static final int MESSAGE_SHOW_BACKBROUD = 5;//关闭搜索地图popupwindow
	public static final int MESSAGE_GOTO_CITYLIST = 6;//切换到城市列表
	public static final int MESSAGE_GOTO_DOWNLOAD_MANAGER = 7;//切换到下载管理
	public static final int MESSAGE_REFRESH_HOTCITY = 8;//刷新热门城市
	public static final int MESSAGE_REFRESH_ALLCITY = 9;//刷新全国城市
	public static final int MESSAGE_RESIZE_CITY = 10;//调整列表大小
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper; background
	 * loaders post results here instead of touching adapters themselves.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Written by the first loader thread, so only the initial load queues the resize message that
	 * also ends the progress dialog.
	 */
	private Boolean isFirst = true;//是否第一次进入页面
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        GPSApplication app = (GPSApplication)this.getApplication();//获取全局的application
        // The BMapManager must exist before MapView or MKOfflineMap are constructed further down.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            /**
             * 如果BMapManager没有初始化则初始化BMapManager
             */
            app.mBMapManager.init(new GPSApplication.MyGeneralListener());
        }
        
        setContentView(R.layout.activity_offline_map_another);
        
        //设置头部内容
        initTitle(getString(R.string.back), getString(R.string.offmap_title), getString(R.string.search) , onClickListener , onClickListener);
        
        // Order matters: the controller must exist before mOffline.init, and init must run before
        // initView, whose listeners and loaders call mOffline.
        mMapView = new MapView(this);
        mMapController = mMapView.getController();
        //支持离线地图
        mOffline = new MKOfflineMap();
        mOffline.init(mMapController, this);
        initView();
    }
 
    //绑定界面各种事件监听
    private void initView(){
        //选项卡绑定切换
    	mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    	// Tab changes are posted rather than handled inline. goDownloadManager and goCityList call
    	// setChecked, which fires this listener again only if the checked button actually changes,
    	// so the second pass does nothing new.
    	mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				if(radioButtonId == R.id.showCityList){
					handler.sendEmptyMessage(MESSAGE_GOTO_CITYLIST);
				}else if(radioButtonId == R.id.showDownloadManager){
					handler.sendEmptyMessage(MESSAGE_GOTO_DOWNLOAD_MANAGER);
				}
			}
		});
    	rbCityList = (RadioButton) findViewById(R.id.showCityList);
    	rbDownloadManager = (RadioButton)findViewById(R.id.showDownloadManager);
        cityListView = findViewById(R.id.cityListView);
        // Hidden until the first load finishes; MESSAGE_RESIZE_CITY shows it again if the city tab
        // is checked.
        cityListView.setVisibility(View.GONE);
        mExpandableListView =  (ExpandableListView) findViewById(R.id.downloadListView);
        hotCityList = (ListView) findViewById(R.id.hotCityList);
        allCityList = (ListView) findViewById(R.id.allCityList);
        
        //绑定热门城市监听
        itemsOfHotCity = new ArrayList<>();
        itemsOfAllCity = new ArrayList<>();
        // SimpleAdapter keeps a reference to itemsOfHotCity, so refreshes must clear and refill
        // that same list; statusImg holds a drawable resource id, which SimpleAdapter binds as an
        // image.
        hotCityAdapter = new SimpleAdapter(this,
        		itemsOfHotCity, R.layout.offline_list_item_city_list, new String[] {"cityName","status","cityId","packageSize","statusImg"},
        		new int[] {R.id.cityName,R.id.status,R.id.cityId,R.id.packageSize,R.id.statusImg});
        hotCityList.setAdapter(hotCityAdapter);
        hotCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The city id is read back from the row's text view, where SimpleAdapter wrote the
				// Integer as text, so it parses cleanly.
				TextView tvID = (TextView)view.findViewById(R.id.cityId);
				TextView tvName = (TextView)view.findViewById(R.id.cityName);
				TextView tvStatus = (TextView)view.findViewById(R.id.status);
				int status = getDownloadStatus(Integer.parseInt(tvID.getText().toString()));
				int cityId = Integer.valueOf(tvID.getText().toString());
				cityID = cityId;
				// Cities already downloading or finished just switch to the manager tab; only a
				// city that has not started begins a download.
				if(status == DOWNLOAD_STATUS_DOWNLOADING){//下载中
					mExpandableListView.setVisibility(View.VISIBLE);
					goDownloadManager();
				}else if(status == DOWNLOAD_STATUS_FINISH){//已下载
					goDownloadManager();
				}else{
					// This text is set on the row view directly and is replaced the next time the
					// city lists reload.
					tvStatus.setText("(正在下载 )");
					mOffline.start(cityId);
					
					// The adapter is built around one ExpandableDownloadItem, so after rebuilding
					// the groups from the SDK a new adapter is attached.
					setDownloadList();
					downloadAdapter = new DownloadListViewAdapter(OfflineMapActivity.this, mExpandableDownloadItem, handler);
					mExpandableListView.setAdapter(downloadAdapter);
				}
			}
		});

        //绑定全国城市监听
        allCityAdapter = new SimpleAdapter(this, itemsOfAllCity,
        		R.layout.offline_list_item_city_list, new String[] {"cityName","status","cityId","packageSize","statusImg"},
        		new int[] {R.id.cityName,R.id.status,R.id.cityId,R.id.packageSize,R.id.statusImg});
        allCityList.setAdapter(allCityAdapter);
        // Same decision flow as the hot-city list, for rows of the nationwide list.
        allCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tvID = (TextView)view.findViewById(R.id.cityId);
				TextView tvName = (TextView)view.findViewById(R.id.cityName);
				TextView tvStatus = (TextView)view.findViewById(R.id.status);
				String string = tvName.getText().toString();
				int status = getDownloadStatus(Integer.parseInt(tvID.getText().toString()));
				int cityId = Integer.valueOf(tvID.getText().toString());
				cityID = cityId;
				if(status == DOWNLOAD_STATUS_DOWNLOADING){
					mExpandableListView.setVisibility(View.VISIBLE);
					goDownloadManager();
				}else if(status == DOWNLOAD_STATUS_FINISH){
					goDownloadManager();
				}else{
					tvStatus.setText("(正在下载 )");
					mOffline.start(cityId);
					
					setDownloadList();
					downloadAdapter = new DownloadListViewAdapter(OfflineMapActivity.this, mExpandableDownloadItem, handler);
					mExpandableListView.setAdapter(downloadAdapter);
				}
			}
		});

        
		//在后台线程中加载城市数据
		ProgressDialogUtil.showProgressIFCancel(OfflineMapActivity.this, getString(R.string.loading));
		// Both lists query the SDK once per city, so they are built off the main thread. Their
		// REFRESH messages are queued before MESSAGE_RESIZE_CITY on the same handler and are
		// delivered first, so heights are measured on filled adapters.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//加载热门城市数据
				updateHotCity();
				updateAllCity();
		        if(isFirst){
		        	handler.sendEmptyMessage(MESSAGE_RESIZE_CITY);
		        	isFirst = false;
		        }
			}
		}).start();
	    //设置下载列表
	    setDownloadList();
	    downloadAdapter = new DownloadListViewAdapter(this , mExpandableDownloadItem,handler);
	    mExpandableListView.setAdapter(downloadAdapter);
		//展开所有组
        expandGroupShow();
        
        //设置分组点击的监听事件（该页面分组不可点击，用监听事件覆盖）
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so groups cannot be collapsed and stay
				// expanded.
				return true;
			}
		});
        //设置组内元素的监听
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Toggles the row's operation panel and records the state on the child's Data
				// object; returning false leaves the default child-click handling in place.
				View view = v.findViewById(R.id.operateView);
				DownloadListViewAdapter listAdapter = (DownloadListViewAdapter) parent.getExpandableListAdapter();
				ExpandableDownloadItem.Data data = (ExpandableDownloadItem.Data) listAdapter.getChild(groupPosition, childPosition);
				if(data.isExpanded == false){
					view.setVisibility(View.VISIBLE);
					data.isExpanded = true;
				}else{
					view.setVisibility(View.GONE);
					data.isExpanded = false;
				}
				return false;
			}
		});

    }

    /**
     * 根据CityID查询对应城市的下载状态
     */
	public int getDownloadStatus(int cityID) {
		List<MKOLUpdateElement> localLists = mOffline.getAllUpdateInfo();
		if (localLists != null) {
			if (localLists.size() > 0) {
				for (MKOLUpdateElement e : localLists) {
					if (e.cityID == cityID) {
						if (e.ratio < 100) {
							return OfflineMapActivity.DOWNLOAD_STATUS_DOWNLOADING;//下载中
						} else if (e.ratio == 100) {
							return OfflineMapActivity.DOWNLOAD_STATUS_FINISH;//已下载
						}
					}
				}
			}
		}
		return OfflineMapActivity.DOWNLOAD_STATUS_NOT_START;//未下载
	}
	
	/**
	 * 展开所有分组
	 */
    private void expandGroupShow(){
		// The group count comes from the current adapter, so this must run after an adapter is
		// attached.
		for(int i=0; i<downloadAdapter.getGroupCount(); i++){
			mExpandableListView.expandGroup(i);
		}
	}
    
    /**
     * 设置下载列表
     */
    private void setDownloadList(){
		// Each SDK element goes under DOWNLOADING or FINISH by ratio; ratio 100 goes to FINISH.
		// When the SDK returns null or nothing, both downloadList and mExpandableDownloadItem stay
		// as they were.
		List<MKOLUpdateElement> localLists = mOffline.getAllUpdateInfo();
		if(localLists!=null){
			if (localLists.size() > 0){
				if (downloadList != null) {
					downloadList.clear();
				} else {
					downloadList = new ArrayList<>();
				}
				for(MKOLUpdateElement e:localLists){
					Map<String, MKOLUpdateElement> map = new HashMap<>()  ;
					if(e.ratio < 100){
						map.put(ExpandableDownloadItem.DOWNLOADING,e);//下载中
					}else{
						map.put(ExpandableDownloadItem.FINISH,e);//下载完成
					}
					downloadList.add(map);
				}
				mExpandableDownloadItem = new ExpandableDownloadItem(downloadList);
			}
		}
    }
    
    /**
     * 获取全国城市列表数据
     */
    private void updateAllCity(){
    	// Runs on a background thread, so it builds a fresh list and posts it rather than touching
    	// itemsOfAllCity; nothing is posted when the SDK returns null.
    	List<Map<String, Object>> items = new ArrayList<>();
    	ArrayList<MKOLSearchRecord> records = mOffline.getOfflineCityList();
    	if (records != null) {
    		for (MKOLSearchRecord r : records) {
    			Map<String, Object> map = new HashMap<String, Object>();
    			int status = getDownloadStatus(r.cityID);
    			map.put("cityName", r.cityName);
    			map.put("cityId", r.cityID);
    			map.put("packageSize", formatDataSize(r.size));
    			// A province (cityType 1) takes its status from its children. With 3 children all
    			// downloaded it shows downloaded. With 2 downloaded and 1 not started,
    			// numDownloading is 0, so the label is blank and the image is enabled. A province
    			// with no children matches 0 == 0 and shows downloaded.
    			if(r.cityType == 1){//省份
					ArrayList<MKOLSearchRecord> childCities = r.childCities; 
					int numNotStart = 0,numDownloading = 0,numDownloaded = 0;
					int sizeChildCities = childCities.size();
					for (int i = 0; i < sizeChildCities; i++) {
						MKOLSearchRecord childCity = childCities.get(i);
						int childCityStatus = getDownloadStatus(childCity.cityID);
						if (childCityStatus == DOWNLOAD_STATUS_NOT_START) {
							numNotStart++;
						} else if (childCityStatus == DOWNLOAD_STATUS_DOWNLOADING) {
							numDownloading++;
						} else {
							numDownloaded++;
						}
					}
					if (numDownloaded == sizeChildCities) {
						map.put("status", "(已下载)");
						map.put("statusImg", R.drawable.offlinemap_download_disabled);
					} else if (numDownloading > 0) {
						map.put("status", "(正在下载)");
						map.put("statusImg", R.drawable.offlinemap_download_disabled);
					} else {
						map.put("status", "");
						map.put("statusImg", R.drawable.offlinemap_download_enabled);
					}
				}else{
	    			// Non-province entries map their own status straight to a label and image.
	    			if(status == DOWNLOAD_STATUS_NOT_START){
	    				map.put("statusImg",R.drawable.offlinemap_download_enabled);
	    				map.put("status", "");
	    			}else if(status == DOWNLOAD_STATUS_DOWNLOADING){
	    				map.put("status", "(正在下载)");
	    				map.put("statusImg", R.drawable.offlinemap_download_disabled);
	    			}else{
	    				map.put("status", "(已下载)");
	    				map.put("statusImg", R.drawable.offlinemap_download_disabled);
	    			}
    			}
    			items.add(map);
    		}
    		handler.sendMessage(handler.obtainMessage(MESSAGE_REFRESH_ALLCITY,items));
    	}
    }
    
    /**
     * 刷新热门城市列表数据
     */
    private void updateHotCity(){
    	// Same per-city mapping as updateAllCity without province aggregation, posted as
    	// MESSAGE_REFRESH_HOTCITY.
    	List<Map<String, Object>> items = new ArrayList<>();
		ArrayList<MKOLSearchRecord> records = mOffline.getHotCityList();
		if (records != null) {
			for(MKOLSearchRecord r:records){
				int status = getDownloadStatus(r.cityID);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cityName", r.cityName);
				map.put("cityId", r.cityID);
				map.put("packageSize", formatDataSize(r.size));
				if(status == DOWNLOAD_STATUS_NOT_START){
					map.put("statusImg",R.drawable.offlinemap_download_enabled);
					map.put("status", "");
				}else if(status == DOWNLOAD_STATUS_DOWNLOADING){
					map.put("status", "(正在下载)");
					map.put("statusImg", R.drawable.offlinemap_download_disabled);
				}else{
					map.put("status", "(已下载)");
					map.put("statusImg", R.drawable.offlinemap_download_disabled);
				}
				items.add(map);
			}
			handler.sendMessage(handler.obtainMessage(MESSAGE_REFRESH_HOTCITY,items));
		}
	}
	
    /**
     * 全国城市tab
     */
	private void goCityList(){
		// Shows the city lists and hides the manager; setChecked keeps the tab in step when this
		// is reached through a message.
		rbCityList.setChecked(true);
		cityListView.setVisibility(View.VISIBLE);
		mExpandableListView.setVisibility(View.GONE);
	}
	
    /**
     * 下载管理tab
     */
	private void goDownloadManager(){
		// Also re-expands every group, since the adapter may have been replaced since the last
		// expansion.
		rbDownloadManager.setChecked(true);
		cityListView.setVisibility(View.GONE);
		mExpandableListView.setVisibility(View.VISIBLE);
		expandGroupShow();
	}
	
	/**
	 * 由于scrollview与listview的冲突，手动计算出listview的高度。
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Each row is inflated without a recycled view and measured with measure(0, 0), an
		// unspecified size. Ten 60px rows with 1px dividers give 600 + 9 = 609. If a row throws,
		// summing stops and the partial height is still applied.
		int i = 0;
		int totalHeight = 0;
		while (i < listAdapter.getCount()) {
			try {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i , null , listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			i++;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
    
    /**
     * 搜索地图
     */
	private void doSearch(){
		// Builds a full-screen search popup anchored below the header; each call creates a new
		// popup, list and adapter.
		View view = LayoutInflater.from(this).inflate(R.layout.offline_pop_map_search, null);
		final EditText editSearch = (EditText) view.findViewById(R.id.searchEdit);
		Button btnSearch = (Button) view.findViewById(R.id.searchButton);
		final ListView lvSearch = (ListView) view.findViewById(R.id.searchListView);
		
		
		searchItems = new ArrayList<Map<String,Object>>();
		searchAdapter = new SimpleAdapter(this, searchItems,
        		R.layout.offline_list_item_search_list, new String[] {"cityName","cityId"},
        		new int[] {R.id.cityName,R.id.cityId});
		lvSearch.setAdapter(searchAdapter);
		
		mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
	    // A background drawable combined with outside-touchable lets taps outside the popup
	    // dismiss it.
	    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    mPopupWindow.setOutsideTouchable(true);
	    mPopupWindow.setFocusable(true);
	    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    mPopupWindow.showAsDropDown(header_relativeLayout);
	    //单击列表弹出地图下载提示
	    lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				TextView tv = (TextView)v.findViewById(R.id.cityId);
				String searchCityId = tv.getText().toString();
				// Guards against a row with no id before parsing.
				if(!searchCityId.equals("")){
					int searchID = Integer.valueOf(searchCityId);
					// Starts the download, rebuilds the manager list for it, then closes the popup
					// through the handler.
					mOffline.start(searchID);
					setDownloadList();
					downloadAdapter = new DownloadListViewAdapter(OfflineMapActivity.this, mExpandableDownloadItem, handler);
					mExpandableListView.setAdapter(downloadAdapter);
					Toast.makeText(OfflineMapActivity.this,
							getString(R.string.tip_offline_map_download)
							, Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(MESSAGE_SHOW_BACKBROUD);
				}
			}
		});
	    
	    //搜索按钮监听
	    btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String searchKey = editSearch.getText().toString();
				if(!searchKey.equals("")){
					mOffline.searchCity(searchKey);
					ArrayList<MKOLSearchRecord> records = mOffline.searchCity(searchKey);
					// Results replace searchItems in place because the adapter holds that list;
					// with no results the list is hidden and a toast is shown.
					if (records != null && records.size() > 0) {
						searchItems.clear();
						for(MKOLSearchRecord r : records){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("cityName", r.cityName);
							map.put("cityId", r.cityID);
							searchItems.add(map);
						}
						lvSearch.setVisibility(View.VISIBLE);
						searchAdapter.notifyDataSetChanged();// 通知更新搜索结果列表
					}else{
						lvSearch.setVisibility(View.GONE);
						Toast.makeText(OfflineMapActivity.this,
								getString(R.string.tip_offline_map_search_nothing)
								, Toast.LENGTH_SHORT).show();
					}
				}else{
					// 搜索关键字为空时提示
					Toast.makeText(OfflineMapActivity.this,
								getString(R.string.tip_offline_map_search)
							, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
    
	/**
	 * 格式化字节
	 * @param size
	 * @return
	 */
	public String formatDataSize(int size) {
        // Sizes below 1 MiB show whole kilobytes, truncated, so 524288 gives "512K" and 1000 gives
        // "0K". Larger sizes show one decimal of MiB, so 3670016 gives "3.5M". String.format uses
        // the default locale, so the decimal separator may vary.
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        }else { 
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
	}
	
	@Override
	protected void onPause() {
		// Only the city last tapped in the city lists is paused here; other downloads are not
		// touched.
		if(cityID > 0){
			mOffline.pause(cityID);
		}
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		/**
		 * 释放地图资源，在Activity销毁时需要调用MapView. destroy() 
		 */
		mOffline.destroy();
		mMapView.destroy();
		super.onDestroy();
	}
	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			// For download updates, state is passed as the city id to getUpdateInfo. The element
			// is wrapped and posted so the list changes happen in handleMessage.
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				Message msg = new Message();
		        msg.what = MESSAGE_UPDATE_ITEM;
		        msg.obj = new UpdateElement(update);
		        handler.sendMessage(msg);
			}
		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		default:
			break;
		}
	}
	
    @Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 更新离线地图列表下载进度
		case MESSAGE_UPDATE_ITEM:
			UpdateElement update = (UpdateElement) msg.obj;
			// Updates the child's progress in place, and a download reaching ratio 100 reloads
			// both city lists so they show it as downloaded.
			mExpandableDownloadItem.setChildStatus(update);
			downloadAdapter.notifyDataSetChanged();
			expandGroupShow();
			
			if(update.ratio == 100){
				new Thread(new Runnable() {
					@Override
					public void run() {
						//加载热门城市数据
						updateHotCity();
						updateAllCity();
					}
				}).start();
			}
			break;
		// 暂停下载离线地图
		case MESSAGE_DOWNLOAD_PAUSE:
			update = (UpdateElement) msg.obj;
			// Pauses in the SDK and reflects the new state in the manager list.
			mOffline.pause(update.cityID);
			mExpandableDownloadItem.setChildStatus(update);
			downloadAdapter.notifyDataSetChanged();
			break;
		// 开始下载离线地图
		case MESSAGE_DOWNLOAD_START:
			update = (UpdateElement) msg.obj;
			// Only tells the SDK to resume; the list is refreshed by the progress callbacks that
			// follow.
			mOffline.start(update.cityID);
			break;
		case MESSAGE_DOWNLOAD_REMOVE:
			update = (UpdateElement) msg.obj;
			// Removes the package, drops its row, and reloads the city lists so the city shows as
			// not started again.
			mOffline.remove(update.cityID);
			mExpandableDownloadItem.removeChild(update);
			downloadAdapter.notifyDataSetChanged();
			//重新加载城市列表
			new Thread(new Runnable() {
				@Override
				public void run() {
					//加载热门城市数据
					updateHotCity();
					updateAllCity();
				}
			}).start();
			break;
		//下载更新
		case MESSAGE_DOWNLOAD_UPDATE:
			update = (UpdateElement) msg.obj;
			// Updating is a remove followed by a fresh start, so the row moves back to the
			// downloading group.
			mOffline.remove(update.cityID);
			mOffline.start(update.cityID);
			
			mExpandableDownloadItem.removeChild(update);//先删除，避免更新后添加出现两个addview
			mExpandableDownloadItem.addDownloading(update);
			downloadAdapter.notifyDataSetChanged();
			//重新加载城市列表
			new Thread(new Runnable() {
				@Override
				public void run() {
					//加载热门城市数据
					updateHotCity();
					updateAllCity();
				}
			}).start();
			break;
		case MESSAGE_SHOW_BACKBROUD:
			// mPopupWindow is set only by doSearch, which is the only place that posts this
			// message.
			mPopupWindow.dismiss();
			break;
		case MESSAGE_GOTO_CITYLIST:
			goCityList();
			break;
		case MESSAGE_GOTO_DOWNLOAD_MANAGER:
			goDownloadManager();
			break;
		case MESSAGE_REFRESH_HOTCITY:
			ArrayList<Map<String, Object>> itemsHot = (ArrayList<Map<String, Object>>) msg.obj;
			// The adapters hold these list objects, so contents are replaced in place instead of
			// assigning new lists.
			itemsOfHotCity.clear();
			itemsOfHotCity.addAll(itemsHot);
			hotCityAdapter.notifyDataSetChanged();
			break;
		case MESSAGE_REFRESH_ALLCITY:
			ArrayList<Map<String, Object>> itemsALL = (ArrayList<Map<String, Object>>) msg.obj;
			itemsOfAllCity.clear();
			itemsOfAllCity.addAll(itemsALL);
			allCityAdapter.notifyDataSetChanged();
			break;
		case MESSAGE_RESIZE_CITY:
			//等数据加载完成重新调整列表的大小
			setListViewHeightBasedOnChildren(hotCityList);
			setListViewHeightBasedOnChildren(allCityList);
			if(mRadioGroup.getCheckedRadioButtonId() == R.id.showCityList){
				cityListView.setVisibility(View.VISIBLE);
			}
			ProgressDialogUtil.endProgress();
			break;
		default:
			break;
		}
		return false;
	}
	
    /**
     * Header buttons: menu1 closes the activity and menu2 opens the search popup.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu1:
				finish();
				break;
			case R.id.menu2://搜索
				doSearch();
				break;
			default:
				break;
			}
		}
	};
}
