/*
 * Builds button background StateListDrawables from style settings held in mutable static fields
 * that every caller in the process shares. Each public selector method picks either the gradient
 * shape builders or the solid-fill builders to make one "bg" and one "fg" GradientDrawable. It
 * then passes them to selector(), which applies a corner-radius preset and maps view states to the
 * two shapes. The setters only change the static fields, and every shape reads them when it is
 * built. So a change affects drawables created after the call, not ones already returned.
 */
package com.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

public class StateListDrawableUtil {

    /**
     * 背景边线宽度
     */
    public static int bg_strokeWidth = 1;

    /**
     * 背景填充颜色
     */
    public static int bg_solidColor = Color.parseColor("#EAEAEA");

    /**
     * 背景边颜色
     */
    public static int bg_strokeColor = Color.parseColor("#3f3f3f");


    /**
     * Three stops of the top-to-bottom background gradient, used only by getGradientBG;
     * setBGColors can replace each stop on its own.
     */
    protected static int bg_startColor = Color.parseColor("#575f73");
    protected static int bg_centerColor = Color.parseColor("#1c2847");
    protected static int bg_endColor = Color.parseColor("#1c2847");
    /**
     * bg 的 bound
     */
    public static int[] bg_bound = {5, 5, 5, 5};
    /**
     * 前景边线宽度
     */
    public static int fg_strokeWidth = 1;

    /**
     * 前景填充颜色
     */
    public static int fg_solidColor = Color.parseColor("#FFFFFF");

    /**
     * 前景边颜色
     */
    public static int fg_strokeColor = Color.parseColor("#393a3a");

    /**
     * Three stops of the foreground gradient, read only by getGradientFG and replaced through
     * setFGColors.
     */
    public static int fg_startColor = Color.parseColor("#a9acbc");
    public static int fg_centerColor = Color.parseColor("#606d8b");
    public static int fg_endColor = Color.parseColor("#606d8b");
    /**
     * fg 的 bound
     */
    public static int[] fg_bound = {5, 5, 5, 5};


    /**
     * Corner radii in dp, as eight values forming x/y pairs for top-left, top-right, bottom-right
     * and bottom-left, the order GradientDrawable.setCornerRadii expects; this preset rounds only
     * the two top corners by 10dp.
     */
    protected static float[] roundRadius1 = {10f, 10f, 10f, 10f, 0f, 0f, 0f, 0f};
    /**
     * All corners square, used by midSelector.
     */
    protected static float[] roundRadius2 = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    /**
     * Only the two bottom corners rounded, used by buttomSelector.
     */
    protected static float[] roundRadius3 = {0f, 0f, 0f, 0f, 10f, 10f, 10f, 10f};
    /**
     * All four corners rounded by 10dp, used by normolSelector.
     */
    protected static float[] roundRadius4 = {10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f};

    //渐变背景

