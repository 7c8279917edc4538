/*
 * Covers MainActivity's settings: the language switch, leaving the app, and changing city. It runs
 * under the zh-rCN qualifier with the StartTest.TabBar shadow. menu() clicks a popup entry and
 * returns the latest AlertDialog, which the tests then drive with clickOnItem. Settings take
 * effect through a restart Intent for MainActivity and through SharedPreferences, which later
 * activities in the same test read.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanex.entity.baiduweather.Weather;
import com.zenlanex.yjgj.R;

import busservice.BusServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", shadows = StartTest.TabBar.class)
public class MainActivityTest {

	private static MainActivity start(Intent intent) {
		// A null intent is allowed; Robolectric then builds its own Intent for MainActivity.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 点设置按钮，在弹出菜单里点标题为title的一项，返回它打开的对话框 */
	private static AlertDialog menu(MainActivity activity, int title) {
		// The popup is created by this click, so the private "popup" field is read afterwards.
		activity.findViewById(R.id.btnSetting).performClick();
		PopupWindow popup = ReflectionHelpers.getField(activity, "popup");
		ListView list = (ListView) popup.getContentView().findViewById(R.id.menuList);
		for (int i = 0; i < list.getCount(); i++) {
			if (activity.getString(title).equals(((Map<?, ?>) list.getItemAtPosition(i)).get("titleName"))) {
				list.performItemClick(null, i, i);
			}
		}
		// Returns the latest AlertDialog shown. This is the one the entry opened only if the entry
		// opens a dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 选English：保存，MainActivity以英文重启；新的启动仍是英文；选中文恢复中文 */
	@Test
	public void languageSwitchRestartsAndIsKept() {
		MainActivity activity = start(null);
		assertEquals("线路查询", text(activity, R.id.title_text));
		// Item 1 of the language dialog is English; choosing it saves the choice and starts a new
		// MainActivity.
		shadowOf(menu(activity, R.string.language_title)).clickOnItem(1);
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		MainActivity english = start(restart);
		assertEquals("Route Search", text(english, R.id.title_text));
		// The first tab's label is also translated, not only the title bar.
		assertEquals("Route", ((TextView) english.getTabHost().getTabWidget().getChildAt(0).findViewById(R.id.tabhostText)).getText().toString());

		// 新的启动：系统语言仍是中文，FirstestActivity用保存的语言
		RuntimeEnvironment.setQualifiers("zh-rCN");
		// FirstestActivity runs first in a fresh start, so the MainActivity built after it shows
		// English even though the device qualifier is back to zh-rCN.
		Robolectric.buildActivity(FirstestActivity.class).setup();
		english = start(null);
		assertEquals("Route Search", text(english, R.id.title_text));

		// Item 0 switches back to Chinese, and the restarted MainActivity shows the Chinese title
		// again.
		shadowOf(menu(english, R.string.language_title)).clickOnItem(0);
		assertEquals("线路查询", text(start(shadowOf(english).getNextStartedActivity()), R.id.title_text));
	}

	/** 离开：选项菜单有“退出”；规划页的返回键先询问，取消则留在原页 */
	@Test
	public void leavingAsksFirst() {
		MainActivity activity = start(null);
		// RoboMenu serves as a real Menu, so onCreateOptionsMenu can be called directly and its
		// first item read.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("退出", menu.getItem(0).getTitle().toString());
		// RoutePlanActivity is built on its own; its back press must ask before leaving.
		RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
		plan.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(plan.getString(R.string.are_you_sure_out_system), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so the dismissal caused by the negative button is processed before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		// Passes only when the dialog is closed and the activity is not finishing.
		assertEquals(false, dialog.isShowing() || plan.isFinishing());
	}

	/** 切换城市：保存所选城市和它的服务器地址，标题栏显示该城市；天气查询和重启（如切换语言）后的界面都用它 */
	@Test
	public void changeCitySavesCityAndAddress() throws Exception {
		MainActivity activity = start(null);
		// The two arrays are parallel: index 2 in names matches index 2 in addresses.
		String[] names = activity.getResources().getStringArray(R.array.city_name_all);
		String[] addresses = activity.getResources().getStringArray(R.array.city_serveraddress_all);
		shadowOf(menu(activity, R.string.change_city_title)).clickOnItem(2);
		SharedPreferences sp = activity.getSharedPreferences("ServerAddress", Context.MODE_PRIVATE);
		assertEquals(names[2], sp.getString("CityName", null));
		assertEquals(addresses[2], sp.getString("ServerAddress", null));
		assertEquals(names[2], text(activity, R.id.city_text));

		// Only the address is replaced with the local BusServer; CityName stays names[2], so the
		// weather request reaches the local server for the chosen city.
		sp.edit().putString("ServerAddress", "http://127.0.0.1:" + BusServer.start(0)).commit();
		menu(activity, R.string.weather_title);
		// Polls up to 300 × 50 ms for the weather screen to be started, idling the main looper
		// each round.
		for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Weather weather = (Weather) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Weather");
		// The weather returned is for the changed city, which shows that the request used the
		// stored CityName.
		assertEquals(names[2], weather.getResults()[0].getCurrentCity());
		// A fresh MainActivity reads the saved city into its title bar.
		assertEquals(names[2], text(start(null), R.id.city_text));
	}
}
