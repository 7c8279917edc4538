/*
 * Reads back the GradientDrawable each selector picks for a set of states, then checks its solid
 * colour and corner radii. The radius is 10dp, converted to pixels with DensityUtil, so the
 * expected numbers depend on the test screen density.
 */
package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 选择器：平时是前景色，按下是背景色；上、中、下、整块各自圆角 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateListDrawableUtilTest {

	/**
	 * setState has to come first: getCurrent returns the first entry whose states match the array.
	 */
	private static GradientDrawable in(StateListDrawable d, int... state) {
		d.setState(state);
		return (GradientDrawable) d.getCurrent();
	}

	@Test
	public void selectorsSwitchColourOnPressAndRoundTheirCorners() {
		Context c = RuntimeEnvironment.getApplication();
		StateListDrawable normal = StateListDrawableUtil.normolSelector(c, false);
		// Enabled alone shows fg_solidColor; adding pressed switches to bg_solidColor.
		assertEquals(StateListDrawableUtil.fg_solidColor, in(normal, android.R.attr.state_enabled).getColor().getDefaultColor());
		assertEquals(StateListDrawableUtil.bg_solidColor,
				in(normal, android.R.attr.state_enabled, android.R.attr.state_pressed).getColor().getDefaultColor());

		float r = DensityUtil.dp2px(c, 10f);
		// getCornerRadii holds four x/y pairs, clockwise from top-left. topSelector rounds the top
		// two corners, buttomSelector the bottom two, and midSelector none (eight zeros). At
		// density 1.0, r is 10.
		assertArrayEquals(new float[] { r, r, r, r, 0, 0, 0, 0 },
				in(StateListDrawableUtil.topSelector(c, true), android.R.attr.state_enabled).getCornerRadii(), 0f);
		assertArrayEquals(new float[] { 0, 0, 0, 0, r, r, r, r },
				in(StateListDrawableUtil.buttomSelector(c, false), android.R.attr.state_enabled).getCornerRadii(), 0f);
		assertArrayEquals(new float[8], in(StateListDrawableUtil.midSelector(c, false), android.R.attr.state_enabled).getCornerRadii(), 0f);
	}
}
