/*
 * Checks the home grid, MainViewActivity: each of its six entries starts its own screen, and the
 * back key shows a confirmation dialog. launcher() checks the app's launcher entries and builds
 * the Intent the launcher would use for a given screen. Grid clicks are made one after another on
 * the same activity, and each started Intent is taken off the queue in order.
 */
package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import com.zenlanex.yjgj.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 首页九宫格：六项各打开自己的界面；返回键先询问 */
@RunWith(RobolectricTestRunner.class)
public class MainViewActivityTest {

	/** 启动器的入口：FirstestActivity、首页和换乘查询；返回启动器打开screen的Intent */
	static Intent launcher(Class<?> screen) {
		// Queries only this package's activities that handle MAIN with the LAUNCHER category.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Set<String> names = new HashSet<String>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			names.add(info.activityInfo.name);
		}
		// Exactly these three activities must be launcher entries; any added or removed entry
		// fails here.
		assertEquals(new HashSet<String>(Arrays.asList(FirstestActivity.class.getName(), MainViewActivity.class.getName(),
				ChangecarActivity.class.getName())), names);
		// Keeps the MAIN action and LAUNCHER category and targets the given screen, so the screen
		// starts the way the launcher would start it.
		return main.setClassName(main.getPackage(), screen.getName());
	}

	@Test
	public void eachEntryOpensItsScreen() {
		MainViewActivity a = Robolectric.buildActivity(MainViewActivity.class, launcher(MainViewActivity.class)).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.MyGridView);
		Class<?>[] screens = { MainActivity.class, PoiSearchActivity.class, RoutePlanActivity.class,
				FavouriteActivity.class, LocationActivity.class, AboutActivity.class };
		// The grid has exactly one item per expected screen, in this order.
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// Clicks with the row view the adapter builds for position i, using i as both position
			// and id.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (screens[i] == FavouriteActivity.class) {
				// Only the favourites screen is checked for the "MENU" extra, which must be
				// "need".
				assertEquals("need", intent.getStringExtra("MENU"));
			}
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Built without the launcher Intent, unlike the test above.
		MainViewActivity a = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		a.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确认退出吗？", shadowOf(dialog).getTitle().toString());
		// The back key only asks; the activity does not finish.
		assertFalse(a.isFinishing());
	}
}
