/*
 * Robolectric tests for AboutActivity. They cover the version text, the check-update flow against
 * the server started by BusServer.start(), and the no-network path, where only one OkCancleDialog
 * remains showing. The update answer arrives from another thread, so the first test alternates
 * idling the main looper and sleeping until a toast appears.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dialog.OkCancleDialog;
import com.zenlanex.yjgj.R;

import busservice.BusServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/** 版本显示；检查更新按钮在没有新版本时说已是最新版本；关闭按钮关掉界面 */
	@Test
	public void checkButtonSaysLatest() throws Exception {
		BusServer.start();
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.about_app_version)).getText().toString());
		activity.findViewById(R.id.btn_checkUpdate).performClick();
		// Up to 100 rounds of 50 ms, about 5 s. Each idle delivers the messages that the worker
		// thread posted to the main looper.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.imgClose).performClick();
		assertTrue(activity.isFinishing());
	}

	/** 没有网络：只显示无网络提示，不留下正在检查更新的对话框 */
	@Test
	public void checkWithoutNetworkShowsTipOnly() {
		// With no active network, the activity sees no connection when the button is clicked.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		activity.findViewById(R.id.btn_checkUpdate).performClick();
		List<Dialog> showing = new ArrayList<Dialog>();
		// getShownDialogs also lists dialogs that were later dismissed, so only those still
		// showing are counted. A dialog that opens and closes again does not count.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				showing.add(d);
			}
		}
		assertEquals(1, showing.size());
		assertTrue(showing.get(0) instanceof OkCancleDialog);
	}
}
