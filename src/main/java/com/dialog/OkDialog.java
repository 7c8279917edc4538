/*
 * Builds, entirely in code, a single-button dialog made of a row with an icon and a title, a
 * fixed-height scrolling message area, and one full-width OK button. Each constructor calls
 * getView first, which assigns the inherited title, message, image and OK views, and only then
 * sets their text and the app icon. The title text is aligned to the left, and the OK button's
 * click handler is attached through the inherited API, since no listener method is declared here.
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

public class OkDialog extends BaseDialog {

	/**
	 * 
	 * @param context the app context
	 * @param title Text title
	 * @param msg Text message
	 * @param okText Text for the Ok button
	 * */
	public OkDialog(Context context, String title, String msg, String okText) {
		super(context);
		// With this set, a touch outside the dialog window closes it.
		setCanceledOnTouchOutside(true);
		// This has to run before the setText calls, because getView is what creates the text and
		// button views.
		setContentView(getView(context));
		textViewTitle.setText(title);
		textViewMessage.setText(msg);
		oKButton.setText(okText);
		
		setImageBitmap(App.getAppIcon(context));
	}
	
	/**
	 * 
	 * @param context the app context
	 * @param theme the theme id (R.style. ... )
	 * @param title Text title
	 * @param msg Text message
	 * @param okText Text for the Ok button
	 * */

	public OkDialog(Context context, int theme, String title, String msg,String okText) {
		// Same sequence as the other constructor, but the theme id is handed to the base dialog.
		super(context, theme);
		setCanceledOnTouchOutside(true);
		setContentView(getView(context));
		textViewTitle.setText(title);
		textViewMessage.setText(msg);
		oKButton.setText(okText);
		setImageBitmap(App.getAppIcon(context));
		
	}

	protected View getView(final Context context) {
		// This pixel value, from the inherited marginLeft, sets the card's margin and padding and
		// the gap after the icon, and half of it spaces the button row.
		int margin = DensityUtil.dp2px(context, marginLeft);
		RelativeLayout relative_layout = new RelativeLayout(context);
		FrameLayout.LayoutParams param_relative = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Filling the window lets CENTER_IN_PARENT place the wrap-sized card in the middle of the
		// screen.
		relative_layout.setLayoutParams(param_relative);
		
		LinearLayout layout = new LinearLayout(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(margin, margin, margin, margin);
		// Both margin and padding are set, so the content sits two margins in from the root's
		// edge.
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
		// At least ten ems wide, so a short title does not shrink the card.
		textViewTitle.setMinEms(10);
		// The size unit is raw pixels, matching the pixel value from dp2px.
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 24));
		// Unlike the other dialogs, the title is aligned left here instead of centred vertically.
		textViewTitle.setGravity(Gravity.LEFT);
		// 设置字体
		TextPaint paintTitle = textViewTitle.getPaint();
		paintTitle.setFakeBoldText(true);
		titleLayout.addView(textViewTitle);
		

		layout.addView(titleLayout);
		
		ScrollView scrollView = new ScrollView(context);
		// The message area is always 180 dp tall; longer text scrolls inside it.
		LayoutParams sclVParam = new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dp2px(context, 180));
		scrollView.setLayoutParams(sclVParam);
	
		LinearLayout layout2 = new LinearLayout(context);
		LayoutParams param3 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(param3);
		layout2.setOrientation(LinearLayout.VERTICAL);

		textViewMessage = new TextView(context);
		LayoutParams param4 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		textViewMessage.setLayoutParams(param4);
		textViewMessage.setTextColor(Color.parseColor("#FFFFFF"));
		textViewMessage.setMinEms(10);
		textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context, 18));
		layout2.addView(textViewMessage);
		scrollView.addView(layout2);

		layout.addView(scrollView);
		
		
		LinearLayout layout3 = new LinearLayout(context);
		LayoutParams param7 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Integer half of the margin, for example 15 px gives 7 px.
		param7.setMargins(0, margin / 2, 0, 0);
		layout3.setLayoutParams(param7);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 50));
		// As the only weighted child, the OK button takes the whole row width apart from its 5 px
		// side margins.
		buttonParam.weight = 1;
		buttonParam.setMargins(5, 0, 5, 0);
		
		oKButton = new Button(context);
		oKButton.setLayoutParams(buttonParam);
		oKButton.setPadding(0, 0, 0, 0);
		oKButton.setSingleLine(true);
		oKButton.setTextColor(Color.parseColor("#FFFFFF"));
		// 设置字体
		oKButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context, 24));
		TextPaint paintOK = oKButton.getPaint();
		paintOK.setFakeBoldText(true);
		// okSelector is inherited from the base dialog and supplies the button's background for
		// each state.
		oKButton.setBackgroundDrawable(okSelector());
		layout3.addView(oKButton);
		
		layout.addView(layout3);
		relative_layout.addView(layout);
		return relative_layout;
	}
}
