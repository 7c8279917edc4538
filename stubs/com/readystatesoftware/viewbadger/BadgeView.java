// 替身：代替角标控件库（没有仓库提供），按调用处写成：一个 TextView，建立时带目标控件，显示在目标之上
// setBadgePosition 指定的角（1 左上，2 右上，3 左下，4 右下），show() 显示，hide() 隐藏。
// 做法：把目标控件在父布局里换成一个 FrameLayout，里面放目标和角标。
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		// No default red rounded background or white text is set here, unlike the library's badge.
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setBadgePosition(2);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null) {
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetLp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		// 外框取目标原来的大小和位置，目标填满外框
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this);
		parent.addView(frame, index, targetLp);
	}

	/**
	 * Only four corners exist here: any other number still lands in a corner (5 gives bottom-left,
	 * 0 gives top-right), unlike the library, whose position 5 centres the badge.
	 */
	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = (position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT) | (position <= 2 ? Gravity.TOP : Gravity.BOTTOM);
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
