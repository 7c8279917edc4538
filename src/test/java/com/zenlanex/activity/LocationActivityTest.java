/*
 * Checks LocationActivity's map. With a last known GPS fix, the map centres on the fix converted
 * from WGS84 to Baidu coordinates and one overlay item marks it. With no fix, a location_no_fix
 * toast appears and no overlay is added. Both tests wait through idleUntil from
 * RoutePlanActivityTest, because the fix is handled after setup returns.
 */
package com.zenlanex.activity;

import static com.zenlanex.activity.RoutePlanActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenlanex.yjgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的位置：定位结果转为地图坐标，地图移到那里并标注；没有定位结果时提示 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	@Test
	public void mapShowsTheFix() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.2936);
		fix.setLongitude(113.8290);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Registers the fix as the GPS provider's last known location before the activity is
		// built.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
		assertEquals(a.getString(R.string.location_about_me), ((TextView) a.findViewById(R.id.title5_text)).getText().toString());
		final MapView map = (MapView) a.findViewById(R.id.bmapsView);
		// Waits until an overlay has been added.
		idleUntil(() -> !map.getOverlays().isEmpty());
		// GeoPoint takes microdegrees: 23.2936 × 1,000,000 = 23293600 and 113.8290 × 1,000,000 =
		// 113829000. The same conversion is applied to get the expected point.
		GeoPoint expected = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(23293600, 113829000));
		assertEquals(expected, map.getController().getCenter());
		@SuppressWarnings("unchecked")
		ItemizedOverlay<OverlayItem> overlay = (ItemizedOverlay<OverlayItem>) map.getOverlays().get(0);
		// Exactly one marked item, placed at the same converted point as the map centre.
		assertEquals(1, overlay.size());
		assertEquals(expected, overlay.getItem(0).getPoint());
	}

	@Test
	public void noFixGivesMessage() throws Exception {
		// No last known location is set, so the activity has no fix to show.
		LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(a.getString(R.string.location_no_fix), ShadowToast.getTextOfLatestToast());
		assertTrue(((MapView) a.findViewById(R.id.bmapsView)).getOverlays().isEmpty());
	}
}
