/*
 * Base activity that sets up a shared title bar, plays the zoom transition when a screen closes,
 * and keeps the static userInfo across instance-state saves. Subclasses call an initTitle overload
 * after setting their layout so the header views can be found.
 */
package com.zenlanex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dialog.OkCancleDialog;
import com.dialog.OkDialog;
import com.zenlanex.entity.UserInfo;
import com.zenlanex.yjgj.R;
import com.ui.LibBaseActiviy;

/**
 * 基类
 */
public class MyBaseActiviy extends LibBaseActiviy {	
	protected OkDialog okDialog;
	protected OkCancleDialog okCancleDialog;
	protected RelativeLayout header_relativeLayout;
	protected Button menu1;
	protected Button menu2;
	protected TextView tv_title;
	/**
	 * Static, so every subclass shares one user record. It starts with three empty strings and is
	 * saved and restored with the instance state.
	 */
	public static UserInfo userInfo=new UserInfo("","","");
	/**
	 * Each label must be non-null: a non-empty string is shown on its view and an empty one hides
	 * that view. Nothing changes when the layout lacks either menu button.
	 */
	protected void initTitle(String menu1String,String tvString,String mune2String){
		menu1 = (Button)findViewById(R.id.menu1);
		menu2 = (Button)findViewById(R.id.menu2);
		tv_title = (TextView)findViewById(R.id.tv_title);
		header_relativeLayout=(RelativeLayout)findViewById(R.id.header_relativeLayout);
		if(menu1!=null&&menu2!=null){
			if(menu1String.length()>0){
				menu1.setText(menu1String);
				menu1.setVisibility(View.VISIBLE);
			}else{
				menu1.setVisibility(View.GONE);
			}

			if(tvString.length()>0){
				tv_title.setText(tvString);
				tv_title.setVisibility(View.VISIBLE);
			}else{
				tv_title.setVisibility(View.GONE);
			}

			if(mune2String.length()>0){
				menu2.setText(mune2String);
				menu2.setVisibility(View.VISIBLE);
			}else{
				menu2.setVisibility(View.GONE);	
			}		
		}	
	}
	
	protected void initTitle(String menu1String,String tvString,String mune2String,View.OnClickListener menu1Listener, View.OnClickListener menu2Listener){
		// Runs the basic overload first so menu1 and menu2 are looked up before the listeners are
		// attached.
		initTitle(menu1String,tvString,mune2String);
		if(menu1!=null&&menu2!=null){
			menu1.setOnClickListener(menu1Listener);
			menu2.setOnClickListener(menu2Listener);			
		}
	}
	
	
	/**
	 * 退出动画
	 */
	public void onBackPressed() {
		super.onBackPressed();			
		// The zoom transition is set right after the screen closes so it applies to that closing.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	};
	
	protected void onDestroy() {
		super.onDestroy();			
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	};
	
	/**
	 * 退出动画
	 */
	public void finish() {	
		super.finish();		
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	
		System.gc();
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		// The record is stored under UserInfo before super, so it travels with the saved state;
		// onRestoreInstanceState puts it back into the static field.
		outState.putSerializable("UserInfo", userInfo);
		super.onSaveInstanceState(outState);
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!=null){
			userInfo=(UserInfo) savedInstanceState.getSerializable("UserInfo");
		}
	}
}
