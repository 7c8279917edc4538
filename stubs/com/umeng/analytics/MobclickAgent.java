// 替身：代替统计分析 SDK（它把使用情况发到厂商的服务器，这些机器不能访问）。什么也不发送。
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Records no session start here; Umeng uses onResume and onPause to time page sessions.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
