/*
 * Makes a ViewFlipper draggable as a floating window: each touch event moves the window that holds
 * it through the WindowManager. ACTION_DOWN records where the finger sits inside the view and how
 * far it is from the view's bottom. MOVE and UP then turn raw screen coordinates into new
 * layout-parameter offsets.
 */
package com.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ViewFlipper;

public class BottomFloatView  extends ViewFlipper {
	private float startX;
	private float startY;
	private float x;
	private float y;
	private float toBottom;
	/**
	 * Static, so the height passed to the latest constructor is used by every instance.
	 */
	public static int screenHeight;
	public static WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
	private WindowManager wm=(WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	
	public BottomFloatView(Context context,int screenHeight) {
		super(context);
		this.screenHeight=screenHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getRawX();
		y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			// 获取到距离窗口的底部y轴距离
			Rect rect = new Rect();
			this.getGlobalVisibleRect(rect);
			// Gap between the finger and the view's visible bottom edge, kept so dragging holds
			// the finger at the same spot inside the view.
			this.toBottom = rect.height() - this.startY;
			break;
		case MotionEvent.ACTION_MOVE:
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			updateViewPosition();
			startY = startX = 0;
			break;
		}
	
		return true;
	}
 
	private void updateViewPosition() {
		wmlp.x = (int)(x - startX);
		// Vertical offset counted up from the screen bottom: with screenHeight 1920, rawY 1500 and
		// toBottom 100, y = 320.
		wmlp.y = (int)(screenHeight - y - this.toBottom);
		wm.updateViewLayout(this, wmlp);
	}
}
