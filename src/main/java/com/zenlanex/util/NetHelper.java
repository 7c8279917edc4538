/*
 * Builds the update-check URL from the app's manifest meta-data, adding the build type and version
 * code, then fetches it with a blocking HTTP GET and returns the body as UTF-8 text. Failures are
 * not thrown: they go to the Handler passed to the constructor, and the method returns null. Call
 * httpGetUpdateInfo off the main thread, because execute blocks until a response arrives or a
 * timeout fires.
 */
package com.zenlanex.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.util.App;
import com.zenlanex.activity.GPSApplication;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求：读取更新信息
 */
public class NetHelper {

	/**
	 * Receives the error message; the Handler's looper decides which thread reports the failure.
	 */
	private Handler handler;

	public NetHelper(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 读取更新接口(xw.busclient.update_url，加上Type和VersionCode)返回的更新信息，
	 * 出错时把错误信息(UpdateManager.UPDATE_DOWNLOAD_ERROR)发给handler并返回null
	 */
	public String httpGetUpdateInfo() {
		Context context = GPSApplication.getInstance();
		String type = App.getMetaData(context, "xw.busclient.type");
		// If the type meta-data is empty or absent, "offical" is sent as Type. The extra
		// parameters are appended with "&", so update_url must already contain a query string.
		String url = App.getMetaData(context, "xw.busclient.update_url") + "&Type="
				+ (TextUtils.isEmpty(type) ? "offical" : type) + "&VersionCode=" + App.getVersionCode(context);
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The connection must open within 10 s, and each read may wait up to 16 s; a stalled
			// server ends in an exception and the error path.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 16000);
			HttpResponse response = httpClient.execute(new HttpGet(url));
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			// Only failures inside the try are reported here, with the exception message as
			// msg.obj. The status code is not checked, so a non-200 body is still returned as
			// text.
			handler.sendMessage(handler.obtainMessage(UpdateManager.UPDATE_DOWNLOAD_ERROR, e.getMessage()));
		}
		return null;
	}
}
