/*
 * Builds an OK/Cancel dialog in code that asks for two values. A centred panel holds an icon and
 * bold title row, a 180dp-tall scroll area with the message and two input boxes, and a row of two
 * weighted buttons with cancel on the left and OK on the right. The constructors build the views
 * before filling in the title, message, hints and button texts, since those views exist only after
 * getView has run, and both inputs start as numeric. Callers attach click handlers with
 * setButtonListener and read the trimmed entries with getInputFirst and getInputSecond.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.App;
import com.util.DensityUtil;

public class InputOkCancelDialog extends BaseDialog {
	Button cancelButton;
	/**
	 * These are declared as TextView but getView assigns EditText instances; the getters and
	 * setters need only TextView methods.
	 */
	private TextView editTextFisrt;
	private TextView editTextSecond;

	public InputOkCancelDialog(Context context, String title, String msg,
			String hint1, String hint2, String okButtonName,
			String cancelButtonName) {
		super(context);
		this.context = context;

		setCanceledOnTouchOutside(true);
		// getView must come first, because it creates textViewTitle, textViewMessage, both inputs
		// and both buttons, which the following lines write to.
		setContentView(getView(context));
		textViewTitle.setText(title);
		textViewMessage.setText(msg);
		setInputTip(hint1, hint2);
		// Both inputs default to numeric entry; setInputTypeFirst can switch them later.
		setInputTypeFirst(InputType.TYPE_CLASS_NUMBER,
				InputType.TYPE_CLASS_NUMBER);

		oKButton.setText(okButtonName);
		cancelButton.setText(cancelButtonName);

		setImageBitmap(App.getAppIcon(context));
	}

	public InputOkCancelDialog(Context context, int theme, String title,
			String msg, String hint1, String hint2, String okButtonName,
			String cancelButtonName) {
		super(context, theme);
		this.context = context;

		setCanceledOnTouchOutside(true);
		setContentView(getView(context));
		textViewTitle.setText(title);
		textViewMessage.setText(msg);
		setInputTip(hint1, hint2);
		setInputTypeFirst(InputType.TYPE_CLASS_NUMBER,
				InputType.TYPE_CLASS_NUMBER);

		oKButton.setText(okButtonName);
		cancelButton.setText(cancelButtonName);

		setImageBitmap(App.getAppIcon(context));
	}

	private View getView(Context context) {
		// px1 is the dp margin converted once to pixels. It is reused for the panel's margin and
		// padding, for the gap after the icon and, halved, for the space above the buttons.
		int px1 = DensityUtil.dp2px(context, marginLeft);
		// 整体透明层
		RelativeLayout relativeLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);

		// 核心内容层
		LinearLayout linearLayout1 = new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(px1, px1, px1, px1);
		linearLayout1.setPadding(px1, px1, px1, px1);
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		linearLayout1.setLayoutParams(layoutParams1);
		linearLayout1.setGravity(Gravity.CENTER);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		linearLayout1.setBackgroundDrawable(getDialogBG());

		titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER_VERTICAL;
		titleLayout.setLayoutParams(layoutParams2);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);

		imageView = new ImageView(context);
		LinearLayout.LayoutParams layoutParams_imageView = new LinearLayout.LayoutParams(
				DensityUtil.dp2px(context, logo_size),
				DensityUtil.dp2px(context, logo_size));
		layoutParams_imageView.gravity = Gravity.CENTER_VERTICAL;
		layoutParams_imageView.setMargins(0, 0, px1, 0);
		imageView.setLayoutParams(layoutParams_imageView);
		titleLayout.addView(imageView);

		// 标题textView
		textViewTitle = new TextView(context);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textViewTitle.setLayoutParams(layoutParams3);
		textViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
		// 设置textview最小宽是10个字符
		textViewTitle.setMinEms(10);
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 24));
		textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
		TextPaint paint_title = textViewTitle.getPaint();
		paint_title.setFakeBoldText(true);
		titleLayout.addView(textViewTitle);
		linearLayout1.addView(titleLayout);

		// 这是内容区的滚动区域
		ScrollView scrollView = new ScrollView(context);
		// The fixed 180dp height keeps the dialog's size constant, so a long message scrolls
		// instead of pushing the buttons off screen.
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 180));
		scrollView.setLayoutParams(layoutParams8);

		// scrollview内容分两部分，一部分为textviewmessage,一部是editbox
		LinearLayout linearLayout4 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout4.setLayoutParams(layoutParams9);
		linearLayout4.setOrientation(LinearLayout.VERTICAL);

		// The message and both input boxes share this one params object, so changing it changes
		// all three.
		LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textViewMessage = new TextView(context);
		textViewMessage.setLayoutParams(layoutParams10);
		textViewMessage.setTextColor(Color.parseColor("#FFFFFF"));
		textViewMessage.setMinEms(10);
		textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 18));
		
		editTextFisrt = new EditText(context);
		editTextFisrt.setLayoutParams(layoutParams10);
		editTextFisrt.setTextColor(Color.parseColor("#000000"));
		editTextFisrt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 18));
		editTextSecond = new EditText(context);
		editTextSecond.setLayoutParams(layoutParams10);
		editTextSecond.setTextColor(Color.parseColor("#000000"));
		editTextSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 18));

		// The order of these calls sets the layout from top to bottom: message, then first input,
		// then second input.
		linearLayout4.addView(textViewMessage);
		linearLayout4.addView(editTextFisrt);
		linearLayout4.addView(editTextSecond);

		scrollView.addView(linearLayout4);
		linearLayout1.addView(scrollView);// 添加到平台化内容层中

		// 成功过失败的按钮分成两栏显示，每栏按钮等宽
		LinearLayout linearLayout5 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams12.setMargins(0, px1 / 2, 0, 0);
		linearLayout5.setLayoutParams(layoutParams12);
		linearLayout5.setOrientation(LinearLayout.HORIZONTAL);

		// Cancel is added before OK, so it sits on the left.
		cancelButton = new Button(context);
		LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				DensityUtil.dp2px(context, 50));
		// Both buttons share layoutParams13 with weight 1, so the row's spare width is split
		// evenly between them. Each button is 50dp tall with 5px gaps on either side.
		layoutParams13.weight = 1;
		layoutParams13.setMargins(5, 0, 5, 0);// 设置两边按钮的间隔
		cancelButton.setLayoutParams(layoutParams13);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setSingleLine(true);
		cancelButton.setTextColor(Color.parseColor("#FFFFFF"));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 24));
		TextPaint paint = cancelButton.getPaint();
		paint.setFakeBoldText(true);

		cancelButton.setBackgroundDrawable(cancleSelector());
		linearLayout5.addView(cancelButton);

		oKButton = new Button(context);
		oKButton.setLayoutParams(layoutParams13);
		oKButton.setPadding(0, 0, 0, 0);
		oKButton.setSingleLine(true);
		oKButton.setTextColor(Color.parseColor("#FFFFFF"));
		oKButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 24));
		TextPaint paint2 = oKButton.getPaint();
		paint2.setFakeBoldText(true);
		oKButton.setBackgroundDrawable(okSelector());
		linearLayout5.addView(oKButton);

		linearLayout1.addView(linearLayout5);

		relativeLayout.addView(linearLayout1);
		return relativeLayout;

	}

	/**
	 * Returns this so calls can be chained, and each handler replaces any earlier one on its
	 * button. Nothing here closes the dialog, so a handler that should close it has to do that
	 * itself.
	 */
	@Override
	public InputOkCancelDialog setButtonListener(
			android.view.View.OnClickListener okListener,
			android.view.View.OnClickListener cancelListener) {
		oKButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
		return this;
	}

	/**
	 * Surrounding whitespace is trimmed, so an entry made only of spaces comes back as an empty
	 * string.
	 */
	public String getInputFirst() {
		return editTextFisrt.getText().toString().trim();
	}

	public String getInputSecond() {
		return editTextSecond.getText().toString().trim();
	}

	/**
	 * Replaces the box's text; the hint shows again only when the text is empty.
	 */
	public void setInputFirst(String str) {
		editTextFisrt.setText(str);
	}

	public void setInputSecond(String str) {
		editTextSecond.setText(str);
	}

	/**
	 * Sets both boxes, inputType1 for the first and inputType2 for the second. The constructors
	 * pass TYPE_CLASS_NUMBER for both.
	 */
	public void setInputTypeFirst(int inputType1, int inputType2) {// InputType.TYPE_CLASS_TEXT
		editTextFisrt.setInputType(inputType1);
		editTextSecond.setInputType(inputType2);
	}

	/**
	 * Each hint shows while its box is empty; the method returns this for chaining.
	 */
	public InputOkCancelDialog setInputTip(String str1, String str2) {
		editTextFisrt.setHint(str1);
		editTextSecond.setHint(str2);
		return this;
	}

}
