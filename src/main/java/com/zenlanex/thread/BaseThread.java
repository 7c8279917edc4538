/*
 * Base for request threads that reads the server address from the "ServerAddress" preferences file
 * when constructed, falling back to a built-in default.
 */
package com.zenlanex.thread;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 请求线程基类
 * 
 *
 */
public class BaseThread extends Thread {
	protected String serverAddr = "http://bus.example:8008";
	
	BaseThread(Context context) {
		SharedPreferences sp = context
			.getSharedPreferences("ServerAddress", Context.MODE_PRIVATE);
		serverAddr = sp
			.getString("ServerAddress", "http://bus.example:8008");
		// An empty stored value is replaced by the default and written back, so later reads find a
		// usable address.
		if (serverAddr != null && serverAddr.length() == 0) {
			serverAddr = "http://bus.example:8008";
			sp.edit().putString("ServerAddress", serverAddr).commit();
		}
	}
}
