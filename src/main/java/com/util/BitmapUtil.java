/*
 * Produces bitmaps of a size given in dp from a bitmap, a resource or a drawable, converting each
 * side with DensityUtil.dp2px.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 图片工具类：把图片缩放到指定的dp大小
 */
public class BitmapUtil {

	public static Bitmap resizedBitmap(Context context, Bitmap bitmap, int widthDp, int heightDp) {
		// A null bitmap returns null. This includes an undecodable resource passed through the
		// resId overload.
		if (bitmap == null) {
			return null;
		}
		// true turns on filtering, which smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, DensityUtil.dp2px(context, widthDp),
				DensityUtil.dp2px(context, heightDp), true);
	}

	public static Bitmap resizedBitmap(Context context, int resId, int widthDp, int heightDp) {
		return resizedBitmap(context, BitmapFactory.decodeResource(context.getResources(), resId),
				widthDp, heightDp);
	}

	public static Bitmap resizedBitmap(Context context, Drawable drawable, int widthDp, int heightDp) {
		int width = DensityUtil.dp2px(context, widthDp);
		int height = DensityUtil.dp2px(context, heightDp);
		// A drawable is not a bitmap, so it is drawn into a new ARGB_8888 bitmap after setBounds
		// stretches it to the full target size.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
