/*
 * Manages one app-wide progress dialog held in a static field. The show methods create it only
 * when none exists and then display it; endProgress dismisses it and clears the field so the next
 * show builds a new one. Two variants attach a key listener 3000 ms after creation, using a
 * Handler on the calling thread's Looper.
 */
package com.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.dialog.CustomProgressDialog;

public class ProgressDialogUtil {
	static CustomProgressDialog mProgress;
	public static void showProgress(Context ctx,String msg ,boolean b){
		// While a dialog exists, the ctx, msg and b of later calls are ignored and the existing
		// dialog is reused.
		if(mProgress == null){
			createProgressDialog( ctx, msg , b);
		}
		show();
	}
	public static void createProgressDialog(Context ctx,String msg ,boolean b) {
		mProgress = new CustomProgressDialog(ctx);
		if(msg != null){
			mProgress.setMessage(msg);
		}else{
			mProgress.setMessage("正在努力加载中,请稍候...");
		}
		mProgress.setCancelable(b);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}
	public static void showProgress(Context ctx, String msg, final DialogInterface.OnKeyListener l) {
		if (mProgress == null) {
			createProgressDialog(ctx, msg, false);
			final CustomProgressDialog progress = mProgress;
			Handler handler = new Handler();
			// l is attached only after 3000 ms, so back presses before then do not reach it. The
			// check skips it if endProgress ran first, even when a newer dialog is showing.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mProgress == progress) {
						mProgress.setOnKeyListener(l);
					}
				}
			}, 3000);
		}
		show();
	}
    public static void showProgressIFCancel(Context ctx, String msg) {
        if (mProgress == null) {
            createProgressDialog(ctx, msg, false);
            final CustomProgressDialog progress = mProgress;
            Handler handler = new Handler();
            // Back presses during the first 3000 ms are not handled here. After that, back ends
            // the progress and clears the field.
            handler.postDelayed(new Runnable() {
                
				@Override
                public void run() {
                	if (mProgress==progress) {
                		mProgress.setOnKeyListener(new DismissOnBackListener());
					}
                }
            }, 3000);
        }
        ProgressDialogUtil.show();
    }
	// Ends the progress dialog when the back key is pressed
	static class DismissOnBackListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                endProgress();
            }
            // Returning false lets the back key continue to the dialog's default handling.
            return false;
        }
    }  // end of DismissOnBackListener
	
	/**
	 * Requires mProgress to be set, which the public show methods ensure by creating it first.
	 */
	protected static void show() {
		if (!mProgress.isShowing()) {
			mProgress.show();
		}
		
	}
	
	public static void endProgress(){
		if(mProgress != null){
			mProgress.dismiss();
			mProgress = null;
		}
	}
}
