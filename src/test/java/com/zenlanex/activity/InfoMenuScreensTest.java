/*
 * Drives MainActivity's settings popup through Robolectric and checks the weather, lost-article,
 * traffic-news and feedback screens it opens. Before each test, startMain builds a fresh
 * MainActivity and points its saved server address at a BusServer on 127.0.0.1. A test clicks an
 * entry with menu() and then waits with until() for the background request to end in a started
 * Intent. It builds the target activity from that Intent and compares its views with the
 * serializable extras the Intent carries. The error test instead points the address at a closed
 * port and expects toasts and no started activity.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlanex.entity.LostArticle;
import com.zenlanex.entity.News;
import com.zenlanex.entity.baiduweather.Weather;
import com.zenlanex.entity.baiduweather.WeatherData;
import com.zenlanex.entity.baiduweather.WeatherIndex;
import com.zenlanex.entity.baiduweather.WeatherResult;
import com.zenlanex.yjgj.R;

import busservice.BusServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 设置菜单的天气、失物招领、交通资讯和意见反馈：点菜单项，按 MainActivity 启动的 Intent 打开界面 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class InfoMenuScreensTest {
	private MainActivity main;

	@Before
	public void startMain() {
		// setup() runs create, start and resume, so the settings button exists and can build its
		// popup when clicked.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The value returned by BusServer.start(0) is used as the port in the server address
		// MainActivity reads. A 0 argument lets the system pick a free port.
		serverAt(BusServer.start(0));
	}

	private void serverAt(int port) {
		// commit() writes synchronously, so the address is stored before the next menu click
		// starts a request. It uses the same "ServerAddress" file and key for both the preference
		// file name and the entry.
		main.getSharedPreferences("ServerAddress", Context.MODE_PRIVATE).edit()
				.putString("ServerAddress", "http://127.0.0.1:" + port).commit();
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Polls at most 300 times with 50 ms sleeps, about 15 seconds in all. Each round idles the
		// paused main looper so that messages posted by worker threads are delivered. Without
		// idle() the condition, which reads main-thread state, would never change.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** 点设置按钮，再点弹出菜单里标题为 title 的一项 */
	private void menu(int title) {
		// The popup only exists after this click, so it is read from MainActivity's private
		// "popup" field afterwards.
		main.findViewById(R.id.btnSetting).performClick();
		PopupWindow popup = ReflectionHelpers.getField(main, "popup");
		ListView list = (ListView) popup.getContentView().findViewById(R.id.menuList);
		for (int i = 0; i < list.getCount(); i++) {
			// Entries are matched by their "titleName" map value against the localized string, so
			// this works in any language. If no entry matches, nothing is clicked and the caller's
			// wait times out.
			if (main.getString(title).equals(((Map<?, ?>) list.getItemAtPosition(i)).get("titleName"))) {
				// The item id passed is the position; the view argument is null because the
				// listener is expected to use only position and id.
				list.performItemClick(null, i, i);
			}
		}
	}

	/** 等 MainActivity 收到线程的回答后启动的界面 */
	private Intent started(Class<?> screen) throws InterruptedException {
		// peek leaves the Intent queued and get then consumes it, so a later
		// getNextStartedActivity sees only what was started afterwards.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View parent, int id) {
		// Returns the view's text as a String; throws ClassCastException if the id is not a
		// TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void weatherOfStoredCityShowsDaysWithPicturesAndIndices() throws Exception {
		// Marks external storage as mounted; the picture check further down lists files under the
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This stored city is what the city line must begin with below.
		main.getSharedPreferences("Location", Context.MODE_PRIVATE).edit().putString("CityName", "从化").commit();
		menu(R.string.weather_title);
		Intent intent = started(WeatherActivity.class);
		WeatherResult result = ((Weather) intent.getSerializableExtra("Weather")).getResults()[0];
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();

		String city = text(a.getWindow().getDecorView(), R.id.cityName);
		// Only the ends of the city line are fixed: it must begin with "从化 " and end with "
		// PM2.5：" plus the result's pm25 value and ")". The text in between is not checked.
		assertTrue(city, city.startsWith("从化 ") && city.endsWith(" PM2.5：" + result.getPm25() + ")"));
		final LinearLayout days = a.findViewById(R.id.weather_layout);
		WeatherData[] data = result.getWeather_data();
		assertTrue(data.length > 1);
		// One child row per forecast day, in the same order as weather_data.
		assertEquals(data.length, days.getChildCount());
		for (int i = 0; i < data.length; i++) {
			View day = days.getChildAt(i);
			// The weekday shows only the date's text before its first space.
			assertEquals(data[i].getDate().split(" ")[0], text(day, R.id.weekday));
			assertEquals(data[i].getWeather(), text(day, R.id.weather));
			assertEquals(data[i].getWind(), text(day, R.id.wind));
			assertEquals(data[i].getTemperature(), text(day, R.id.temperature));
		}
		// 图片由后台线程从替身下载，保存在外部存储的 zenlaNex/weather 下
		until(() -> {
			// Keeps waiting while any day row still lacks a day or a night picture, since both are
			// filled in after downloads finish off the main thread.
			for (int i = 0; i < days.getChildCount(); i++) {
				if (((ImageView) days.getChildAt(i).findViewById(R.id.dayPicture)).getDrawable() == null
						|| ((ImageView) days.getChildAt(i).findViewById(R.id.nightPicture)).getDrawable() == null)
					return false;
			}
			return true;
		});
		// More than one image file must have been saved under that directory.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zenlaNex/weather").list().length > 1);

		LinearLayout indices = a.findViewById(R.id.weatherIndex_layout);
		WeatherIndex[] index = result.getIndex();
		assertTrue(index.length > 0);
		// One row per index entry; only the first row is compared field by field.
		assertEquals(index.length, indices.getChildCount());
		View first = indices.getChildAt(0);
		assertEquals(index[0].getTitle(), text(first, R.id.title));
		assertEquals(index[0].getZs(), text(first, R.id.zs));
		assertEquals(index[0].getTipt(), text(first, R.id.tipt));
		assertEquals(index[0].getDes(), text(first, R.id.des));
	}

	/** 只有一段的日期恰好三个字（如“星期三”）：照常显示，城市名后不加内容 */
	@Test
	public void weatherDayDatedWithThreeCharacters() {
		// Gson's fromJson reads this relaxed JSON with unquoted names and single quotes. There is
		// no pm25 and the index list is empty, so the city line must show the name alone.
		Weather weather = new Gson().fromJson("{error:0,status:'success',results:[{currentCity:'增城',index:[],"
				+ "weather_data:[{date:'星期三',weather:'晴',wind:'微风',temperature:'24 ~ 15℃'}]}]}", Weather.class);
		// The Intent is built directly, so no server request is involved in this test.
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class,
				new Intent(main, WeatherActivity.class).putExtra("Weather", weather)).setup().get();
		assertEquals("增城", text(a.getWindow().getDecorView(), R.id.cityName));
		assertEquals("星期三", text(((LinearLayout) a.findViewById(R.id.weather_layout)).getChildAt(0), R.id.weekday));
	}

	@Test
	public void lostArticlesListed() throws Exception {
		menu(R.string.lost_title);
		Intent intent = started(ArticleActivity.class);
		// Lost articles arrive under the "LostArticle" extra. Traffic news uses "Article", and
		// both open ArticleActivity with the same list view.
		ArrayList<LostArticle> lost = (ArrayList<LostArticle>) intent.getSerializableExtra("LostArticle");
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.lostarticle_listview);
		assertTrue(lost.size() > 1);
		assertEquals(lost.size(), list.getAdapter().getCount());
		// Builds row 1 with a null convertView, giving a fresh two-line row (text1, text2). The
		// second line is checked with startsWith, so text appended after the info is allowed.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(lost.get(1).getLostArtName(), text(row, android.R.id.text1));
		assertTrue(text(row, android.R.id.text2).startsWith(lost.get(1).getLostArtInfo()));
		// The confirm button finishes ArticleActivity.
		a.findViewById(R.id.lostarticle_confirm).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void trafficNewsListed() throws Exception {
		menu(R.string.traffic_title);
		Intent intent = started(ArticleActivity.class);
		ArrayList<News> news = (ArrayList<News>) intent.getSerializableExtra("Article");
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.lostarticle_listview);
		assertTrue(news.size() > 1);
		assertEquals(news.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(news.get(1).getTitle(), text(row, android.R.id.text1));
		assertTrue(text(row, android.R.id.text2).startsWith(news.get(1).getContent()));
	}

	/** 服务不通：线程的错误消息是 MainActivity.ERROR，显示错误文字，不打开界面 */
	@Test
	public void serviceDownShowsErrorMessage() throws Exception {
		// Opening a ServerSocket on port 0 reserves a free port. Closing it just after leaves a
		// port that should refuse connections.
		ServerSocket free = new ServerSocket(0);
		serverAt(free.getLocalPort());
		free.close();
		for (int title : new int[] { R.string.traffic_title, R.string.lost_title, R.string.weather_title }) {
			// Toasts are cleared before each entry, so each round checks only the toasts caused by
			// its own request.
			ShadowToast.reset();
			menu(title);
			// Waits for the request_timeout toast, after which the error_io_error toast must also
			// have been shown.
			until(() -> ShadowToast.showedToast(main.getString(R.string.request_timeout)));
			assertTrue(ShadowToast.showedToast(main.getString(R.string.error_io_error)));
		}
		// After all three failed requests, no activity was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void feedbackSubmitNeedsSexThenResetsForm() throws Exception {
		menu(R.string.feedback_title);
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, started(FeedbackActivity.class)).setup().get();
		TextView content = a.findViewById(R.id.feedback_content);
		Spinner type = a.findViewById(R.id.feedback_type);
		RadioGroup sex = a.findViewById(R.id.feedback_radioGroup);
		content.setText("车太挤");
		// Selects spinner position 2 so that the reset to 0 after success can be observed.
		type.setSelection(2);

		// 选了性别，其余各项未填
		a.findViewById(R.id.feedback_female).performClick();
		// Only content, type and sex are set; the other text fields are empty, so submission is
		// refused.
		a.findViewById(R.id.feedback_ok).performClick();
		assertEquals("输入信息未完善", ShadowToast.getTextOfLatestToast());
		// A refused submission leaves the entered content in place.
		assertEquals("车太挤", content.getText().toString());

		// Fills every other text field with "1", so that sex is the only missing item in the next
		// step.
		for (int id : new int[] { R.id.feedback_article, R.id.feedback_name, R.id.feedback_age, R.id.feedback_phone,
				R.id.feedback_email, R.id.feedback_address }) {
			((TextView) a.findViewById(id)).setText("1");
		}
		// With sex cleared, even a form with every text field filled is refused.
		sex.clearCheck();
		a.findViewById(R.id.feedback_ok).performClick();
		assertEquals("输入信息未完善", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.feedback_female).performClick();
		a.findViewById(R.id.feedback_ok).performClick();
		// A complete submission succeeds and resets the form: empty content, spinner back to 0,
		// and no radio button checked (-1).
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", content.getText().toString());
		assertEquals(0, type.getSelectedItemPosition());
		assertEquals(-1, sex.getCheckedRadioButtonId());
	}
}
