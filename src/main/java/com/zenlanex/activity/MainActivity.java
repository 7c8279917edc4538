/*
 * Hosts the app's tabbed main screen and its settings popup. onCreate pairs the city-name and
 * server-address resource arrays into severStrings, restores the chosen city into preferences,
 * describes the tabs in setTabs and then builds them in InitTabhost. The settings button lazily
 * builds a popup menu. Its entries open other screens, change the city or language, or start a
 * worker thread that reports back through handler. The "Location" and "ServerAddress" preference
 * files hold the chosen city and its server address, and both initDefaultCity and the city dialog
 * write them.
 */
package com.zenlanex.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanex.entity.LostArticle;
import com.zenlanex.entity.News;
import com.zenlanex.entity.baiduweather.Weather;
import com.zenlanex.thread.GetLostArticleThread;
import com.zenlanex.thread.GetTrafficNewsThread;
import com.zenlanex.thread.GetWeatherThread;
import com.zenlanex.util.DialogUtil;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;
import com.util.LanguageSettingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {
	/**
	 * These are the message what codes handled by handler. For the three HAVE_ codes, obj is read
	 * as the result and a null obj is shown as a request timeout. For ERROR, obj is the text to
	 * show.
	 */
	public static final int ERROR = 2;
	public static final int HAVE_LOSTARTICLE = 1;
	public static final int HAVE_TRAFFICNEWS = 3;
	public static final int HAVE_WEATHER = 4;
	private ImageButton btnSetting;
	/**
	 * Icon resource ids indexed by tab position. onTabChanged picks from one of the two arrays for
	 * each tab, so both need an entry for every tab.
	 */
	private int[] images_normal;
	private int[] images_press;
	private LayoutInflater inflater;
	private LanguageSettingUtil languageSetting;
	// linear布局
	private LinearLayout linearLayout;
	private PopupWindow popup;
	private View root;
	private TabHost tabHost;
	/**
	 * Holds one map per tab, built by setTabs with the keys title, title_short, image_normal,
	 * image_press and intent. InitTabhost reads the maps in list order.
	 */
	private ArrayList<Map<String, Object>> tabList;
	private ImageView tab_image;
	private TextView tab_title;
	private TextView titleTextView;
	private String[] titles;
	private String[] titles_short;
	private TextView tv_city;
	private String[] allCityName = null;
	private String[] allCityServerAddress = null;
	/**
	 * Holds one row per city: [0] is the display name, which may carry a short name in
	 * parentheses, and [1] is its server address. Built in onCreate and read by initDefaultCity
	 * and the city dialog.
	 */
	public String[][] severStrings = null;

	/**
	 * Created as a field while the activity is built on the UI thread, so worker-thread messages
	 * are handled on the main thread, where dialogs and activities can be started. Each result
	 * case first dismisses the progress dialog shown before its thread started.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case HAVE_LOSTARTICLE:
				// 失物相关消息处理
				DialogUtil.dismissDiag();
				// A null result is reported as a timeout and an empty list gets its own message.
				// Only a non-empty list opens the article screen.
				if (msg.obj == null) {
					DialogUtil.showMsg(getApplicationContext(), getResources()
							.getString(R.string.request_timeout));
				} else {
					ArrayList<LostArticle> lostArticles = (ArrayList<LostArticle>) msg.obj;
					int listsize = lostArticles.size();
					if (listsize == 0) {
						DialogUtil
								.showMsg(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.cannot_search_realation_lost));
					} else {
						Intent intent = new Intent(MainActivity.this,
								ArticleActivity.class);
						// Lost items and traffic news both open ArticleActivity. The extra key,
						// LostArticle here and Article below, tells that screen which list it
						// received.
						intent.putExtra("LostArticle", lostArticles);
						startActivity(intent);
					}
				}
				break;

			case HAVE_TRAFFICNEWS:
				// 交通资讯相关消息处理
				DialogUtil.dismissDiag();
				if (msg.obj == null) {
					DialogUtil.showMsg(getApplicationContext(), getResources()
							.getString(R.string.request_timeout));
				} else {
					ArrayList<News> articles = (ArrayList<News>) msg.obj;
					int size = articles.size();
					if (size == 0) {
						DialogUtil
								.showMsg(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.cannot_search_realation_traffic));
					} else {
						Intent intent = new Intent(MainActivity.this,
								ArticleActivity.class);
						intent.putExtra("Article", articles);
						startActivity(intent);
					}
				}
				break;
			case HAVE_WEATHER:
				// 获取天气信息
				DialogUtil.dismissDiag();
				if (msg.obj == null) {
					DialogUtil.showMsg(getApplicationContext(), getResources()
							.getString(R.string.request_timeout));
				} else {
					Intent intent = new Intent(MainActivity.this,
							WeatherActivity.class);
					intent.putExtra("Weather", (Weather) msg.obj);
					startActivity(intent);
				}
				break;

			case ERROR:
				// The text is whatever obj holds. Concatenating with an empty string turns a null
				// obj into the text null.
				Toast.makeText(MainActivity.this, msg.obj + "", Toast.LENGTH_SHORT)
				.show();
			default:
				break;
			}
		}

	};

	

	/**
	 * Picks the current city and stores its server address. The name saved in Location is looked
	 * up in severStrings, and a missing or unknown name falls back to row 0, so severStrings must
	 * have at least one row. Example: saved name A(B) found at row 3 stores row 3's name and
	 * address and shows B. This method also initialises LanguageSettingUtil, which
	 * showSwitchLanguageDialog relies on through languageSetting.
	 */
	private void initDefaultCity() {
		/*
		 * 获取城市名，保存对应的服务器地址，并显示当前城市
		 */
		tv_city = (TextView) findViewById(R.id.city_text);
		SharedPreferences spLocation = getSharedPreferences("Location",
				MODE_PRIVATE);
		SharedPreferences sp = getSharedPreferences("ServerAddress",
				MODE_PRIVATE);
		// 城市名取自"Location"（定位或切换城市时保存），服务器地址保存到"ServerAddress"
		String cityName = spLocation.getString("CityName", severStrings[0][0]);
		int position = 0; // 用于存储城市名在数组中的位置
		boolean found = false;
		// Scans linearly; on a match the loop breaks with position left on the matching row.
		for (; position < severStrings.length; position++) {
			if (severStrings[position][0].equals(cityName)) {
				found = true;
				break;
			}
		}
		if (found) {
			sp.edit().putString("CityName", severStrings[position][0])
					.commit();
			sp.edit().putString("ServerAddress", severStrings[position][1])
					.commit();
		} else {
			// 未找到时使用第一个城市
			sp.edit().putString("CityName", severStrings[0][0]).commit();
			sp.edit().putString("ServerAddress", severStrings[0][1]).commit();
		}
		// 只显示括号内的城市名
		String cityNameSub = sp.getString("CityName", "");
		// Shows only the text between the first ( and the first ). For A(B), the indexOf calls
		// give 1 and 3, so substring(2, 3) yields B. Names without ( are shown whole.
		if (cityNameSub.contains("("))
			cityNameSub = cityNameSub.substring((cityNameSub.indexOf("(") + 1),
					cityNameSub.indexOf(")"));
		tv_city.setText(cityNameSub);
		LanguageSettingUtil.init(MainActivity.this);
		languageSetting = LanguageSettingUtil.get();
	}

	/**
	 * Builds the settings popup once; showSetting calls this only while popup is null.
	 */
	private void initPupopWindow() {
		// 加载popupwindow的布局文件
		root = getLayoutInflater().inflate(R.layout.menu_list, null);

		popup = new PopupWindow(root);
		popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置popupwindow的背景
		popup.setBackgroundDrawable(new BitmapDrawable());
		// With the background set above, outside-touchable and focusable let a tap outside the
		// popup or the back key dismiss it.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		ListView menuListView = (ListView) root.findViewById(R.id.menuList);
		ArrayList<Map<String, String>> titles = new ArrayList<Map<String, String>>();

		// 菜单项
		String[] titleStrings = { getResources().getString(R.string.weather_title),
				getResources().getString(R.string.change_city_title),
				getResources().getString(R.string.language_title),
				getResources().getString(R.string.offmap_title),
				getResources().getString(R.string.feedback_title),
				getResources().getString(R.string.lost_title),
				getResources().getString(R.string.traffic_title),
				getResources().getString(R.string.about_title) };
		// Each title goes under the titleName key, which the adapter binds to R.id.titleName in
		// the row layout.
		for (int i = 0; i < titleStrings.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("titleName", titleStrings[i]);
			titles.add(map);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, titles,
				R.layout.menu_list_item, new String[] { "titleName" },
				new int[] { R.id.titleName });

		menuListView.setAdapter(simpleAdapter);

		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popup.dismiss();
				SimpleAdapter adapter = (SimpleAdapter) parent.getAdapter();
				// 记得在弹出菜单的布局文件中加上titleName属性
				String title = (String) (((Map<String, Object>) adapter
						.getItem(position)).get("titleName"));
				// Dispatch compares the tapped title with the same string resources used to build
				// the list. Reordering titleStrings therefore changes only the display order, not
				// which action runs.
				if (title.equals(getResources()
						.getString(R.string.change_city_title))) {
					// 切换城市
					showSwitchCityDialog();
				} else if (title.equals(getResources()
						.getString(R.string.language_title))) {// 语言设置
					showSwitchLanguageDialog();

				} else if (title.equals(getResources().getString(
						R.string.offmap_title))) {
					// 调转到离线地图页面
					Intent intent = new Intent(MainActivity.this,
							OfflineMapActivity.class);
					startActivity(intent);
				} else if (title.equals(getResources().getString(
						R.string.about_title))) {
					// 调转到关于我们页面
					Intent intent = new Intent(MainActivity.this,
							AboutActivity.class);
					startActivity(intent);
				} else if (title.equals(getResources().getString(
						R.string.feedback_title))) {
					// 调转到意见反馈页面
					Intent intent = new Intent(MainActivity.this,
							FeedbackActivity.class);
					startActivity(intent);
				} else if (title.equals(getResources().getString(
						R.string.lost_title))) {
					// 关于失物
					DialogUtil.showDiag(MainActivity.this);
					// The progress dialog is shown before the thread starts; handler dismisses it
					// when the thread's message arrives.
					GetLostArticleThread getLostArticleThread = new GetLostArticleThread(
							handler, MainActivity.this);
					getLostArticleThread.start();
				} else if (title.equals(getResources().getString(
						R.string.traffic_title))) {
					// 关于交通资讯
					DialogUtil.showDiag(MainActivity.this);
					GetTrafficNewsThread getTrafficNewsThread = new GetTrafficNewsThread(
							handler, MainActivity.this);
					getTrafficNewsThread.start();
				} else if (title.equals(getResources().getString(
						R.string.weather_title))) {
					// 关于天气
					DialogUtil.showDiag(MainActivity.this);
					SharedPreferences sp = getSharedPreferences("Location",
							MODE_PRIVATE);
					// The weather city comes from the Location file with a fixed default, and it
					// is passed exactly as stored, including any part in parentheses.
					String cityName = sp.getString("CityName", "广州");
					GetWeatherThread getWeatherThread = new GetWeatherThread(
							handler, MainActivity.this, cityName);
					getWeatherThread.start();
				}

			}
		});
	}

	/**
	 * 显示切换城市的对话框
	 */
	private void showSwitchCityDialog() {
		// cityNames keeps severStrings order, so the dialog's which index selects the same row.
		String[] cityNames = new String[severStrings.length];
		for (int i = 0; i < severStrings.length; i++) {
			cityNames[i] = severStrings[i][0];
		}
		AlertDialog.Builder d = new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.tip_select_city)
				.setItems(cityNames, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences sp = getSharedPreferences(
								"ServerAddress", MODE_PRIVATE);
						// The choice is written to ServerAddress and also to Location, so
						// initDefaultCity finds the same city on the next start.
						sp.edit().putString("CityName", severStrings[which][0])
								.commit();
						sp.edit().putString("ServerAddress",
								severStrings[which][1]).commit();
						getSharedPreferences("Location", MODE_PRIVATE).edit()
								.putString("CityName", severStrings[which][0]).commit();
						String cityNameSub = sp.getString("CityName", "");
						if (cityNameSub.contains("("))
							cityNameSub = cityNameSub.substring(cityNameSub
									.indexOf("(") + 1, cityNameSub.indexOf(")"));
						tv_city.setText(cityNameSub);
					}
				});
		d.show();
	}

	/**
	 * Item 0 saves zh and item 1 saves en. Either choice refreshes the language and then restarts
	 * this screen so the new strings load. languageSetting must already have been set by
	 * initDefaultCity.
	 */
	private void showSwitchLanguageDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this)
				.setTitle(getString(R.string.tip_language)).setItems(
						new String[] { "中文", "English" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									languageSetting.saveLanguage("zh");
									// 刷新数据
									LanguageSettingUtil.get().refreshLanguage();
									break;
								case 1:
									languageSetting.saveLanguage("en");
									// 刷新数据
									LanguageSettingUtil.get().refreshLanguage();
									break;
								default:
									break;
								}
								restart();
							}
						});
		alert.show();
	}

	// 重启activity
	private void restart() {
		// With CLEAR_TOP, the existing MainActivity is replaced by a fresh one, so onCreate runs
		// again with the refreshed resources.
		Intent intent = new Intent(MainActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	// 设置Tab信息
	private void InitTabhost() {
		// Needs setTabs to have filled tabList, titles and the icon arrays first. Each tab gets an
		// inflated indicator with its short title, normal icon and background colour, and its
		// content is the activity named by its intent.
		tabHost = this.getTabHost();
		// 转换Inflater实例为LayoutInflater实例
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < tabList.size(); i++) {
			// 获取需要设置的tab
			View view = inflater.inflate(R.layout.activity_main_tab_item, null,
					false);
			// 设置文本内容
			tab_title = (TextView) view.findViewById(R.id.tabhostText);
			tab_title.setText(tabList.get(i).get("title_short").toString());
			tab_title.setTextColor(getResources().getColor(
					R.color.tab_text_color_normal));
			// 设置图标
			tab_image = (ImageView) view.findViewById(R.id.tabhostImage);
			// The icon id was stored boxed in the map; toString and Integer.valueOf turn it back
			// into an int.
			int id = Integer.valueOf(tabList.get(i).get("image_normal")
					.toString());
			// 设置背景图片
			tab_image.setImageResource(id);
			linearLayout = (LinearLayout) view.findViewById(R.id.tabhostILayout);
			linearLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_color));

			Intent intent = (Intent) tabList.get(i).get("intent");
			// Tab tags are list_0, list_1 and so on, in tabList order.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec("list_" + i)
					.setIndicator(view).setContent(intent);
			tabHost.addTab(tabSpec);
		}
		// On every change, the header shows the full title of the current tab and every indicator
		// is repainted. The selected index gets the pressed icon and colour, and the others get
		// the normal ones.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// 设置主菜单标题
				titleTextView.setText(titles[tabHost.getCurrentTab()]);
				// 设置选中和选中前图标
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					View v = tabHost.getTabWidget().getChildAt(i);
					tab_title = (TextView) v.findViewById(R.id.tabhostText);
					tab_image = (ImageView) v.findViewById(R.id.tabhostImage);
					linearLayout = (LinearLayout) v
							.findViewById(R.id.tabhostILayout);
					if (tabHost.getCurrentTab() == i) { // 选中
						tab_image.setImageResource(images_press[i]);
						tab_title.setTextColor(getResources().getColor(
								R.color.tab_text_color_press));
					} else { // 不选中
						tab_image.setImageResource(images_normal[i]);
						tab_title.setTextColor(getResources().getColor(
								R.color.tab_text_color_normal));
					}
				}

			}

		});
		// 在程序启动时处于第一个tab位置
		tabHost.setCurrentTab(1);
		// setCurrentTab does nothing when the index is already current, and tab 0 is current after
		// the first addTab. Switching to 1 first makes the switch back to 0 fire the listener, so
		// the first tab starts highlighted and titled. This needs at least two tabs.
		tabHost.setCurrentTab(0);
	}

	/**
	 * Order matters here. severStrings must exist before initDefaultCity runs. titleTextView must
	 * be found before InitTabhost, because its setCurrentTab calls run the listener that writes to
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// 读取城市名和服务器地址
		allCityName = getResources().getStringArray(R.array.city_name_all);
		// The address array is read with the same index as the name array, so it must have at
		// least as many entries.
		allCityServerAddress = getResources().getStringArray(
				R.array.city_serveraddress_all);

		// 合并为一个二维数据
		severStrings = new String[allCityName.length][2];
		for (int i = 0; i < allCityName.length; i++) {
			severStrings[i][0] = allCityName[i];
			severStrings[i][1] = allCityServerAddress[i];
		}

		// 初始化默认城市
		initDefaultCity();

		MyApplication.getInstance().addActivity(this);

		titleTextView = (TextView) findViewById(R.id.title_text);

		setTabs();
		InitTabhost();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item is added with no explicit id, so its id is 0, which onOptionsItemSelected
		// matches to end the process.
		menu.add("退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 0:
			// 杀死自身进程
			System.gc();
			System.exit(0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Together with onResume, this reports the screen's pauses and resumes to the analytics
		// agent.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/*
	 * 设置tab的显示内容
	 */

	private void setTabs() {
		// Builds one tabList entry per tab title from parallel arrays. The icon and intent arrays
		// hold five entries, so tab_title may hold at most five, and tab_title_short needs at
		// least as many as tab_title. This method also wires up the settings button.
		tabList = new ArrayList<Map<String, Object>>();
		titles = getResources().getStringArray(R.array.tab_title);
		titles_short = getResources().getStringArray(R.array.tab_title_short);
		images_normal = new int[] { R.drawable.route_normal,
				R.drawable.station_normal, R.drawable.changecar_normal,
				R.drawable.favourite_normal, R.drawable.aside_normal, };

		images_press = new int[] { R.drawable.route_press,
				R.drawable.station_press, R.drawable.changecar_press,
				R.drawable.favourite_press, R.drawable.aside_press, };
		Intent[] intents = new Intent[] {
				new Intent(this, RouteActivity.class),
				new Intent(this, StationActivity.class),
				new Intent(this, RoutePlanActivity.class),
				new Intent(this, FavouriteActivity.class),
				new Intent(this, PoiSearchActivity.class), };

		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", titles[i]);
			map.put("title_short", titles_short[i]);
			map.put("image_normal", images_normal[i]);
			map.put("image_press", images_press[i]);
			map.put("intent", intents[i]);
			tabList.add(map);
		}

		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSetting();
			}
		});
	}

	/**
	 * Creates the popup on first use and shows it just below the settings button.
	 */
	void showSetting() {
		if (popup == null)
			initPupopWindow();
		popup.showAsDropDown(btnSetting, 0, 0);
	}
}
