/*
 * Builds a modal dialog entirely in code: an icon, a bold title, a scrollable message with one
 * text field under it, and cancel and OK buttons side by side. Each constructor first calls
 * getView, which creates the views and assigns them to fields, and then fills in the title,
 * message, hint, button labels and app icon, so getView must run before any setter touches those
 * fields. Callers attach click handlers through setButtonListener and read the trimmed text with
 * getInput. A tap outside the card cancels the dialog.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.App;
import com.util.BitmapUtil;
import com.util.DensityUtil;

public class SingleInputOkCancelDialog extends BaseDialog {

	Button cancelButton;
	
	/**
	 * Created in getView and placed under the message inside the scroll area; it is null until
	 * getView has run.
	 */
	private  EditText editText;

    public SingleInputOkCancelDialog(Context context,String title,String message,String hint,String okButtonText,String cancelButtonText) {
    	super(context);
    	setCanceledOnTouchOutside(true);
    	
        // Stored before getView because setImageBitmap resizes the icon through this field, not
        // through the constructor parameter.
        this.context = context;
        
    	// Must come before the setText calls below: getView creates textViewTitle,
    	// textViewMessage, the buttons and the edit field, which are null before it runs.
    	setContentView(getView(context));
    	
    	textViewTitle.setText(title);
    	textViewMessage.setText(message);
    	
    	setInputTip(hint);
    	
    	oKButton.setText(okButtonText);
    	cancelButton.setText(cancelButtonText);
    	setImageBitmap(App.getAppIcon(context));
    }

    /**
     * Runs the same steps as the other constructor but passes a theme resource to the base dialog.
     */
    public SingleInputOkCancelDialog(Context context,int theme,String title,String message,String hint,String okButtonText,String cancelButtonText) {
    	super(context,theme);
    	setCanceledOnTouchOutside(true);
        this.context = context;
    	setContentView(getView(context));
    	
    	textViewTitle.setText(title);
    	textViewMessage.setText(message);
    	
    	setInputTip(hint);
    	
    	oKButton.setText(okButtonText);
    	cancelButton.setText(cancelButtonText);
    	setImageBitmap(App.getAppIcon(context));
    }
      
    @Override
    public SingleInputOkCancelDialog setButtonListener(View.OnClickListener okButtonListener,View.OnClickListener cancelButtonListener){
    	oKButton.setOnClickListener(okButtonListener);
    	cancelButton.setOnClickListener(cancelButtonListener);
        return this;
    }

    /**
     * 获取输入的内容
     * @return
     */
    public String getInput()
    {
    	// Whitespace at both ends is dropped, so input made only of spaces gives an empty string.
    	return editText.getText().toString().trim();
    }
    
    /**
     * 设置输入的内容
     * @param input
     */
    public void setInput(String input)
    {
    	editText.setText(input);
    }
    
    /**
     * 设置输入类型
     * @param inputType
     */
    public void setInputType(int inputType)
    {
    	// Takes android.text.InputType flag values, e.g. InputType.TYPE_CLASS_NUMBER for a numeric
    	// keyboard.
    	editText.setInputType(inputType);
    }
    
    @Override
    public SingleInputOkCancelDialog setImageBitmap(Bitmap bitamp){
    	// A null bitmap sets the icon to GONE, so it takes no space and the title starts at the
    	// card's edge; otherwise the bitmap is scaled to 64 by 64 and shown.
    	if (bitamp!=null) {
    		imageView.setImageBitmap(BitmapUtil.resizedBitmap(context, bitamp, 64, 64));    
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
        return this;
    }
    
    @Override
    public SingleInputOkCancelDialog setImageBitmap(int drawableId){
    	// Unlike the Bitmap overload, this leaves visibility as it was, so an icon hidden earlier
    	// by a null bitmap stays hidden.
    	imageView.setImageBitmap(BitmapUtil.resizedBitmap(context, drawableId, 64, 64));
        return this;
    }
    
    /**
     * 设置提示文字
     * @param tip
     * @return
     */
    public SingleInputOkCancelDialog setInputTip(String tip)
    {
    	// The hint shows only while the field is empty; both constructors set it from their hint
    	// argument.
    	editText.setHint(tip);
    	
    	return this;
    }
      
    protected View getView(Context context){

		// margin is marginLeft converted from dp to pixels. It is reused for the card's outer
		// margin, its inner padding and the icon spacing, and halved for the gap above the
		// buttons.
		int margin=DensityUtil.dp2px(context, marginLeft);
		RelativeLayout container=new RelativeLayout(context);
		FrameLayout.LayoutParams containerLayout=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				container.setLayoutParams(containerLayout);
				
			LinearLayout alertdialog=new LinearLayout(context);
			RelativeLayout.LayoutParams alertdialogLayout=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			alertdialogLayout.setMargins(margin, margin, margin, margin);
			alertdialog.setPadding(margin, margin, margin, margin);
			// The card is centered in the full-screen container.
			alertdialogLayout.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);			
			alertdialog.setLayoutParams(alertdialogLayout);
			alertdialog.setGravity(Gravity.CENTER);
			alertdialog.setOrientation(LinearLayout.VERTICAL);		
			alertdialog.setBackgroundDrawable(getDialogBG());
			
					
					titleLayout=new LinearLayout(context);
					LinearLayout.LayoutParams alertdialogTitleLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					alertdialogTitleLayout.gravity=Gravity.CENTER_VERTICAL;
					titleLayout.setLayoutParams(alertdialogTitleLayout);
					titleLayout.setOrientation(LinearLayout.HORIZONTAL);
					
					imageView=new ImageView(context);
					// The icon is a square logo_size dp on each side, with margin pixels on its
					// right to separate it from the title.
					LinearLayout.LayoutParams imageLayout=new LinearLayout.LayoutParams(DensityUtil.dp2px(context, logo_size), DensityUtil.dp2px(context, logo_size));
					imageLayout.setMargins(0, 0, margin, 0);
					imageLayout.gravity=Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(imageLayout);
					titleLayout.addView(imageView);
					
					textViewTitle=new TextView(context);
					LinearLayout.LayoutParams titleTextLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					titleTextLayout.gravity=Gravity.CENTER_VERTICAL;
					textViewTitle.setLayoutParams(titleTextLayout);
					textViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
					textViewTitle.setMinEms(10);
					// Text sizes are converted to pixels first and passed with COMPLEX_UNIT_PX, so
					// setTextSize scales them no further.
					textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 24));
					textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
					TextPaint textPaint=textViewTitle.getPaint();  //加粗
					textPaint.setFakeBoldText(true);
					titleLayout.addView(textViewTitle);
					
				alertdialog.addView(titleLayout);
				
				ScrollView scrollView=new ScrollView(context);
				// The height is fixed at 180 dp, so a long message scrolls inside the card instead
				// of pushing the buttons down; the edit field scrolls along with it.
				LinearLayout.LayoutParams scrollViewLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,DensityUtil.dp2px(context, 180));
				scrollView.setLayoutParams(scrollViewLayout);
					
					LinearLayout layoutMessager=new LinearLayout(context);
					LinearLayout.LayoutParams layoutMessagerLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutMessager.setLayoutParams(layoutMessagerLayout);
					layoutMessager.setOrientation(LinearLayout.VERTICAL);
					
						// The message and the edit field share one LayoutParams instance, so
						// changing it later affects both views.
						LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					
						textViewMessage=new TextView(context);
						textViewMessage.setLayoutParams(layoutParams);
						textViewMessage.setTextColor(Color.parseColor("#FFFFFF"));	
						textViewMessage.setMinEms(10);
						textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
						
						editText=new EditText(context);
						editText.setLayoutParams(layoutParams);
						editText.setTextColor(Color.parseColor("#000000"));
						editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
						
						layoutMessager.addView(textViewMessage);
						layoutMessager.addView(editText);
					
			    scrollView.addView(layoutMessager);
				
				alertdialog.addView(scrollView);

				
				LinearLayout.LayoutParams linearLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayout.setMargins(0, margin/2, 0, 0);
				LinearLayout  layoutButtons=new LinearLayout(context);
				layoutButtons.setLayoutParams(linearLayout);
				layoutButtons.setOrientation(LinearLayout.HORIZONTAL);
				
					// Both buttons use WRAP_CONTENT width with weight 1, which splits the row's
					// leftover width evenly between them. The 5-pixel margins are raw pixels, not
					// dp, and the same params object serves both buttons.
					LinearLayout.LayoutParams linearLayoutButtons=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 50));
						linearLayoutButtons.weight=1;
						linearLayoutButtons.setMargins(5, 5, 5, 5);

					// Cancel is added first, so it sits on the left and OK on the right.
					cancelButton=new Button(context);
					cancelButton.setLayoutParams(linearLayoutButtons);
					cancelButton.setPadding(0, 0, 0, 0);
					cancelButton.setSingleLine(true);
					cancelButton.setTextColor(Color.parseColor("#FFFFFF"));
					cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 24));
					TextPaint textPaint2=cancelButton.getPaint();  //加粗
					textPaint2.setFakeBoldText(true);
					cancelButton.setBackgroundDrawable(cancleSelector());
					layoutButtons.addView(cancelButton);
					
					
					oKButton=new Button(context);
					oKButton.setLayoutParams(linearLayoutButtons);
					oKButton.setPadding(0, 0, 0, 0);
					oKButton.setSingleLine(true);
					oKButton.setTextColor(Color.parseColor("#FFFFFF"));
					oKButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 24));
					TextPaint textPaintoK=oKButton.getPaint();  //加粗
					textPaintoK.setFakeBoldText(true);
					oKButton.setBackgroundDrawable(okSelector());
					layoutButtons.addView(oKButton);
					
				alertdialog.addView(layoutButtons);		
														
			container.addView(alertdialog);
    	
        return container;
    }
}
