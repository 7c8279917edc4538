/*
 * Reports whether the mobile data network or Wi-Fi is connected or connecting, using
 * ConnectivityManager; Wi-Fi is checked only when mobile data is not.
 */
package com.zenlanex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * 网络访问工具类
 * 
 * 
 */
public class NetworkUtil {
	public static boolean getNetworkState(Context context) {

		boolean isConnect = false;
		ConnectivityManager conMan = (ConnectivityManager)context .getSystemService(Context.CONNECTIVITY_SERVICE);

		// mobile 3G Data Network
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo can return null on devices without that network type, which is treated as
		// not connected.
		State mobile = mobileInfo != null ? mobileInfo.getState() : null;

		// 3G网络或wifi网络已连接或正在连接时返回true，移动网络未连接时才检查wifi
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			isConnect =  true;
		} else {
			// wifi
			NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State wifi = wifiInfo != null ? wifiInfo.getState() : null;
			if (wifi == State.CONNECTED || wifi == State.CONNECTING)
				isConnect =  true;
		}

		return isConnect;
	}

}
