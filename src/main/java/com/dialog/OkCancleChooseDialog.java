/*
 * Builds, entirely in code, a dialog made of a row with an icon and a title, a fixed-height
 * scrolling area holding the message and a horizontal pair of radio options, and a bottom row with
 * cancel and OK buttons. Each constructor first calls getView, which creates the inherited title,
 * message, image and OK views plus this class's cancelButton and radioGroup, and only then fills
 * in their text. Callers attach click handlers through setButtonListener and read the chosen
 * option with getCheckedIndex. The option backgrounds come from newBtnSelector, whose BtnDrawable
 * paints one flat colour for each state.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.App;
import com.util.DensityUtil;

public class OkCancleChooseDialog extends BaseDialog {
	/**
	 * Created in getView, not here, so it stays null until setContentView(getView(...)) has run in
	 * a constructor.
	 */
	Button cancelButton;
	/**
	 * Holds the two option buttons built in getView; getCheckedIndex reads it, so it must not be
	 * called before construction finishes.
	 */
	private RadioGroup radioGroup;

	/**
	 * 
	 * @param context the app context
	 * @param title Text title
	 * @param msg Text message
	 * @param okText Text for the Ok button
	 * @param cancelText Text for the Cancel button
	 * */
	public OkCancleChooseDialog(Context context, String title, String msg, String okText, String cancelText) {
		super(context);
		// With this set, a touch outside the dialog window dismisses the dialog.
		setCanceledOnTouchOutside(true);
		// This must come before the setText calls below, because getView is what creates
		// textViewTitle, textViewMessage, oKButton and cancelButton; without it those fields are
		// still null.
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
	public OkCancleChooseDialog(Context context, int theme, String title, String msg, String okText, String cancelText) {
		// Same sequence as the other constructor, except that the theme id is passed to the base
		// dialog.
		super(context, theme);
		setCanceledOnTouchOutside(true);
		setContentView(getView(context));
		textViewTitle.setText(title);
		textViewMessage.setText(msg);
		oKButton.setText(okText);
		cancelButton.setText(cancelText);
		setImageBitmap(App.getAppIcon(context));
	}

	/**
	 * Builds the whole view tree and, as a side effect, assigns the title, message, image, OK,
	 * cancel and radio-group fields that the constructors and other methods use afterwards.
	 */
	protected View getView(final Context context) {
		// This one pixel value, derived from the inherited marginLeft, is reused for the card's
		// outer margin, its inner padding, the gap after the icon, and (halved) the gap above the
		// button row.
		int margin = DensityUtil.dp2px(context, marginLeft);
		RelativeLayout relative_layout = new RelativeLayout(context);
		// The root fills the window, so the CENTER_IN_PARENT rule on the card centres it in the
		// whole window and not in a wrap-sized box.
		FrameLayout.LayoutParams param_relative = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relative_layout.setLayoutParams(param_relative);
		
		LinearLayout layout = new LinearLayout(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(margin, margin, margin, margin);
		// Margin and padding are both applied: the card edge sits one margin from the root, and
		// the content sits one more margin inside the card.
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
		// A minimum of ten ems keeps short titles from shrinking the wrap-content card to a narrow
		// strip.
		textViewTitle.setMinEms(10);
		// The size is given in COMPLEX_UNIT_PX, so the dp2px result is used as raw pixels without
		// being scaled again.
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 24));
		textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
		// 设置字体
		TextPaint paintTitle = textViewTitle.getPaint();
		// Fake bold thickens the strokes when the text is drawn, so no bold typeface is needed.
		paintTitle.setFakeBoldText(true);
		titleLayout.addView(textViewTitle);

		layout.addView(titleLayout);
		
		ScrollView scrollView = new ScrollView(context);
		// The height is fixed at 180 dp whatever the content; a longer message together with the
		// options scrolls inside it instead of growing the card.
		LayoutParams sclVParam = new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dp2px(context, 180));
		scrollView.setLayoutParams(sclVParam);
	
		LinearLayout linear_layout = new LinearLayout(context);
		LayoutParams param3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linear_layout.setLayoutParams(param3);
		linear_layout.setOrientation(LinearLayout.VERTICAL);

		textViewMessage = new TextView(context);
		LayoutParams param4 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textViewMessage.setLayoutParams(param4);
		textViewMessage.setTextColor(Color.parseColor("#FFFFFF"));
		textViewMessage.setMinEms(10);
		textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context, 18));

		linear_layout.addView(textViewMessage);
		
		radioGroup = new RadioGroup(context);
		radioGroup.setLayoutParams(param4);
		linear_layout.addView(radioGroup);
		LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		param5.weight = 1;
		
		RadioButton btn1 = new RadioButton(context);
		btn1.setText("上行");
		btn1.setTextColor(Color.WHITE);
		// The one-argument setTextSize is in scaled pixels (sp), unlike the pixel sizes used for
		// the other texts.
		btn1.setTextSize(30);
		// A transparent button drawable hides the radio circle, so the checked state shows only
		// through the background colour.
		btn1.setButtonDrawable(android.R.color.transparent);
		// Each button gets its own selector, so it shows red while checked and green otherwise.
		btn1.setBackgroundDrawable(newBtnSelector(context, true, Color.GREEN, Color.RED));

		RadioButton btn2 = new RadioButton(context);
		btn2.setText("下行");
		btn2.setTextColor(Color.WHITE);
		btn2.setTextSize(30);
		btn2.setButtonDrawable(android.R.color.transparent);
		btn2.setBackgroundDrawable(newBtnSelector(context, true, Color.GREEN, Color.RED));
		
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		radioGroup.addView(btn1);
		radioGroup.addView(btn2);
		
		scrollView.addView(linear_layout);

		layout.addView(scrollView);
		
		
		LinearLayout layout3 = new LinearLayout(context);
		LayoutParams param7 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Integer half of the margin, for example 15 px gives a 7 px gap above the buttons.
		param7.setMargins(0, margin / 2, 0, 0);
		layout3.setLayoutParams(param7);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		
		cancelButton = new Button(context);
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 50));
		buttonParam.weight = 1;
		// These 5 px side margins are raw pixels and do not go through dp2px.
		buttonParam.setMargins(5, 0, 5, 0);
		cancelButton.setLayoutParams(buttonParam);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setSingleLine(true);
		cancelButton.setTextColor(Color.parseColor("#FFFFFF"));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context, 24));
		// 设置字体
		TextPaint paintCanc = cancelButton.getPaint();
		paintCanc.setFakeBoldText(true);
		// cancleSelector and okSelector come from the base dialog; cancel is added first, so it
		// sits on the left.
		cancelButton.setBackgroundDrawable(cancleSelector());
		layout3.addView(cancelButton);
		
		oKButton = new Button(context);
		// The same buttonParam object is shared with cancelButton, so both get equal weight, the
		// same height and the same margins.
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
	 * Returns this, so the call can be chained right after the constructor; either listener may be
	 * passed as null.
	 */
	@Override
	public OkCancleChooseDialog setButtonListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
		oKButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
		return this;
	}

	/**
	 * Index of the checked option (0 上行, 1 下行), or -1 while none is checked.
	 */
	public int getCheckedIndex() {
		// The group assigns ids to children that have none, and the checked id is mapped back to a
		// child index, for example checking 下行 gives index 1; with nothing checked the id is -1,
		// no view is found, and indexOfChild yields -1.
		return radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
	}
	
	/**
	 * Builds a two-state background: targetColor while checked, normalColor in every other state.
	 */
	public StateListDrawable newBtnSelector(Context context, boolean isLeftBtn, int normalColor, int targetColor) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable normalDrawable = new BtnDrawable(isLeftBtn, normalColor);
		Drawable targetDrawable = new BtnDrawable(isLeftBtn, targetColor);
		// The checked state must be added before the empty state set, because the list uses the
		// first entry that matches and an empty set matches every state.
		stateListDrawable.addState(new int[]{ android.R.attr.state_checked }, targetDrawable);
		stateListDrawable.addState(new int[]{ }, normalDrawable);
		return stateListDrawable;
	}
	
	/**
	 * Draws a plain rectangle in one colour over its whole bounds; the selector holds one instance
	 * for each state.
	 */
	private class BtnDrawable extends Drawable {

		private int color;
		private Paint paint;
		private boolean isLeftButton;
		
		public BtnDrawable(boolean isLeftButton, int color) {
			this.color = color;
			paint = new Paint();
			paint.setColor(color);
			paint.setStrokeWidth(1);
			// FILL_AND_STROKE with a 1 px stroke fills the rectangle and also outlines its edge in
			// the same colour.
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.isLeftButton = isLeftButton;
		}
		@Override
		public void draw(Canvas canvas) {
			// Colour and style are set again on each draw, so the paint always matches the colour
			// given to the constructor.
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
	        // Covers exactly the bounds that the button gives this drawable, so the colour block
	        // resizes with the button.
	        canvas.drawRect(new RectF(getBounds()), paint);
		}
		@Override
		public void setAlpha(int alpha) {
		}
		@Override
		public void setColorFilter(ColorFilter cf) {
		}
		@Override
		public int getOpacity() {
			return 0;
		}
	}
}
