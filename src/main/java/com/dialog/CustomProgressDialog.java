/*
 * A ProgressDialog subclass that adds nothing beyond the context constructor.
 */
package com.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * ProgressDialogUtil使用的进度对话框
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}
}
