/*
 * Estimates text width and reads the default display's pixel size. The two screen methods cast
 * context to Activity, so any other Context type throws ClassCastException.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class ScreenCalUtil {
	public static float getStringLength(String string ,float textSize){
		Paint mPaint = new Paint(); 
		mPaint.setTextSize(textSize);
		float FontSpace = mPaint.getFontSpacing();
		// Approximates width as character count times font spacing, which is the line height
		// rather than measured glyph widths. For example, 5 characters at spacing 20 give 100.
		return string.length() * FontSpace;
	}
	public static int getScreenWidth(Context context){
		DisplayMetrics displaysMetrics = new DisplayMetrics(); 
    	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);    	
    	String  infos = "手机屏幕分辨率： \n" +displaysMetrics.widthPixels + "*" + displaysMetrics.heightPixels;
    	return displaysMetrics.widthPixels;
	}
	public static int getScreenHeight(Context context){
		DisplayMetrics displaysMetrics = new DisplayMetrics(); 
    	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);    	
    	String  infos = "手机屏幕分辨率： \n" +displaysMetrics.widthPixels + "*" + displaysMetrics.heightPixels;
    	return displaysMetrics.heightPixels;
	}
}
