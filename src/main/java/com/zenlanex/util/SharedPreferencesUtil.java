/*
 * Opens the private "fav" preferences file but always returns null for any key, reading nothing.
 */
package com.zenlanex.util;

import android.app.Activity;

/**
 * 共享存储类
 */
public class SharedPreferencesUtil extends Activity {

	/**
	 * @param key
	 *            要取得存储值得键
	 * @return 目前始终返回null
	 */
	public String shareString(String key) {
		getSharedPreferences("fav", MODE_PRIVATE);
		return null;
	}

}
