/*
 * Keeps one shared progress dialog in static fields so any screen can show a loading indicator
 * with showDiag and hide it later with dismissDiag, plus a Toast helper.
 */
package com.zenlanex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.zenlanex.yjgj.R;

/**
 * 
 * 加载等待条
 */

public class DialogUtil {
	// 进度条
	private static ProgressDialog progressDialog;
	// 上下文
	private static Context context;

	/**
	 * 显示进度条
	 * 
	 * @param con
	 *            上下文
	 */
	public static void showDiag(final Context con) {
		// Each call replaces the static reference, so dismissDiag closes only the most recent
		// dialog.
		progressDialog = new ProgressDialog(con);
		progressDialog.setMessage(con.getString(R.string.loading));
		progressDialog.show();
		setContext(con);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Log.i("输出信息", "成功取消");
			}
		});
	}

	/**
	 * 取消等待条
	 */
	public static void dismissDiag() {
		// context is set by showDiag after the dialog exists, which is what this check relies on.
		if (context != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示信息
	 * 
	 * @param con
	 *            上下文
	 * @param msg
	 *            要显示的信息
	 */
	public static void showMsg(Context con, String msg) {
		Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @return 获取上下文
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 添加上下问
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		DialogUtil.context = context;
	}

}
