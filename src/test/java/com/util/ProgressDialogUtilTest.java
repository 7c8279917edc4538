/*
 * Follows ProgressDialogUtil's single shared ProgressDialog through Robolectric's dialog tracking.
 * Showing again while a dialog is up reuses it, endProgress dismisses it, and the next show
 * creates a new one. The cancelable variant is tested by advancing the paused main looper three
 * seconds before sending Back.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 进度框：全应用只有一个，显示时再调用沿用它，结束后下次新建；可取消的那种三秒后按返回键结束 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressDialogUtilTest {

	@Test
	public void oneSharedDialogEndedByEndOrBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialogUtil.showProgress(activity, "正在查询", false);
		ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertEquals("正在查询", shadowOf(first).getMessage().toString());
		// A second call with a null message while the first dialog is still showing creates no new
		// dialog.
		ProgressDialogUtil.showProgress(activity, null, true);
		assertSame(first, ShadowDialog.getLatestDialog());
		ProgressDialogUtil.endProgress();
		assertFalse(first.isShowing());

		ProgressDialogUtil.showProgressIFCancel(activity, null);
		ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		// A null message falls back to the default loading text.
		assertEquals("正在努力加载中,请稍候...", shadowOf(second).getMessage().toString());
		// idleFor runs the tasks queued on the main looper during the next 3 s, which is what lets
		// the later Back key press close the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(second.isShowing());
	}
}
