/*
 * Builds, entirely in code, a dialog made of a row with an icon and a title, a fixed-height
 * scrolling message area, and a bottom row with a cancel button and an OK button. Each constructor
 * calls getView first, which assigns the inherited title, message, image and OK views and this
 * class's cancelButton, and then sets their text and the app icon. Callers attach both click
 * handlers in one call to setButtonListener, which returns the dialog so the call can be chained.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.App;
import com.util.DensityUtil;

public class OkCancleDialog extends BaseDialog {
	/**
	 * Package-private and assigned only in getView, so it stays null until a constructor has
	 * called setContentView(getView(...)).
	 */
	Button cancelButton;

	/**
	 * 
	 * @param context the app context
	 * @param title Text title
	 * @param msg Text message
	 * @param okText Text for the Ok button
	 * @param cancelText Text for the Cancel button
	 * */
	public OkCancleDialog(Context context, String title, String msg, String okText, String cancelText) {
		super(context);
		// With this set, a touch outside the dialog window dismisses it.
		setCanceledOnTouchOutside(true);
		// This must precede the setText calls, because the text fields are created inside getView.
		setContentView(getView(context));
		textViewTitle.setText(title);
		textViewMessage.setText(msg);
		oKButton.setText(okText);
		cancelButton.setText(cancelText);
		setImageBitmap(App.getAppIcon(context));
	}
	
	/**
	 * 
	 * @param context the app context
	 * @param theme the theme id (R.style. ... )
	 * @param title Text title
	 * @param msg Text message
	 * @param okText Text for the Ok button
	 * @param cancelText Text for the Cancel button
	 * */
	public OkCancleDialog(Context context, int theme, String title, String msg, String okText, String cancelText) {
		// Same sequence as the other constructor, with the theme id passed on to the base dialog.
		super(context, theme);
		setCanceledOnTouchOutside(true);
		setContentView(getView(context));
		textViewTitle.setText(title);
		textViewMessage.setText(msg);
		oKButton.setText(okText);
		cancelButton.setText(cancelText);
		setImageBitmap(App.getAppIcon(context));
	}

	protected View getView(final Context context) {
		// One pixel value from the inherited marginLeft serves as the card's margin and padding,
		// the gap after the icon, and half of it as the gap above the buttons.
		int margin = DensityUtil.dp2px(context, marginLeft);
		RelativeLayout relative_layout = new RelativeLayout(context);
		// The root fills the window so that the CENTER_IN_PARENT rule below centres the card on
		// screen.
		FrameLayout.LayoutParams param_relative = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relative_layout.setLayoutParams(param_relative);

		LinearLayout layout = new LinearLayout(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(margin, margin, margin, margin);
		layout.setPadding(margin, margin, margin, margin);
		param.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		layout.setLayoutParams(param);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(getDialogBG());
		
		
		titleLayout = new LinearLayout(context);
		LayoutParams titleParam = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleParam.gravity = Gravity.CENTER_VERTICAL;
		titleLayout.setLayoutParams(titleParam);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		imageView = new ImageView(context);
		LayoutParams imageParam = new LayoutParams(
				DensityUtil.dp2px(context, logo_size),
				DensityUtil.dp2px(context, logo_size));
		imageParam.gravity = Gravity.CENTER_VERTICAL;
		imageParam.setMargins(0, 0, margin, 0);
		imageView.setLayoutParams(imageParam);
		titleLayout.addView(imageView);
		
		
		textViewTitle = new TextView(context);
		LayoutParams titleTextParam = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleTextParam.gravity = Gravity.CENTER_VERTICAL;
		textViewTitle.setLayoutParams(titleTextParam);
		textViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
		// A minimum width of ten ems stops a short title from collapsing the wrap-content card.
		textViewTitle.setMinEms(10);
		// COMPLEX_UNIT_PX takes the dp2px result as raw pixels, with no further scaling.
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 24));
		textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
		// 设置字体
		TextPaint paintTitle = textViewTitle.getPaint();
		paintTitle.setFakeBoldText(true);
		titleLayout.addView(textViewTitle);

		layout.addView(titleLayout);
		
		ScrollView scrollView = new ScrollView(context);
		// A fixed 180 dp height: a short message leaves empty space, and a long one scrolls.
		LayoutParams sclVParam = new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dp2px(context, 180));
		scrollView.setLayoutParams(sclVParam);
	
		LinearLayout layout2 = new LinearLayout(context);
		LayoutParams param3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(param3);
		layout2.setOrientation(LinearLayout.VERTICAL);

		textViewMessage = new TextView(context);
		// FILL_PARENT height inside a wrap-content parent in a ScrollView, so the message's own
		// text height decides how far it scrolls.
		LayoutParams param4 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		textViewMessage.setLayoutParams(param4);
		textViewMessage.setTextColor(Color.parseColor("#FFFFFF"));
		textViewMessage.setMinEms(10);
		textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context, 18));

		layout2.addView(textViewMessage);
		scrollView.addView(layout2);

		layout.addView(scrollView);
		
		
		LinearLayout layout3 = new LinearLayout(context);
		LayoutParams param7 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Integer division, so an odd margin such as 15 px gives a 7 px gap.
		param7.setMargins(0, margin / 2, 0, 0);
		layout3.setLayoutParams(param7);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		
		cancelButton = new Button(context);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 50));
		// Weight 1 with WRAP_CONTENT width makes the two buttons share the spare row width
		// equally.
		buttonParam.weight = 1;
		// These side margins are raw pixels, not dp.
		buttonParam.setMargins(5, 0, 5, 0);
		cancelButton.setLayoutParams(buttonParam);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setSingleLine(true);
		cancelButton.setTextColor(Color.parseColor("#FFFFFF"));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context, 24));
		// 设置字体
		TextPaint paintCanc = cancelButton.getPaint();
		paintCanc.setFakeBoldText(true);
		cancelButton.setBackgroundDrawable(cancleSelector());
		layout3.addView(cancelButton);
		
		oKButton = new Button(context);
		// The OK button reuses the cancel button's LayoutParams object, so both get the same
		// height, weight and margins.
		oKButton.setLayoutParams(buttonParam);
		oKButton.setPadding(0, 0, 0, 0);
		oKButton.setSingleLine(true);
		oKButton.setTextColor(Color.parseColor("#FFFFFF"));
		oKButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context, 24));
		// 设置字体
		TextPaint paintOK = oKButton.getPaint();
		paintOK.setFakeBoldText(true);
		oKButton.setBackgroundDrawable(okSelector());
		layout3.addView(oKButton);
		
		layout.addView(layout3);
		relative_layout.addView(layout);
		return relative_layout;
	}

	/**
	 * Returns this, so the listeners can be set in a chain right after construction.
	 */
	@Override
	public OkCancleDialog setButtonListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
		oKButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
		return this;
	}
}
