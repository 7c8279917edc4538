/*
 * Shows a download progress dialog whose whole layout is built in code. A transparent full-screen
 * layer centres a rounded gradient panel holding a title, a 200dp horizontal bar, and a row with a
 * percent label on the left and a size label on the right. The constructors build the views before
 * setting the title, because setMessage writes into the title view that getView creates.
 * getSeekBarBG swaps the bar's default layers for gradient ones while keeping their ids and
 * levels. Callers give the file size in bytes with setFileSize, then push percent values through
 * setProgress, which updates the bar and both labels together.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.DensityUtil;

import java.text.NumberFormat;

public class DownLoadProgressDialog extends BaseDialog {

	/**
	 * These colour, radius and bound fields are protected so a subclass can adjust them. The
	 * constructor reads them once while it builds the views, so later changes do not restyle an
	 * already built dialog.
	 */
	protected int bg_strokeWidth = 2, bg_roundRadius = 10;
	protected int bg_strokeColor = Color.parseColor("#FFFFFF");
	protected int bg_startColor = Color.parseColor("#596175");
	protected int bg_centerColor = Color.parseColor("#112041");
	protected int bg_endColor = Color.parseColor("#112041");
	/**
	 * setBounds reads these as left, top, right, bottom. A view resets its background's bounds
	 * when it is laid out.
	 */
	protected int[] bg_bound = new int[] { 10, 10, 10, 10 };
	protected int bg_seekbar_roundRadius = 5;
	protected int bg_seekbar_startColor = Color.parseColor("#ff9d9e9d");
	protected int bg_seekbar_centerColor = Color.parseColor("#ff5a5d5a");
	protected int bg_seekbar_endColor = Color.parseColor("#ff747674");
	protected int[] bg_seekbar_bound = new int[] { 10, 10, 10, 10 };
	protected int fg_seekbar_roundRadius = 5;
	protected int fg_seekbar_startColor = Color.parseColor("#ff0099CC");
	protected int fg_seekbar_centerColor = Color.parseColor("#ff3399CC");
	protected int fg_seekbar_endColor = Color.parseColor("#ff6699CC");
	protected int fg_seekbar_roundRadius2 = 5;
	/**
	 * The secondary-progress colours have partial alpha, so that layer is partly see-through over
	 * the track.
	 */
	protected int fg_seekbar_startColor2 = Color.parseColor("#80ffd300");
	protected int fg_seekbar_centerColor2 = Color.parseColor("#80ffb600");
	protected int fg_seekbar_endColor2 = Color.parseColor("#a0ffcb00");

	private ProgressBar mProgress;
	private TextView mProgressNumber;
	private TextView mProgressPercent;
	private String mProgressNumberFormat;
	private NumberFormat mProgressPercentFormat;
	private TextView tv_title;
	/**
	 * Total download size in bytes. It stays 0 until setFileSize is called, and while it is 0
	 * setProgress shows the fixed zero size text.
	 */
	private long fileSize;

	public DownLoadProgressDialog(Context context, String title) {
		super(context);
		setCanceledOnTouchOutside(true);
		// getView must run before setMessage, because it creates tv_title, which setMessage writes
		// to.
		setContentView(getView(context));
		setMessage(title);

		mProgressNumberFormat = "%d/%d";
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}

	public DownLoadProgressDialog(Context context, int theme, String title) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		setContentView(getView(context));
		setMessage(title);
		mProgressNumberFormat = "%d/%d";
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}

	/**
	 * Builds the full view tree and assigns tv_title, mProgress, mProgressPercent and
	 * mProgressNumber, which the setters below rely on.
	 */
	private View getView(Context context) {
		// 整体透明层
		RelativeLayout relativeLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		// The outer layer fills the window with a transparent background, so only the centred
		// panel is visible.
		relativeLayout.setBackgroundColor(Color.TRANSPARENT);

		// 核心内容层
		LinearLayout linearLayout1 = new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		linearLayout1.setLayoutParams(layoutParams1);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		linearLayout1.setBackgroundDrawable(getDialogBG());

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv_title = new TextView(context);
		tv_title.setLayoutParams(layoutParams2);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dp2px(context, 18));
		tv_title.setTextColor(Color.parseColor("#FFFFFF"));
		linearLayout1.addView(tv_title);

		// The horizontal progress style gives the bar a layered drawable with background, progress
		// and secondary progress ids, which getSeekBarBG then rebuilds.
		mProgress = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				DensityUtil.dp2px(context, 200), LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, unlike the 200dp width.
		layoutParams3.setMargins(10, 0, 10, 0);
		mProgress.setLayoutParams(layoutParams3);
		mProgress.setProgressDrawable(getSeekBarBG(mProgress));
		linearLayout1.addView(mProgress);

		LinearLayout linearLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				DensityUtil.dp2px(context, 200), LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(10, 0, 10, 0);
		linearLayout2.setLayoutParams(layoutParams4);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mProgressPercent = new TextView(context);
		mProgressPercent.setLayoutParams(layoutParams5);
		mProgressPercent.setText("0KB");
		mProgressPercent.setTextColor(Color.parseColor("#FFFFFF"));
		linearLayout2.addView(mProgressPercent);

		// This inner row uses layoutParams2, which is MATCH_PARENT wide, so it takes the remaining
		// width and right-aligns its child. That pushes the size label to the far right while the
		// percent label stays on the left.
		LinearLayout linearLayout3 = new LinearLayout(context);
		linearLayout3.setLayoutParams(layoutParams2);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout3.setGravity(Gravity.RIGHT);
		mProgressNumber = new TextView(context);
		mProgressNumber.setLayoutParams(layoutParams5);
		mProgressNumber.setText("0KB/0KB");
		mProgressNumber.setTextColor(Color.parseColor("#FFFFFF"));
		linearLayout3.addView(mProgressNumber);

		linearLayout2.addView(linearLayout3);
		linearLayout1.addView(linearLayout2);

		relativeLayout.addView(linearLayout1);
		return relativeLayout;
	}

	/**
	 * Returns a new layer drawable built from the bar's current one, choosing each replacement by
	 * layer id. The background gets a plain gradient; progress and secondary progress each get a
	 * gradient wrapped in a left-anchored horizontal ClipDrawable. A ClipDrawable draws
	 * level/10000 of its width, so copying the old layer's level keeps the current fill; level
	 * 5000, for example, draws the left half.
	 */
	LayerDrawable getSeekBarBG(ProgressBar mProgress) {
		GradientDrawable gd_bg_seekbar = new GradientDrawable(
				Orientation.TOP_BOTTOM, new int[] { bg_seekbar_startColor,
						bg_seekbar_centerColor, bg_seekbar_endColor });
		gd_bg_seekbar.setGradientCenter(0.75f, 0.75f);
		gd_bg_seekbar.setCornerRadius(bg_seekbar_roundRadius);
		gd_bg_seekbar.setBounds(bg_seekbar_bound[0], bg_seekbar_bound[1],
				bg_seekbar_bound[2], bg_seekbar_bound[3]);
		gd_bg_seekbar.setShape(GradientDrawable.RECTANGLE);
		// The radius is √2 × 60 ≈ 84.85 px and only matters for radial gradients; these gradients
		// run linearly from top to bottom.
		gd_bg_seekbar.setGradientRadius((float) (Math.sqrt(2) * 60));

		GradientDrawable gd_fg_seekbar = new GradientDrawable(
				Orientation.TOP_BOTTOM, new int[] { fg_seekbar_startColor,
						fg_seekbar_centerColor, fg_seekbar_endColor });
		gd_fg_seekbar.setGradientCenter(0.75f, 0.75f);
		gd_fg_seekbar.setCornerRadius(fg_seekbar_roundRadius);
		gd_fg_seekbar.setBounds(bg_seekbar_bound[0], bg_seekbar_bound[1],
				bg_seekbar_bound[2], bg_seekbar_bound[3]);
		gd_fg_seekbar.setShape(GradientDrawable.RECTANGLE);
		gd_fg_seekbar.setGradientRadius((float) (Math.sqrt(2) * 60));

		GradientDrawable gd_fg_seekbar2 = new GradientDrawable(
				Orientation.TOP_BOTTOM, new int[] { fg_seekbar_startColor2,
						fg_seekbar_centerColor2, fg_seekbar_endColor2 });
		gd_fg_seekbar2.setGradientCenter(0.75f, 0.75f);
		gd_fg_seekbar2.setCornerRadius(fg_seekbar_roundRadius2);
		gd_fg_seekbar2.setBounds(bg_seekbar_bound[0], bg_seekbar_bound[1],
				bg_seekbar_bound[2], bg_seekbar_bound[3]);
		gd_fg_seekbar2.setShape(GradientDrawable.RECTANGLE);
		gd_fg_seekbar2.setGradientRadius((float) (Math.sqrt(2) * 60));

		// The cast relies on the horizontal style's progress drawable being a LayerDrawable whose
		// progress layers are ClipDrawables.
		LayerDrawable progressDrawable = (LayerDrawable) mProgress
				.getProgressDrawable();
		Drawable[] outDrawables = new Drawable[progressDrawable
				.getNumberOfLayers()];
		for (int i = 0; i < progressDrawable.getNumberOfLayers(); i++) {
			switch (progressDrawable.getId(i)) {
			case android.R.id.background:
				outDrawables[i] = gd_bg_seekbar;
				break;
			case android.R.id.progress: {
				ClipDrawable oidDrawable = (ClipDrawable) progressDrawable
						.getDrawable(i);
				ClipDrawable proDrawable = new ClipDrawable(gd_fg_seekbar,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				proDrawable.setLevel(oidDrawable.getLevel());
				outDrawables[i] = proDrawable;
			}
				break;
			case android.R.id.secondaryProgress: {
				ClipDrawable oidDrawable2 = (ClipDrawable) progressDrawable
						.getDrawable(i);
				ClipDrawable proDrawable2 = new ClipDrawable(gd_fg_seekbar2,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				proDrawable2.setLevel(oidDrawable2.getLevel());
				outDrawables[i] = proDrawable2;
			}
				break;
			}
		}
		LayerDrawable oldDrawable = progressDrawable;
		progressDrawable = new LayerDrawable(outDrawables);
		// Keep each layer's id: the bar finds its progress and secondary progress layers by id.
		for (int i = 0; i < outDrawables.length; i++) {
			progressDrawable.setId(i, oldDrawable.getId(i));
		}
		return progressDrawable;
	}

	/**
	 * Panel background: a top-to-bottom three-colour gradient. Its corner radius is converted from
	 * dp, while the stroke width of 2 is passed as raw pixels.
	 */
	@Override
	protected GradientDrawable getDialogBG() {
		GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { bg_startColor, bg_centerColor, bg_endColor });
		gd.setCornerRadius(DensityUtil.dp2px(context, bg_roundRadius));
		gd.setStroke(bg_strokeWidth, bg_strokeColor);
		gd.setBounds(bg_bound[0], bg_bound[1], bg_bound[2], bg_bound[3]);
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setGradientRadius((float) (Math.sqrt(2) * 60));
		return gd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 传进来百分比的数值
	 * 
	 * @param value
	 */
	public void setProgress(int value) {
		// The bar reads value against its max, which is 100 unless setMax changed it. The percent
		// label always prints the raw value followed by a % sign.
		mProgress.setProgress(value);
		mProgressPercent.setText(String.valueOf(value) + "%");
		if (fileSize > 0) {// 有文件大小时可以显示具体大小
			// The arithmetic runs in long because fileSize is long, and multiplying before
			// dividing keeps precision. For example, fileSize 2,048,000 and value 50 give
			// 102,400,000 / 100 / 1024 = 1000, so the label reads 1000KB/2000kB.
			mProgressNumber.setText(String.valueOf((int) (fileSize * value
					/ 100 / 1024))
					+ "KB/"
					+ fileSize
					/ 1024
					+ "kB");
		} else {
			// With no positive size, a fixed zero text is shown instead of a computed one; a
			// negative size also lands here.
			mProgressNumber.setText("0KB/0kB");
		}
	}

	/**
	 * Only the bar uses the new max. setProgress still labels its argument as a percent and scales
	 * the size by value/100.
	 */
	public void setMax(int max) {
		mProgress.setMax(max);
	}

	public void setMessage(CharSequence message) {
		tv_title.setText(message);
	}

	/**
	 * @param fileSize
	 *            是要下载文件的文件大小（byte）
	 */
	public void setFileSize(long fileSize) {
		// This only stores the size; the labels change on the next setProgress call.
		this.fileSize = fileSize;
	}

	public long getFileSize() {
		return fileSize;
	}
}