    /**
     * Background shape.
     */
    protected static GradientDrawable getGradientBG(Context context, boolean needStroke) {
        // 渐变方向
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                bg_startColor,
                bg_centerColor,
                bg_endColor
        });
        // The stroke width goes to setStroke without dp conversion, unlike the bounds and radii,
        // so it is in pixels.
        if (needStroke) {
            //设置边框线
            gd.setStroke(bg_strokeWidth, bg_strokeColor);
        }
        //格式化 bound 的 DP
        int[] pxs = new int[bg_bound.length];
        // Converts each dp bound to pixels; setBounds below reads indexes 0 to 3, so bg_bound
        // needs at least four entries, which setBg_bound always provides.
        for (int i = 0; i < bg_bound.length; i++) {
            pxs[i] = DensityUtil.dp2px(context, bg_bound[i]);
        }

        //设置 bound
        gd.setBounds(pxs[0], pxs[1], pxs[2], pxs[3]);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientRadius((float) (Math.sqrt(2.0) * 60));
        return gd;
    }

    /**
     * Foreground shape.
     */
    protected static GradientDrawable getGradientFG(Context context, boolean needStroke) {
        // 渐变方向
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                fg_startColor,
                fg_centerColor,
                fg_endColor
        });
        if (needStroke) {
            //设置边框线
            gd.setStroke(fg_strokeWidth, fg_strokeColor);
        }
        //格式化 bound 的 DP
        int[] pxs = new int[fg_bound.length];
        for (int i = 0; i < fg_bound.length; i++) {
            pxs[i] = DensityUtil.dp2px(context, fg_bound[i]);
        }

        //设置 bound
        gd.setBounds(pxs[0], pxs[1], pxs[2], pxs[3]);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientRadius((float) (Math.sqrt(2.0) * 60));
        return gd;
    }


    //无渐变背景

    /**
     * Gets bg.
     */
    protected static GradientDrawable getBG(Context context, boolean needStroke) {
        // The no-argument constructor gives a plain fill, and setColor makes it one solid colour
        // instead of a gradient.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bg_solidColor);//设置填充颜色
        if (needStroke) {
            gd.setStroke(bg_strokeWidth, bg_strokeColor);
        }
        //格式化 bound 的 DP
        int[] pxs = new int[bg_bound.length];
        for (int i = 0; i < bg_bound.length; i++) {
            pxs[i] = DensityUtil.dp2px(context, bg_bound[i]);
        }

        //设置 bound
        gd.setBounds(pxs[0], pxs[1], pxs[2], pxs[3]);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientRadius((float) (Math.sqrt(2.0) * 60));
        return gd;
    }

    /**
     * Gets fg.
     */
    protected static GradientDrawable getFG(Context context, boolean needStroke) {
        // Mirrors getBG but reads the fg_ fields, so only the colours, stroke and bounds differ
        // between the two shapes.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fg_solidColor);//设置填充颜色
        if (needStroke) {
            gd.setStroke(fg_strokeWidth, fg_strokeColor);
        }
        //格式化 bound 的 DP
        int[] pxs = new int[fg_bound.length];
        for (int i = 0; i < fg_bound.length; i++) {
            pxs[i] = DensityUtil.dp2px(context, fg_bound[i]);
        }

        //设置 bound
        gd.setBounds(pxs[0], pxs[1], pxs[2], pxs[3]);
        gd.setShape(GradientDrawable.RECTANGLE);
        return gd;
    }

    //渐变背景,对外

    /**
     * Top selector state list drawable.
     */
    public static StateListDrawable topSelector(Context context, boolean gradient, boolean needStroke) {
        // Both shapes get the same needStroke value; gradient chooses three-stop shapes when true
        // and solid fills when false.
        if (gradient) {
            return selector(context, StateListDrawableUtil.getGradientBG(context, needStroke), StateListDrawableUtil.getGradientFG(context, needStroke), roundRadius1);
        } else {
            return selector(context, StateListDrawableUtil.getBG(context, needStroke), StateListDrawableUtil.getFG(context, needStroke), roundRadius1);

        }

    }

    /**
     * Mid selector state list drawable.
     */
    public static StateListDrawable midSelector(Context context, boolean gradient, boolean needStroke) {
        if (gradient) {
            // The all-square preset lets middle items in a stacked group join their neighbours
            // without visible rounding.
            return selector(context, StateListDrawableUtil.getGradientBG(context, needStroke), StateListDrawableUtil.getGradientFG(context, needStroke), roundRadius2);
        } else {
            return selector(context, StateListDrawableUtil.getBG(context, needStroke), StateListDrawableUtil.getFG(context, needStroke), roundRadius2);

        }
    }

    /**
     * Buttom selector state list drawable.
     */
    public static StateListDrawable buttomSelector(Context context, boolean gradient, boolean needStroke) {
        if (gradient) {
            // The bottom-rounded preset pairs with topSelector to close off a vertical group.
            return selector(context, StateListDrawableUtil.getGradientBG(context, needStroke), StateListDrawableUtil.getGradientFG(context, needStroke), roundRadius3);
        } else {
            return selector(context, StateListDrawableUtil.getBG(context, needStroke), StateListDrawableUtil.getFG(context, needStroke), roundRadius3);

        }
    }

    /**
     * Normol selector state list drawable.
     */
    public static StateListDrawable normolSelector(Context context, boolean gradient, boolean needStroke) {
        if (gradient) {
            // The fully rounded preset suits a single standalone item.
            return selector(context, StateListDrawableUtil.getGradientBG(context, needStroke), StateListDrawableUtil.getGradientFG(context, needStroke), roundRadius4);
        } else {
            return selector(context, StateListDrawableUtil.getBG(context, needStroke), StateListDrawableUtil.getFG(context, needStroke), roundRadius4);

        }
    }

    /**
     * Top selector state list drawable.
     */
    public static StateListDrawable topSelector(Context context, boolean gradient) {
        // The two-argument overloads always draw the stroke by passing needStroke as true.
        return topSelector(context, gradient, true);
    }

    /**
     * Mid selector state list drawable.
     */
    public static StateListDrawable midSelector(Context context, boolean gradient) {
        return midSelector(context, gradient, true);
    }

    /**
     * Buttom selector state list drawable.
     */
    public static StateListDrawable buttomSelector(Context context, boolean gradient) {
        return buttomSelector(context, gradient, true);
    }

    /**
     * Normol selector state list drawable.
     */
    public static StateListDrawable normolSelector(Context context, boolean gradient) {
        return normolSelector(context, gradient, true);
    }

    /**
     * Applies one radius preset to both shapes and builds the state list; both shapes are changed
     * in place, so callers should pass freshly built ones, as every caller here does.
     */
    protected static StateListDrawable selector(Context context, GradientDrawable gd_bg, GradientDrawable gd_fg, float[] roundRadi) {
        // Writes pixel radii into a new array, so the shared dp presets are never overwritten and
        // stay valid for later calls.
        float[] ref = new float[roundRadi.length];
        for (int i = 0; i < roundRadi.length; i++) {
            ref[i] = DensityUtil.dp2px(context, roundRadi[i]);
        }
        gd_bg.setCornerRadii(ref);//设置圆角
        gd_fg.setCornerRadii(ref);//设置圆角


        // Pressed, focused and unable all point to the same bg shape, while normal uses the fg
        // shape, so the list switches between only two appearances.
        GradientDrawable pressed = gd_bg;
        GradientDrawable focused = gd_bg;

        GradientDrawable unable = gd_bg;
        GradientDrawable normal = gd_fg;


        // A StateListDrawable shows the first entry whose required states are all present on the
        // view. For example, a pressed enabled view matches the first entry and gets bg. An
        // enabled view that is neither pressed nor focused reaches the third entry and gets fg.
        StateListDrawable bg = new StateListDrawable();
        // States are matched in the order they are added
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        // This entry matches every enabled view that was not caught above, so the two entries
        // after it only apply to disabled views.
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        // A disabled but focused view lands here and shows bg.
        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        // A disabled, unfocused view inside a focused window shows bg here.
        bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
        // The empty state set matches any view, so a disabled view in an unfocused window falls
        // through to fg.
        bg.addState(new int[]{}, normal);
        return bg;
    }


    /**
     * Sets stroke width.
     *
     * @param strokeWidth the stroke width
     */
    public static void setStrokeWidth(int strokeWidth) {
        // Negative widths are ignored and zero is accepted; one value sets both the foreground and
        // background strokes.
        if (strokeWidth >= 0) {
            StateListDrawableUtil.fg_strokeWidth = strokeWidth;
            StateListDrawableUtil.bg_strokeWidth = strokeWidth;
        }
    }

    /**
     * Sets stroke color.
     *
     * @param strokeColor the stroke color
     */
    public static void setStrokeColor(String strokeColor) {
        // Null or empty input leaves both colours unchanged; any other text goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
        if (!TextUtils.isEmpty(strokeColor)) {
            StateListDrawableUtil.fg_strokeColor = Color.parseColor(strokeColor);
            StateListDrawableUtil.bg_strokeColor = Color.parseColor(strokeColor);
        }
    }

    /**
     * Sets bg colors.
     *
     * @param startColor  the start color
     * @param centerColor the center color
     * @param endColor    the end color
     */
    public static void setBGColors(String startColor, String centerColor, String endColor) {
        // Each stop is checked on its own, so passing an empty string for one keeps its current
        // colour while the others change.
        if (!TextUtils.isEmpty(startColor)) {
            StateListDrawableUtil.bg_startColor = Color.parseColor(startColor);
        }
        if (!TextUtils.isEmpty(centerColor)) {
            StateListDrawableUtil.bg_centerColor = Color.parseColor(centerColor);
        }
        if (!TextUtils.isEmpty(endColor)) {
            StateListDrawableUtil.bg_endColor = Color.parseColor(endColor);
        }

    }

    /**
     * Sets fg colors.
     *
     * @param startColor  the start color
     * @param centerColor the center color
     * @param endColor    the end color
     */
    public static void setFGColors(String startColor, String centerColor, String endColor) {
        // Same per-stop rule as setBGColors, applied to the foreground gradient.
        if (!TextUtils.isEmpty(startColor)) {
            StateListDrawableUtil.fg_startColor = Color.parseColor(startColor);
        }
        if (!TextUtils.isEmpty(centerColor)) {
            StateListDrawableUtil.fg_centerColor = Color.parseColor(centerColor);
        }
        if (!TextUtils.isEmpty(endColor)) {
            StateListDrawableUtil.fg_endColor = Color.parseColor(endColor);
        }
    }

    /**
     * Sets bg bound, in dp.
     */
    public static void setBg_bound(int left, int top, int right, int bottom) {
        // Stores the values in dp as a new four-element array; each later shape build converts
        // them to pixels.
        StateListDrawableUtil.bg_bound = new int[]{left, top, right, bottom};
    }

    /**
     * Sets fg bound, in dp.
     */
    public static void setFg_bound(int left, int top, int right, int bottom) {
        // Same as setBg_bound, but replaces the foreground bounds that getFG and getGradientFG
        // read.
        StateListDrawableUtil.fg_bound = new int[]{left, top, right, bottom};
    }


}
