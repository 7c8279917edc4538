/*
 * Runs UpdateManager against BusServer on the local machine: it checks for an update, downloads
 * the package, then cancels and downloads again. Each callback appends to results, and await polls
 * the main looper until the expected count is reached. Each await count depends on the earlier
 * entries already being present.
 */
package com.zenlanex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import busservice.BusServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	/**
	 * Callbacks are stored in arrival order: hasUpdate and the version at indices 0 and 1, the
	 * first download result at index 2, and the second at index 3.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@After
	public void unpublish() {
		// The update handler reads this property on every request, so clearing it returns later
		// tests to the default published version of 1.
		System.clearProperty("busservice.update.published");
	}

	/**
	 * Polls at most 200 times with a 50 ms sleep, about 10 seconds in all. On timeout it returns
	 * silently, so a missing callback fails at the following results.get or assertEquals.
	 */
	private void await(int count) throws InterruptedException {
		for (int i = 0; i < 200 && results.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** 检查到新版本1.1，下载安装包；取消过一次下载后再下载，照常下载完 */
	@Test
	public void checksAndDownloadsNewVersion() throws Exception {
		// Starts on busservice.port or 8008; if a server is already running on that port, the call
		// just returns the port.
		BusServer.start();
		// With 2 published, the handler offers the newest entry whose versionCode is above the
		// app's current version and at most 2.
		System.setProperty("busservice.update.published", "2");
		UpdateManager manager = new UpdateManager(RuntimeEnvironment.getApplication(), new UpdateManager.UpdateCallback() {
			public void checkUpdateCompleted(Boolean hasUpdate, CharSequence version, String url, String message) {
				results.add(hasUpdate);
				results.add(version);
			}

			public void downloadProgressChanged(int progress) {
			}

			public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
				results.add(sucess);
			}

			public void downloadCanceled() {
				results.add("canceled");
			}

			public void checkDBUpdateCompleted(String dateString) {
			}
		}, new Handler());
		manager.checkUpdate();
		await(2);
		assertEquals(true, results.get(0));
		assertEquals("1.1", results.get(1));

		// Reuses the download address that the update check reported.
		manager.downloadPackage(manager.getDownloadUrl());
		await(3);
		assertEquals(true, results.get(2));
		// The apk handler sends exactly the data file's size field in bytes, so the saved file
		// must be 524288 bytes long.
		assertEquals(524288, new File(Environment.getExternalStorageDirectory(), UpdateManager.UPDATE_APKNAME).length());

		// Cancelling here must not add a "canceled" entry; otherwise index 3 would hold it instead
		// of the second download's true.
		manager.cancelDownload();
		manager.downloadPackage(manager.getDownloadUrl());
		await(4);
		assertEquals(true, results.get(3));
	}
}
