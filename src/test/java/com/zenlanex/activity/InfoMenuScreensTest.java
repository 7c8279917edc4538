package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanex.entity.LostArticle;
import com.zenlanex.entity.News;
import com.zenlanex.entity.baiduweather.WeatherData;
import com.zenlanex.entity.baiduweather.WeatherIndex;
import com.zenlanex.entity.baiduweather.WeatherResult;
import com.zenlanex.entity.baiduweather.Weather;
import com.zenlanex.thread.GetLostArticleThread;
import com.zenlanex.thread.GetTrafficNewsThread;
import com.zenlanex.thread.GetWeatherThread;
import com.zenlanex.yjgj.R;

import busservice.BusServer;

import java.io.File;
import java.io.Serializable;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** 设置菜单的天气、失物招领、交通资讯：线程取替身的回答，再按 MainActivity 的 Intent 打开界面 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class InfoMenuScreensTest {
	private final List<Integer> whats = new ArrayList<Integer>();
	private final List<Object> objs = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			whats.add(msg.what);
			objs.add(msg.obj);
		}
	};
	private Context context;

	@Before
	public void pointAtStandIn() {
		context = RuntimeEnvironment.getApplication();
		serverAt(BusServer.start(0));
	}

	private void serverAt(int port) {
		context.getSharedPreferences("ServerAddress", Context.MODE_PRIVATE).edit()
				.putString("ServerAddress", "http://127.0.0.1:" + port).commit();
	}

	private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private Object await(int what) throws InterruptedException {
		until(() -> whats.contains(what));
		return objs.get(whats.indexOf(what));
	}

	private Intent to(Class<?> screen, String key, Serializable answer) {
		return new Intent(context, screen).putExtra(key, answer);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void weatherShowsDaysWithPicturesAndIndices() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new GetWeatherThread(handler, context, "增城").start();
		Weather weather = (Weather) await(4);
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class, to(WeatherActivity.class, "Weather", weather)).setup().get();

		WeatherResult result = weather.getResults()[0];
		assertTrue(text(a.getWindow().getDecorView(), R.id.cityName).startsWith("增城 "));
		assertTrue(text(a.getWindow().getDecorView(), R.id.cityName).endsWith(" PM2.5：" + result.getPm25() + ")"));
		final LinearLayout days = a.findViewById(R.id.weather_layout);
		WeatherData[] data = result.getWeather_data();
		assertTrue(data.length > 1);
		assertEquals(data.length, days.getChildCount());
		for (int i = 0; i < data.length; i++) {
			View day = days.getChildAt(i);
			assertEquals(data[i].getDate().split(" ")[0], text(day, R.id.weekday));
			assertEquals(data[i].getWeather(), text(day, R.id.weather));
			assertEquals(data[i].getWind(), text(day, R.id.wind));
			assertEquals(data[i].getTemperature(), text(day, R.id.temperature));
		}
		// 图片由后台线程从替身下载，保存在外部存储的 zenlaNex/weather 下
		until(() -> {
			for (int i = 0; i < days.getChildCount(); i++) {
				if (((ImageView) days.getChildAt(i).findViewById(R.id.dayPicture)).getDrawable() == null
						|| ((ImageView) days.getChildAt(i).findViewById(R.id.nightPicture)).getDrawable() == null)
					return false;
			}
			return true;
		});
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zenlaNex/weather").list().length > 1);

		LinearLayout indices = a.findViewById(R.id.weatherIndex_layout);
		WeatherIndex[] index = result.getIndex();
		assertTrue(index.length > 0);
		assertEquals(index.length, indices.getChildCount());
		View first = indices.getChildAt(0);
		assertEquals(index[0].getTitle(), text(first, R.id.title));
		assertEquals(index[0].getZs(), text(first, R.id.zs));
		assertEquals(index[0].getTipt(), text(first, R.id.tipt));
		assertEquals(index[0].getDes(), text(first, R.id.des));
	}

	@Test
	public void lostArticlesListed() throws Exception {
		new GetLostArticleThread(handler, context).start();
		ArrayList<LostArticle> lost = (ArrayList<LostArticle>) await(1);
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, to(ArticleActivity.class, "LostArticle", lost)).setup().get();
		ListView list = a.findViewById(R.id.lostarticle_listview);
		assertTrue(lost.size() > 1);
		assertEquals(lost.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(lost.get(1).getLostArtName(), text(row, android.R.id.text1));
		assertTrue(text(row, android.R.id.text2).startsWith(lost.get(1).getLostArtInfo()));
		a.findViewById(R.id.lostarticle_confirm).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void trafficNewsListed() throws Exception {
		new GetTrafficNewsThread(handler, context).start();
		ArrayList<News> news = (ArrayList<News>) await(3);
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, to(ArticleActivity.class, "Article", news)).setup().get();
		ListView list = a.findViewById(R.id.lostarticle_listview);
		assertTrue(news.size() > 1);
		assertEquals(news.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(news.get(1).getTitle(), text(row, android.R.id.text1));
		assertTrue(text(row, android.R.id.text2).startsWith(news.get(1).getContent()));
	}

	@Test
	public void serviceDownSendsErrorAsMainActivityError() throws Exception {
		ServerSocket free = new ServerSocket(0);
		serverAt(free.getLocalPort());
		free.close();
		new GetWeatherThread(handler, context, "增城").start();
		await(4);
		assertEquals(Integer.valueOf(2), whats.get(0));
		assertEquals(context.getString(R.string.error_io_error), objs.get(0));
		assertEquals(null, objs.get(1));
	}
}
