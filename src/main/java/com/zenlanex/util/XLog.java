/*
 * Wraps android.util.Log so info, debug and error lines are written only while the public static
 * TEST_MODE flag is true, which it is by default.
 */
package com.zenlanex.util;

import android.util.Log;

/**
 * 调试界面
 * 
 * 
 */
public class XLog {
	// 调试模式
	public static boolean TEST_MODE = true;

	/**
	 * 信息输出 第一个参数可以固定为标签名 第二个参数可以为要输出的信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (TEST_MODE) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (TEST_MODE) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (TEST_MODE) {
			Log.e(tag, msg);
		}
	}

}
