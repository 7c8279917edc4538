/*
 * Keeps one process-wide list of activities, created on first use. Each screen registers itself in
 * onCreate, and exit finishes every registered activity and then ends the process.
 */
package com.zenlanex.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，退出程序时逐个关闭
 */
public class MyApplication {

	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有Activity并结束进程 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		// finish only asks each activity to close; System.exit(0) then ends the process with
		// status 0.
		System.exit(0);
	}
}
