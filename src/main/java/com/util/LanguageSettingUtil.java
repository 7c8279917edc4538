/*
 * Singleton created by init; get returns null until init has run. saveLanguage stores "zh" or "en"
 * in the "Language" preferences, and refreshLanguage applies the stored code to the application's
 * shared resources.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 语言设置：选择的语言("zh"或"en")保存在偏好设置里，refreshLanguage把它写进应用资源的配置
 */
public class LanguageSettingUtil {

	private static LanguageSettingUtil instance;
	private Context context;
	private SharedPreferences sp;

	private LanguageSettingUtil(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("Language", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Only the application context is kept, so the singleton never holds an activity.
		instance = new LanguageSettingUtil(context.getApplicationContext());
	}

	public static LanguageSettingUtil get() {
		return instance;
	}

	/** 保存语言，"zh"或"en" */
	public void saveLanguage(String language) {
		// commit writes synchronously, so a refreshLanguage called right afterwards reads the new
		// value.
		sp.edit().putString("language", language).commit();
	}

	/** 把保存的语言写进应用资源的配置，未保存时沿用系统语言 */
	public void refreshLanguage() {
		String language = sp.getString("language", null);
		if (language == null) {
			return;
		}
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		// Any stored value other than "en" selects Simplified Chinese.
		config.locale = "en".equals(language) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
