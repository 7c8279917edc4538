/*
 * Application class that, at process start, sets up the iFlytek speech utility with the app id
 * from manifest metadata and the Baidu map manager, and keeps a static reference to itself.
 * MyGeneralListener reports network and key errors from the map engine as toasts and clears
 * m_bKeyRight when the key is rejected.
 */
package com.zenlanex.activity;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.iflytek.cloud.SpeechUtility;
import com.zenlanex.yjgj.R;
import com.util.App;

public class GPSApplication extends Application {

	private static GPSApplication mInstance = null;
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		SpeechUtility.createUtility(this, "appid="+App.getMetaData(this,"IFLYTEK_APPID"));
		super.onCreate();
		// Set before initEngineManager because its failure toast and the listener reach the
		// context through getInstance().
		mInstance = this;
		initEngineManager(this);
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onTerminate();
	}

	public void initEngineManager(Context context) {
		// An existing manager is reused; only init is repeated.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(GPSApplication.getInstance()
					.getApplicationContext(), "BMapManager  初始化错误!",
					Toast.LENGTH_LONG).show();
		}
	}

	public static GPSApplication getInstance() {
		return mInstance;
	}

	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 show a message; any other code is ignored.
			if (iError == 2) {
				Toast.makeText(
						GPSApplication.getInstance()
								.getApplicationContext(),
						GPSApplication.getInstance().getResources()
								.getString(R.string.error_your_network),
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(
						GPSApplication.getInstance()
								.getApplicationContext(),
						GPSApplication
								.getInstance()
								.getResources()
								.getString(
										R.string.please_input_right_search_condition),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300：授权key无效
			if (iError == 300) {
				Toast.makeText(
						GPSApplication.getInstance()
								.getApplicationContext(),
						GPSApplication.getInstance().getResources()
								.getString(R.string.please_input_right_key),
						Toast.LENGTH_LONG).show();
				// Stays false for the rest of the process, since nothing here sets it back.
				GPSApplication.getInstance().m_bKeyRight = false;
			}
		}
	}
}
