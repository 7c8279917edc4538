/*
 * Static helpers that read this app's own package data through PackageManager. A missing package
 * is caught and turned into null, 0 or an empty string instead of an exception.
 */
package com.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 应用信息工具类：meta-data、版本号、版本名称、应用图标
 */
public class App {

	/** 读取application节点下的meta-data，没有时返回null */
	public static String getMetaData(Context context, String name) {
		try {
			// GET_META_DATA is required. Without it, metaData is not filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				// String.valueOf also converts numeric or boolean meta-data: an integer value 5
				// returns "5".
				return String.valueOf(info.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/** 版本号(versionCode) */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 版本名称(versionName) */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** 应用图标 */
	public static Bitmap getAppIcon(Context context) {
		return BitmapFactory.decodeResource(context.getResources(),
				context.getApplicationInfo().icon);
	}

	/**
	 * Flags 0 suffice because only basic fields such as versionCode and versionName are read.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
