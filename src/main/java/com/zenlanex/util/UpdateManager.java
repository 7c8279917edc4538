/*
 * Checks a server for a newer app version or a data update time, and downloads and installs the
 * app package, reporting back through an UpdateCallback. Each check or download runs on its own
 * thread, stores its results in fields, then posts a code to updateHandler. The handler reads
 * those fields and calls the matching callback on the thread that created the manager. The
 * download writes to a fixed file on external storage that update later hands to the system
 * installer, so update should follow a completed download.
 */
package com.zenlanex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * app,和db更新的逻辑封装 实现了与主线程的交互
 * 
 * 
 */
public class UpdateManager {

	/* 更新程序相关变量 */
	public static final String UPDATE_SAVENAME = "GpsAndroid.apk";
	protected static final String TAG = "UpdateManager";
	public static final String UPDATE_APKNAME = "GpsAndroid.apk";

	public static final int UPDATE_DB_CHECKCOMPLETED = 0;
	public static final int UPDATE_CHECKCOMPLETED = 1;
	public static final int UPDATE_DOWNLOADING = 2;
	public static final int UPDATE_DOWNLOAD_ERROR = 3;
	public static final int UPDATE_DOWNLOAD_COMPLETED = 4;
	public static final int UPDATE_DOWNLOAD_CANCELED = 5;
	public Handler handler;
	private String newUpdateTime;
	private Boolean hasNewVersion;
	private int progress;
	private Context ctx;
	private UpdateCallback callback;
	private String curVersion;
	private String newVersion;
	private Boolean canceled;
	private String updateMessage;
	private String downloadUrl;
	private String updateInfo;
	/**
	 * Created with no Looper argument, so it binds to the constructing thread's looper; the
	 * manager must be built on a thread that has one, and callbacks run there.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DB_CHECKCOMPLETED:
				callback.checkDBUpdateCompleted(newUpdateTime);
				break;
			// hasNewVersion is reset to false before each check thread starts, so a failed check
			// reports no update.
			case UPDATE_CHECKCOMPLETED:
				callback.checkUpdateCompleted(hasNewVersion, newVersion,
						downloadUrl, updateMessage);
				break;
			case UPDATE_DOWNLOADING:
				callback.downloadProgressChanged(progress);
				break;
			case UPDATE_DOWNLOAD_ERROR:
				callback.downloadCompleted(false, msg.obj.toString());
				break;
			case UPDATE_DOWNLOAD_COMPLETED:
				callback.downloadCompleted(true, "");
				break;
			case UPDATE_DOWNLOAD_CANCELED:
				callback.downloadCanceled();
				break;
			}
		}
	};

	public String getNewVersionName() {
		return newVersion;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public UpdateManager(Context context, UpdateCallback updateCallback,
			Handler handler) {
		ctx = context;
		callback = updateCallback;
		canceled = false;
		this.handler = handler;
		getCurVersion();
	}

	public interface UpdateCallback {
		void checkUpdateCompleted(Boolean hasUpdate,// 是否有更新
				CharSequence version,// 版本号
				String url, String message);// 更新列表信息

		void downloadProgressChanged(int progress);

		void downloadCompleted(Boolean sucess, CharSequence errorMsg);

		void downloadCanceled();

		void checkDBUpdateCompleted(String dateString);
	}

	/**
	 * Reads the installed versionName for comparison and falls back to "1.0" when the package
	 * lookup fails.
	 */
	private void getCurVersion() {
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			curVersion = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			curVersion = "1.0";
		}
	}

	public void checkUpdate() {
		hasNewVersion = false;
		new Thread() {
			public void run() {
				Log.i("out", ">>>>>>>>>>>>>>>>>>>>>>>>>>>getServerVerCode() ");
				try {
					// Any network or JSON failure skips to the empty catch and leaves fields from
					// earlier runs, but the completion message is still sent, so the callback
					// always fires.
					String result = new NetHelper(handler).httpGetUpdateInfo();
					// Only the first object of the result array is read.
					JSONObject json = new JSONObject(result)
							.getJSONArray("result").getJSONObject(0);
					newVersion = json.getString("VERSION");
					downloadUrl = json.getString("DOWNLOAD");
					updateMessage = json.getString("UPDATEMESSAGE");
					XLog.i(TAG, "newVersion=" + newVersion);
					XLog.i(TAG, "downloadUrl=" + downloadUrl);
					XLog.i(TAG, "downloadUrl=" + downloadUrl);
					try {
						// Any difference counts as newer, with no ordering: installed 1.3 against
						// server 1.2 also sets hasNewVersion.
						if (!newVersion.equals(curVersion))
							hasNewVersion = true;
					} catch (Exception e) {
						newVersion = "";
						updateInfo = "";
					}
				} catch (Exception e) {
				}
				updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
			}
		}.start();
	}

	/**
	 * 检查数据库更新
	 */
	public void checkDBUpdate() {
		hasNewVersion = false;
		new Thread() {
			public void run() {
				Log.i("out", ">>>>>>>>>>>>>>>>>>>>>>>>>>>getServerVerCode() ");
				try {
					String result = new NetHelper(handler).httpGetUpdateInfo();
					JSONObject json = new JSONObject(result)
							.getJSONArray("result").getJSONObject(0);
					// Only UPDATETIME is taken here; the version fields and the comparison below
					// use whatever checkUpdate left, and if newVersion is still null the inner
					// catch blanks newVersion and updateInfo.
					newUpdateTime = json.getString("UPDATETIME");
					XLog.i(TAG, "newVersion=" + newVersion);
					XLog.i(TAG, "downloadUrl=" + downloadUrl);
					XLog.i(TAG, "downloadUrl=" + downloadUrl);
					try {
						if (!newVersion.equals(curVersion))
							hasNewVersion = true;
					} catch (Exception e) {
						newVersion = "";
						updateInfo = "";
					}
				} catch (Exception e) {
				}
				updateHandler.sendEmptyMessage(UPDATE_DB_CHECKCOMPLETED);
			}
		}.start();
	}

	/**
	 * Points the installer at the same external storage file that downloadPackage writes.
	 */
	public void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	public void downloadPackage(final String downloadUrl) {
		canceled = false;
		new Thread() {
			public void run() {
				try {
					URL url = new URL(downloadUrl);
					System.out.println("url=" + url);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					XLog.i("out", "1=" + conn.getResponseCode());
					XLog.i("out", "2=" + conn.getResponseMessage());
					int length = conn.getContentLength();
					XLog.i("out", "3=" + length);
					InputStream is = conn.getInputStream();
					File ApkFile = new File(Environment
							.getExternalStorageDirectory(), UPDATE_APKNAME);
					// Removes a copy from an earlier download so the stream writes a fresh file.
					if (ApkFile.exists()) {
						ApkFile.delete();
					}
					FileOutputStream fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[512];
					do {
						int numread = is.read(buf);
						count += numread;
						// Percent of the Content-Length read so far; for example, 1024 of 2048
						// bytes gives 50.
						progress = (int) (((float) count / length) * 100);
						updateHandler
								.sendMessage(updateHandler
										.obtainMessage(UPDATE_DOWNLOADING));
						// read returns -1 at end of stream, which sends the completed message and
						// leaves the loop without writing.
						if (numread <= 0) {
							updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!canceled);
					if (canceled)
						updateHandler
								.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Takes effect at the download loop's next check, not immediately.
	 */
	public void cancelDownload() {
		canceled = true;
	}

}
