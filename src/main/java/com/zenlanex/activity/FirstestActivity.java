/*
 * Entry screen that applies the saved language setting, then starts LoadingActivity and finishes
 * so it does not stay in the back stack.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.util.LanguageSettingUtil;

public class FirstestActivity extends Activity {

	private LanguageSettingUtil languageSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LanguageSettingUtil.init(this);
		languageSetting = LanguageSettingUtil.get();
		LanguageSettingUtil.get().refreshLanguage();

		Intent it = new Intent(FirstestActivity.this, LoadingActivity.class);
		FirstestActivity.this.startActivity(it);
		FirstestActivity.this.finish();
	}

}
