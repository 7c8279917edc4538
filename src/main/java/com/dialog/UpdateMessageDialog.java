/*
 * Shows an update prompt built entirely in code: an icon and title, then a scrollable block with a
 * version line, the update type with file sizes, a contents heading and the update notes, then
 * cancel and OK buttons. Each constructor builds the views with getView and sets them as content,
 * and initView then copies the fields of an UpdateInfo into them in Chinese or English, depending
 * on the zh flag. For a non-full update, the original size is drawn struck through beside the new
 * size and the amount saved. Callers supply click handlers with setButtonListener.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.entity.UpdateInfo;
import com.util.App;
import com.util.DensityUtil;
import com.util.NumberUtil;

public class UpdateMessageDialog extends BaseDialog {

	/**
	 * cancelButton and the TextViews below are assigned in getView and stay null until it has run.
	 */
	Button cancelButton;
	private TextView textViewTop;
	private TextView textViewType;
	private TextView textViewSize;
	private TextView textViewSizeOriginal;
	private TextView contentTitle;
	
    public UpdateMessageDialog(Context context,UpdateInfo updateInfo,boolean zh) {
    	super(context);
    	setCanceledOnTouchOutside(true);
    	
    	setContentView(getView(context));
    	
    	// initView writes into the views created by getView, so it must come after
    	// setContentView(getView(context)).
    	initView(updateInfo, zh);
    }

    public UpdateMessageDialog(Context context,int theme,UpdateInfo updateInfo,boolean zh) {
    	super(context,theme);
    	setCanceledOnTouchOutside(true);
    	
    	setContentView(getView(context));
    	
    	initView(updateInfo, zh);
    }
    
    private void initView(UpdateInfo updateInfo,boolean zh)
    {
    	// zh picks one branch. Both branches fill the same views and differ only in their fixed
    	// labels and in how the update type is shown.
    	if (zh) {
    		textViewTitle.setText("更新提示");
			
			textViewTop.setText(updateInfo.getVersionName()+"版本更新了!");
			// The Chinese branch shows the raw type string followed by a colon.
			textViewType.setText(updateInfo.getUpdateType()+":");
			contentTitle.setText("更新内容:");
			// Only the exact type string that the English branch labels Full patch counts as a
			// full update; any other value takes the incremental path. A null update type throws
			// NullPointerException here.
			if (updateInfo.getUpdateType().equals("完整更新")) {
				// A full update has no original size to compare with, so the struck-through view
				// is emptied and the row shows only the download size.
				textViewSizeOriginal.setText("");
				textViewSize.setText(NumberUtil.byteFormat(updateInfo.getSize()));
			}
			else 
			{
				textViewSizeOriginal.setText(NumberUtil.byteFormat(updateInfo.getSizeOriginal()));
				// The saving is getSizeOriginal() minus getSize(), and each value is formatted by
				// NumberUtil.byteFormat. For example, 10000000 and 3000000 show
				// byteFormat(3000000) followed by byteFormat(7000000). If getSize exceeds
				// getSizeOriginal, the negative difference goes to byteFormat unchanged.
				textViewSize.setText(NumberUtil.byteFormat(updateInfo.getSize())+",节省了"+NumberUtil.byteFormat(updateInfo.getSizeOriginal()-updateInfo.getSize()));
			}
			
			// The update notes go into the last TextView in the scroll area, below the heading.
			textViewMessage.setText(updateInfo.getUpdateContent());
			
			oKButton.setText("升级");
	        cancelButton.setText("取消");
	        
	        setImageBitmap(App.getAppIcon(context));
		} else {
			textViewTitle.setText("New Version Available");
			textViewTop.setText("Version "+updateInfo.getVersionName()+" is released!");
			// In English, any type other than the full-update string is labelled as an incremental
			// patch.
			textViewType.setText(updateInfo.getUpdateType().equals("完整更新")?"Full patch:":"incremental patch:");
			contentTitle.setText("Patch features:");
			if (updateInfo.getUpdateType().equals("完整更新")) {
				textViewSizeOriginal.setText("");
				textViewSize.setText(NumberUtil.byteFormat(updateInfo.getSize()));
			}
			else 
			{
				textViewSizeOriginal.setText(NumberUtil.byteFormat(updateInfo.getSizeOriginal()));
				textViewSize.setText(NumberUtil.byteFormat(updateInfo.getSize())+",saved"+NumberUtil.byteFormat(updateInfo.getSizeOriginal()-updateInfo.getSize()));
			}
			
			textViewMessage.setText(updateInfo.getUpdateContent());
			
			oKButton.setText("Update");
	        cancelButton.setText("Cancel");
	        
	        setImageBitmap(App.getAppIcon(context));
		}
    }
    
    @Override
    public UpdateMessageDialog setButtonListener(View.OnClickListener okButtonListener,View.OnClickListener cancelButtonListener){
    	oKButton.setOnClickListener(okButtonListener);
    	cancelButton.setOnClickListener(cancelButtonListener);
        return this;
    }
    
    protected View getView(Context context) {
		// margin is marginLeft converted to pixels by dp2px. It pads the card, separates the icon
		// from the title and indents each line in the scroll area.
		int margin=DensityUtil.dp2px(context, marginLeft);
		RelativeLayout container=new RelativeLayout(context);
		FrameLayout.LayoutParams containerLayout=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				container.setLayoutParams(containerLayout);
				// Transparent, so the full-window container paints nothing around the centered
				// card.
				container.setBackgroundColor(Color.TRANSPARENT);
				
			LinearLayout alertdialog=new LinearLayout(context);
			RelativeLayout.LayoutParams alertdialogLayout=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			alertdialogLayout.setMargins(margin, margin, margin, margin);
			alertdialog.setPadding(margin, margin, margin, margin);
			alertdialogLayout.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);			
			alertdialog.setLayoutParams(alertdialogLayout);
			alertdialog.setGravity(Gravity.CENTER);
			alertdialog.setOrientation(LinearLayout.VERTICAL);		
			alertdialog.setBackgroundDrawable(getDialogBG());
			
					
					// titleLayout keeps LinearLayout's default horizontal orientation, so the icon
					// and title sit side by side.
					titleLayout=new LinearLayout(context);
					LinearLayout.LayoutParams alertdialogTitleLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					alertdialogTitleLayout.gravity=Gravity.CENTER_VERTICAL;
					titleLayout.setLayoutParams(alertdialogTitleLayout);	
					
					imageView=new ImageView(context);
					LinearLayout.LayoutParams imageLayout=new LinearLayout.LayoutParams(DensityUtil.dp2px(context, logo_size), DensityUtil.dp2px(context, logo_size));
					imageLayout.gravity=Gravity.CENTER_VERTICAL;
					
					imageLayout.setMargins(0, 0, margin, 0);
					imageView.setLayoutParams(imageLayout);
					titleLayout.addView(imageView);
					
					textViewTitle=new TextView(context);
					LinearLayout.LayoutParams titleTextLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					// marginLeft and marginRight are used here as raw pixel values, unlike margin,
					// which went through dp2px.
					titleTextLayout.setMargins(marginLeft, 0, marginRight, 0);
					titleTextLayout.gravity=Gravity.CENTER_VERTICAL;
					textViewTitle.setLayoutParams(titleTextLayout);
					textViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
					textViewTitle.setMinEms(10);
					textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 24));
					textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
					TextPaint textPaint=textViewTitle.getPaint();  //加粗
					textPaint.setFakeBoldText(true);
					titleLayout.addView(textViewTitle);
					
				alertdialog.addView(titleLayout);
				
				ScrollView scrollView=new ScrollView(context);
				// The height is fixed at 180 dp, so long update notes scroll while the buttons
				// stay in place.
				LinearLayout.LayoutParams scrollViewLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,DensityUtil.dp2px(context, 180));
				scrollView.setLayoutParams(scrollViewLayout);
					
					LinearLayout layoutMessager=new LinearLayout(context);
					LinearLayout.LayoutParams layoutMessagerLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutMessager.setLayoutParams(layoutMessagerLayout);
					layoutMessager.setOrientation(LinearLayout.VERTICAL);
					
						// layoutParams1 indents the version line by margin on both sides.
						LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams1.setMargins(margin, 0, margin, 0);
						
						textViewTop=new TextView(context);
						textViewTop.setLayoutParams(layoutParams1);
						textViewTop.setTextColor(Color.parseColor("#FFFFFF"));	
						textViewTop.setMinEms(10);
						textViewTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
						layoutMessager.addView(textViewTop);
						
						
						LinearLayout layoutLatout=new LinearLayout(context);
						LinearLayout.LayoutParams layoutLatoutLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutLatout.setLayoutParams(layoutLatoutLayout);
						layoutLatout.setOrientation(LinearLayout.HORIZONTAL);
						// These margins are set after setLayoutParams but still apply, because the
						// row holds this same params object and reads it at layout time.
						layoutLatoutLayout.setMargins(margin, 0, margin, 0);
						
						
						// Shared by the type, original-size and size views; each gets a 5 dp right
						// margin, so the three read as one spaced line.
						LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 5), 0);
						textViewType=new TextView(context);
						textViewType.setLayoutParams(layoutParams);
						textViewType.setTextColor(Color.parseColor("#FFFFFF"));	
						textViewType.setSingleLine(true);
						textViewType.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
						layoutLatout.addView(textViewType);
						
						textViewSizeOriginal=new TextView(context);
						textViewSizeOriginal.setLayoutParams(layoutParams);
						textViewSizeOriginal.setTextColor(Color.parseColor("#727171"));	
						textViewSizeOriginal.setSingleLine(true);
						textViewSizeOriginal.getPaint().setAntiAlias(true);
						// The strike-through flag is ORed into the existing paint flags, so the
						// anti-aliasing set just above stays on.
						textViewSizeOriginal.getPaint().setFlags(textViewSizeOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
						textViewSizeOriginal.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
						layoutLatout.addView(textViewSizeOriginal);
						
						textViewSize=new TextView(context);
						textViewSize.setSingleLine(true);
						textViewSize.setLayoutParams(layoutParams);
						textViewSize.setTextColor(Color.parseColor("#FFFFFF"));	
						textViewSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
						layoutLatout.addView(textViewSize);
						
					layoutMessager.addView(layoutLatout);
						
			        contentTitle=new TextView(context);
					LinearLayout.LayoutParams contentTitleLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					contentTitleLayout.setMargins(margin, 0, margin, 0);
					contentTitle.setLayoutParams(contentTitleLayout);
					contentTitle.setTextColor(Color.parseColor("#FFFFFF"));
					contentTitle.setMinEms(10);
					contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
					// This heading is a placeholder; initView replaces it in both languages.
					contentTitle.setText("更新内容:");
					layoutMessager.addView(contentTitle);
						
						// FILL_PARENT width lets the notes wrap across the full width of the card.
						LinearLayout.LayoutParams layoutParamsMessage=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						textViewMessage=new TextView(context);
						textViewMessage.setLayoutParams(layoutParamsMessage);
						textViewMessage.setTextColor(Color.parseColor("#FFFFFF"));	
						textViewMessage.setMinEms(10);
						textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
						layoutMessager.addView(textViewMessage);
					
			    scrollView.addView(layoutMessager);
				
				alertdialog.addView(scrollView);

				
				LinearLayout.LayoutParams linearLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayout.setMargins(0, margin/2, 0, 0);
				LinearLayout  layoutButtons=new LinearLayout(context);
				layoutButtons.setLayoutParams(linearLayout);
				layoutButtons.setOrientation(LinearLayout.HORIZONTAL);
				
					// Both buttons share these params: weight 1 splits the row's spare width
					// evenly, the height is 50 dp, and the 5-pixel side margins are raw pixels
					// with no vertical margin.
					LinearLayout.LayoutParams linearLayoutButtons=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 50));
						linearLayoutButtons.weight=1;
						linearLayoutButtons.setMargins(5, 0, 5, 0);

					// Cancel is added before OK, so it appears on the left.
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
