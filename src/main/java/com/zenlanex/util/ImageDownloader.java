/*
 * Loads an image from a URL on a new thread and caches it as a file under a directory on external
 * storage. Only a successfully decoded Bitmap reaches the callback, which runs on the activity's
 * UI thread. Each call starts its own thread, and calls share nothing but the cached files.
 */
package com.zenlanex.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.zenlanex.interfaces.OnImageDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 网络图片下载：在后台线程取图，保存到外部存储的指定目录，已保存的图片直接读取，
 * 结果在主线程交给 OnImageDownload
 */
public class ImageDownloader {
	private static final String TAG = ImageDownloader.class.getSimpleName();

	/**
	 * @param refresh 为 true 时不用已保存的图片，重新下载
	 */
	public void imageDownload(final String url, final ImageView imageView, final String dir,
			final Activity activity, final boolean refresh, final OnImageDownload download) {
		new Thread() {
			@Override
			public void run() {
				// 以整个地址作文件名，白天和夜间同名的图片不会互相覆盖
				File file = new File(Environment.getExternalStorageDirectory() + dir, url.replaceAll("[^\\w.]", "_"));
				// 先写到本线程的临时文件再改名，同一图片同时下载时不会读到写了一半的文件
				File tmp = new File(file.getPath() + "." + getId());
				Bitmap bitmap = null;
				try {
					if (refresh || !file.exists()) {
						// The directories are created first so that FileOutputStream can open the
						// temporary file.
						file.getParentFile().mkdirs();
						InputStream in = new URL(url).openStream();
						OutputStream out = new FileOutputStream(tmp);
						byte[] buf = new byte[4096];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
						out.close();
						in.close();
						tmp.renameTo(file);
					}
					// The image is decoded the same way whether it was just downloaded or was
					// already cached.
					bitmap = BitmapFactory.decodeFile(file.getPath());
				} catch (Exception e) {
					// On any failure the partial temporary file is removed and no callback is
					// made, so the ImageView keeps what it showed before.
					tmp.delete();
					XLog.e(TAG, "图片下载失败：" + url);
				}
				if (bitmap != null) {
					final Bitmap result = bitmap;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							download.onDownloadSucc(result, url, imageView);
						}
					});
				}
			}
		}.start();
	}
}
