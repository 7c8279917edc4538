/*
 * Callback that receives a downloaded bitmap together with its URL and the ImageView it was meant
 * for.
 */
package com.zenlanex.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {

	public void onDownloadSucc(Bitmap bitmap, String url, ImageView iv);
}
