/*
 * Checks LoadingActivity's start-up path: locating the device and storing its city, and the update
 * dialog shown when the version check reports a newer version. A Geocoder shadow returns one
 * configurable Address, the location manager shadow supplies the last known fix, and
 * BusServer.start() answers requests. StartTest.nextStarted returns the activity the splash screen
 * goes on to start. The "busservice.update.published" system property set by updateDialogShown is
 * cleared after every test, so it does not carry over to later tests in the same JVM.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dialog.UpdateMessageDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import busservice.BusServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@After
	public void unpublish() {
		System.clearProperty("busservice.update.published");
	}

	/** 地址查询：定位替身用Geocoder查城市 */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static and shared by every shadow instance; a test sets its locality before building the
		 * activity, and it keeps the last value set.
		 */
		static Address address = new Address(Locale.CHINA);

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores the coordinates and the max count and always returns the single shared
			// address.
			return Collections.singletonList(address);
		}
	}

	/** 定位到城市：去掉“市”存进Location，再打开MainActivity */
	@Test
	@Config(shadows = CityGeocoder.class)
	public void locatedCityIsStoredAndMainOpens() throws Exception {
		BusServer.start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The locality "广州市" must be stored in "Location" as "广州", with the trailing "市" removed.
		CityGeocoder.address.setLocality("广州市");

		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = StartTest.nextStarted(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("广州", activity.getSharedPreferences("Location", Context.MODE_PRIVATE).getString("CityName", null));
	}

	/** 版本检查服务发布了新版本：闪屏显示更新对话框 */
	private LoadingActivity updateDialogShown() throws Exception {
		BusServer.start();
		// Sets the published version to "2" before the activity starts, so the version check made
		// during start-up sees it.
		System.setProperty("busservice.update.published", "2");
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Polls up to 100 rounds, idling the main looper and then sleeping 50 ms, until the latest
		// dialog is an UpdateMessageDialog. The assertion afterwards checks only that the latest
		// dialog is showing.
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateMessageDialog); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	/** 升级：下载，完成时打开安装 */
	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		LoadingActivity activity = updateDialogShown();
		// Buttons are found by their visible text, so this depends on the dialog's "Update" and
		// "Cancel" labels.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update").performClick();
		Intent install = StartTest.nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install Intent views the downloaded file as an Android package archive.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file at the Intent's data path must be exactly 524288 bytes long.
		assertEquals(524288, new File(install.getData().getPath()).length());
	}

	/** 取消：继续定位，打开MainActivity */
	@Test
	public void cancelledUpdateGoesOn() throws Exception {
		LoadingActivity activity = updateDialogShown();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel").performClick();
		// Cancelling skips the download and the splash screen still moves on to MainActivity.
		assertEquals(MainActivity.class.getName(), StartTest.nextStarted(activity).getComponent().getClassName());
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals text; returns
	 * null when none matches.
	 */
	static Button find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = find(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
