/*
 * Shows the about screen with the app version and runs an update check on click. onCreate builds
 * the check URL from manifest meta-data and hands it to BaseUpdateCheckActivity through setUrl
 * before any check can run. onClick then shows a progress dialog and either calls
 * checkUpdateVersion or reports that there is no network. onResume and onPause report this screen
 * to Umeng analytics in pairs.
 */
package com.zenlanex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.ui.BaseUpdateCheckActivity;
import com.umeng.analytics.MobclickAgent;
import com.util.App;
import com.util.ProgressDialogUtil;

public class AboutActivity extends BaseUpdateCheckActivity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		String appType = App.getMetaData(this, "xw.busclient.type");
		String url = App.getMetaData(this, "xw.busclient.update_url");
		
		// Both branches append the same query parameters, so the meta-data URL must already
		// contain a query. A URL ending in ?k=v, with no type and version code 5, becomes
		// ?k=v&Type=offical&VersionCode=5.
		if(!TextUtils.isEmpty(appType)){
			url += ("&Type=" + appType);
			url += ("&VersionCode=" + App.getVersionCode(getApplicationContext()));
			super.setUrl(url);
		}else{
			url += ("&Type=" + "offical");
			url += ("&VersionCode=" + App.getVersionCode(getApplicationContext()));
			super.setUrl(url);
		}
		
		MyApplication.getInstance().addActivity(this);

		tv_appVersion = (TextView) findViewById(R.id.about_app_version);
		// Only the type value test adds the Beta suffix; any other value, or none, shows the plain
		// version name.
		tv_appVersion.setText("test".equals(appType) ? App.getVersionName(this) + "Beta" : App.getVersionName(this));

		findViewById(R.id.imgClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	@Override
	public void onBackPressed() {
		finish();
	}

	private TextView tv_appVersion;

	@Override
	public void onClick(View v) {
		// The progress dialog opens before the network check and ends at once when there is no
		// network. Back ends it, and returning false lets the dialog still handle the key.
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.doing_check_update), new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								ProgressDialogUtil.endProgress();
							}
						return false;
					}
				});

		if (checkNetwork(this)) {
			checkUpdateVersion();
		} else {
			ProgressDialogUtil.endProgress();
			noNetwork(this, R.drawable.ic_launcher);
		}
	}
}
