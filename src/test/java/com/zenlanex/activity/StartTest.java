/*
 * Runs the app from FirstestActivity to MainActivity with Chinese resources and no location
 * result. The BusServer is started on its default port first. nextStarted runs the main looper
 * until the current activity starts another one, and the test builds each started intent in turn.
 * On MainActivity it prints the visible texts, draws the screen into target/start.png, and checks
 * the city, the title and the tab count. TabBar replaces the TabHost shadow so tab indicators sit
 * inside the TabWidget, as they would on a device, and the drawing shows a real tab bar.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlanex.yjgj.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

import busservice.BusServer;

/**
 * 启动(README的启动命令)：没有公交服务替身应答时在127.0.0.1上启动它，应用由清单创建(GPSApplication)，
 * 建FirstestActivity并跟着每个被启动的Activity走，闪屏等版本检查和定位替身应答，直到MainActivity显示；
 * 打印屏幕上的文字，把屏幕画到target/start.png。新用户：中文手机、没有定位结果(城市为增城)。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN", shadows = StartTest.TabBar.class)
public class StartTest {

	/** 宿主的一部分：Robolectric的TabHost把tab的标签视图加在TabHost上，这里像真的TabHost一样把它放进TabWidget，并让TabWidget知道当前tab */
	@Implements(TabHost.class)
	public static class TabBar extends ShadowTabHost {
		/**
		 * The TabHost instance this shadow belongs to.
		 */
		@RealObject
		TabHost tabHost;

		@Override
		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			View indicator = shadowOf(spec).getIndicatorAsView();
			// The indicator is taken off the TabHost and added to the TabWidget with weight 1 and
			// zero width, so all tabs share the width equally.
			tabHost.removeView(indicator);
			tabHost.getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}

		@Override
		@Implementation
		protected void setCurrentTab(int index) {
			super.setCurrentTab(index);
			// Keeps the TabWidget's selected tab the same as the TabHost's current tab.
			tabHost.getTabWidget().setCurrentTab(index);
		}
	}

	/** 让主线程处理后台线程发来的消息，直到started有被启动的Activity或超时 */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		// Up to 300 rounds of 50 ms, about 15 seconds. Returning null lets the caller's
		// assertNotNull name the activity the chain stopped on.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void startsToMainActivity() throws Exception {
		// 端口(busservice.port，默认8008)上没有替身应答时启动它
		BusServer.start();
		Activity activity = Robolectric.buildActivity(FirstestActivity.class).setup().get();
		// Each started intent is built as the next activity, and this repeats until MainActivity
		// is reached.
		while (!(activity instanceof MainActivity)) {
			Intent next = nextStarted(activity);
			assertNotNull("停在" + activity.getClass().getSimpleName(), next);
			System.out.println("启动: " + next.getComponent().getClassName());
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// The decor view has its laid-out size after setup and idle. The PNG is written at quality
		// 100, and the target directory must already exist.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("屏幕: target/start.png");

		// With no location result the city shown is 增城.
		assertEquals("增城", ((TextView) activity.findViewById(R.id.city_text)).getText().toString());
		assertEquals("线路查询", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertEquals(5, ((MainActivity) activity).getTabHost().getTabWidget().getTabCount());
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
