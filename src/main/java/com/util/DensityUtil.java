/*
 * Converts dp and sp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
 */
package com.util;

import android.content.Context;

/**
 * 单位换算工具类
 */
public class DensityUtil {

	/** dp转px */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** sp转px */
	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
}
