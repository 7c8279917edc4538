/*
 * Base activity offering shared UI helpers: a static connectivity check, a static no-network
 * prompt that can open system settings, toasts, and instance methods that show and later dismiss
 * one OK dialog and one OK/Cancel dialog. Each show method stores the dialog it creates in a
 * field. The matching end method dismisses whichever dialog that field last received, so an end
 * call pairs with the most recent show of its kind.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dialog.OkCancleDialog;
import com.dialog.OkDialog;

public class LibBaseActiviy extends Activity {
    Button menu1;
    Button menu2;

    /**
     * 判断网络是否可用
     * 
     * @param context
     */
    public static boolean checkNetwork(final Context context) {
        // Returns true only when an active network exists, reports isConnected, and is in the
        // CONNECTED state. A missing service, no active network, or any thrown exception gives
        // false, and the exception is logged.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        } catch (Exception ex) {
            Log.v("error", ex.toString());
        }
        return false;
    }

    public static void noNetwork(final Context context, final int resID) {
        final OkCancleDialog okCancleDialog = new OkCancleDialog(context,
                "温馨提示", "暂无可用网络连接，请确定好网络设置后再试", "设置", "取消");
        okCancleDialog.setImageBitmap(resID);
        // The first listener belongs to the settings button and opens settings without dismissing
        // the dialog. This dialog is a local variable, so endOkCancelDialog cannot close it.
        okCancleDialog.setButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On SDK levels above 10 the general settings screen is opened, and a failure to
                // start it is ignored. On older levels the wireless settings screen is opened with
                // no catch.
                if (Build.VERSION.SDK_INT > 10) {
                    try {
                        context.startActivity(new Intent(
                                Settings.ACTION_SETTINGS));
                    } catch (Exception e) {
                    }
                } else {
                    context.startActivity(new Intent(
                            Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                okCancleDialog.dismiss();
            }
        }).show();
    }
    
    private OkDialog okDialog;
    private OkCancleDialog okCancleDialog;

    /**
     * 显示OK对话框
     * 
     * @param title
     *            提示标题
     * @param msg
     *            提示信息
     */
    public void showOKDialog(Context context, String title, String msg,String okValue,int resID,
            View.OnClickListener okClickListener) {
       // Uses the caller's context, while showOkCancelDialog always uses this activity. The new
       // dialog replaces the stored one, so an earlier dialog still on screen can no longer be
       // closed through endOKDialog.
       okDialog=new OkDialog(context, title,
                msg,okValue);
        okDialog.setImageBitmap(resID).setButtonListener(okClickListener).show();
    }
    public void endOKDialog()
    {
        if (okDialog!=null&&okDialog.isShowing()) {
            okDialog.dismiss();
        }
    }
    
    public void showOkCancelDialog(String title,String msg,String okValue,String cancelValue,int resID,
            View.OnClickListener okClickListener,View.OnClickListener cancelClickListener)
    {
        okCancleDialog=new OkCancleDialog(this, title, msg, okValue, cancelValue);
        okCancleDialog.setImageBitmap(resID);
        okCancleDialog.setButtonListener(okClickListener, cancelClickListener).show();
    }
    
    public void showOkCancelDialog(String title,String msg,String okValue,String cancelValue,int resID,
            View.OnClickListener okClickListener,View.OnClickListener cancelClickListener,DialogInterface.OnKeyListener onKeyListener)
    {
        okCancleDialog=new OkCancleDialog(this, title, msg, okValue, cancelValue);
        okCancleDialog.setImageBitmap(resID);
        // Same as the overload above, but it also installs a key listener before showing, for
        // example to intercept back presses.
        okCancleDialog.setOnKeyListener(onKeyListener);
        okCancleDialog.setButtonListener(okClickListener, cancelClickListener).show();
    }
    
    public void endOkCancelDialog()
    {
        if (okCancleDialog!=null&&okCancleDialog.isShowing()) {
            okCancleDialog.dismiss();
        }
    }
    public static void showToast(Context context,String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
