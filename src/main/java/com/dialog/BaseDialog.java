/*
 * A base Android dialog that draws its look in code rather than from XML. Static settings for
 * colour, stroke, corner radius and bounds are shared by every instance, so changing one affects
 * each drawable built after the change. Three factory methods turn those settings into
 * rounded-rectangle gradient drawables, and two selector methods combine them into state lists for
 * buttons. The setters act on oKButton, titleLayout and imageView, which this class declares but
 * does not create, so those views must already exist before the setters are called.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.BitmapUtil;
import com.util.DensityUtil;

public class BaseDialog extends Dialog {

    static int marginLeft = 10;
    static int marginRight = 10;
    static int logo_size = 50;

    // 对话框背景    
    protected static int bg_strokeWidth = 2;
    /**
     * Corner radii are given in dp and are converted with DensityUtil.dp2px, while stroke widths
     * are passed straight through as pixels.
     */
    protected static int bg_roundRadius = 10;
    protected static int bg_strokeColor = Color.parseColor("#FFFFFF");
    protected static int bg_startColor = Color.parseColor("#596175");
    protected static int bg_centerColor = Color.parseColor("#112041");
    protected static int bg_endColor = Color.parseColor("#112041");
    /**
     * The values go to setBounds in the order left, top, right, bottom. The array is static and
     * mutable, so writing into it changes the bounds for every dialog.
     */
    protected static int[] bg_bound = new int[]{10, 10, 10, 10};

    //按钮的背景
    protected static int btn_bg_strokeWidth = 2;
    protected static int btn_bg_roundRadius = 10;
    protected static int btn_bg_strokeColor = Color.parseColor("#3f3f3f");
    protected static int btn_bg_startColor = Color.parseColor("#575f73");
    protected static int btn_bg_centerColor = Color.parseColor("#1c2847");
    protected static int btn_bg_endColor = Color.parseColor("#1c2847");
    protected static int[] btn_bg_bound = new int[]{5, 5, 5, 5};

    //按钮的前景
    protected static int btn_fg_strokeWidth = 2;
    protected static int btn_fg_roundRadius = 10;
    protected static int btn_fg_strokeColor = Color.parseColor("#393a3a");
    protected static int btn_fg_startColor = Color.parseColor("#a9acbc");
    protected static int btn_fg_centerColor = Color.parseColor("#606d8b");
    protected static int btn_fg_endColor = Color.parseColor("#606d8b");
    protected static int[] btn_fg_bound = new int[]{5, 5, 5, 5};


    /**
     * Kept by each constructor for creating views, scaling bitmaps and converting dp values.
     */
    protected Context context;
    protected Button oKButton;
    protected TextView textViewTitle, textViewMessage;
    protected ImageView imageView;
    protected LinearLayout titleLayout;


    public BaseDialog(Context context) {
        // The translucent no-title theme gives the window no title bar and a see-through
        // background.
        this(context, android.R.style.Theme_Translucent_NoTitleBar);

    }

    public BaseDialog(Context context, boolean flag,
                      OnCancelListener cancelListener) {
        // The flag and listener go unchanged to Dialog, which uses them for cancel handling.
        super(context, flag, cancelListener);
        this.context = context;
    }

    public BaseDialog(Context context, int defStyle) {
        super(context, defStyle);
        this.context = context;
    }

    public BaseDialog setButtonListener(View.OnClickListener okListener) {
        oKButton.setOnClickListener(okListener);
        return this;
    }

    public BaseDialog setButtonListener(View.OnClickListener okListener,
                                        View.OnClickListener cancelListener) {
        return this;
    }

    /**
     * A non-null bitmap is scaled to 64x64 by BitmapUtil. On the first call an ImageView is
     * created and inserted at index 0 of titleLayout, so it sits before the other title children.
     * Later calls reuse that ImageView.
     */
    public BaseDialog setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (imageView != null) {
                imageView.setImageBitmap(BitmapUtil.resizedBitmap(context, bitmap, 64, 64));
            } else {
                imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams_imageView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_imageView.gravity = Gravity.CENTER_VERTICAL;
                layoutParams_imageView.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(layoutParams_imageView);

                imageView.setImageBitmap(BitmapUtil.resizedBitmap(context, bitmap, 64, 64));
                titleLayout.addView(imageView, 0);
            }
        } else {
            // Null removes the image view and clears the field, so a later non-null call builds
            // and inserts a fresh view.
            titleLayout.removeView(imageView);
            imageView = null;
        }

        return this;
    }

    public BaseDialog setImageBitmap(int resId) {
        // Unlike the Bitmap overload, this writes only into an existing imageView and never
        // creates one, so a non-null bitmap must have been set first.
        this.imageView.setImageBitmap(BitmapUtil.resizedBitmap(context, resId, 64, 64));
        return this;
    }

    public BaseDialog setImageBitmap(Drawable drawable) {
        this.imageView.setImageBitmap(BitmapUtil.resizedBitmap(context, drawable, 64, 64));
        return this;
    }

    /** 得到对话框背景 */
    @SuppressWarnings("deprecation")
    protected GradientDrawable getDialogBG() {
        // The gradient runs top to bottom through three colour stops. With centre equal to end,
        // the colour blends only across the upper half and stays flat below it.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{bg_startColor, bg_centerColor, bg_endColor});
        gd.setCornerRadius(DensityUtil.dp2px(context, bg_roundRadius));
        gd.setStroke(bg_strokeWidth, bg_strokeColor);

        gd.setBounds(bg_bound[0], bg_bound[1], bg_bound[2], bg_bound[3]);
        gd.setShape(GradientDrawable.RECTANGLE);
        // sqrt(2) × 60 is about 84.85. The radius is used only by radial gradients, so it has no
        // effect while this gradient stays linear.
        gd.setGradientRadius((float) (Math.sqrt(2.0) * 60));
        return gd;
    }

    /** 得到按钮背景 */
    @SuppressWarnings("deprecation")
    protected GradientDrawable getButtonBG() {
        // This uses the same recipe as getDialogBG but with the btn_bg settings. Each call returns
        // a new instance, so the drawables placed in one selector do not share state with each
        // other.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{btn_bg_startColor, btn_bg_centerColor, btn_bg_endColor});

        gd.setCornerRadius(DensityUtil.dp2px(context, btn_bg_roundRadius));
        gd.setStroke(btn_bg_strokeWidth, btn_bg_strokeColor);
        gd.setBounds(btn_bg_bound[0], btn_bg_bound[1], btn_bg_bound[2], btn_bg_bound[3]);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientRadius((float) (Math.sqrt(2.0) * 60));
        return gd;
    }

    /** 得到按钮前景 */
    @SuppressWarnings("deprecation")
    protected GradientDrawable getButtonFG() {

        // This uses the same recipe again with the btn_fg settings. The selectors treat this as
        // the lighter resting or highlighted look.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{btn_fg_startColor, btn_fg_centerColor, btn_fg_endColor});

        gd.setCornerRadius(DensityUtil.dp2px(context, btn_fg_roundRadius));
        gd.setStroke(btn_fg_strokeWidth, btn_fg_strokeColor);

        gd.setBounds(btn_fg_bound[0], btn_fg_bound[1], btn_fg_bound[2], btn_fg_bound[3]);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientRadius((float) (Math.sqrt(2.0) * 60));
        return gd;
    }

    /** 自定义Selector */
    protected StateListDrawable okSelector() {
        // A StateListDrawable picks the first entry whose states all match, so the more specific
        // entries are added first. For example, an enabled button that is pressed matches the
        // first entry and shows the background look. If it is enabled and only focused, it matches
        // the second entry. If it is enabled and neither pressed nor focused, it falls through to
        // the foreground look.
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable normal = getButtonFG();
        GradientDrawable pressed = getButtonBG();
        GradientDrawable focused = getButtonBG();
        GradientDrawable unable = getButtonBG();
        //pressed!
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        //Focused
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        //默认enable的
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);

        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        // This entry is reached only by a button that is not enabled and not focused while its
        // window has focus.
        bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
        //默认背景
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /** 自定义Selector */
    protected StateListDrawable cancleSelector() {
        // This mirrors okSelector with the two roles swapped: the background look is shown at
        // rest, and the foreground look is shown when pressed, when focused, and for a disabled
        // button in a focused window.
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable normal = getButtonBG();
        GradientDrawable pressed = getButtonFG();
        GradientDrawable focused = getButtonFG();
        GradientDrawable unable = getButtonFG();
        //pressed!
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        //Focused
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        //默认enable的
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);

        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
        //默认背景
        bg.addState(new int[]{}, normal);
        return bg;
    }

}
