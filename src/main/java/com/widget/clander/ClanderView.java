/*
 * Builds a vertical calendar widget with three rows: two arrow buttons around a year-month title,
 * seven weekday labels, and a seven-column grid filled by a ClanderAdapter. init reads the
 * starting year, month and day from ClanderAdapter.DateUtil.getDateInt, builds the three rows in
 * that order, stores the starting date and writes the title. Both arrow buttons share one click
 * listener. It steps positionMonth, wrapping the year, and passes the new month to the title and
 * the adapter, then notifies the optional ClanlerLinstener and clears the selected state on
 * selectView. Callers may swap the adapter or attach their own grid item listeners.
 */
package com.widget.clander;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.ClanderAdapter;
import com.util.DateConvertor;

import java.util.Date;
import java.util.Map;

public class ClanderView extends LinearLayout {
	/**
	 * btnListener switches on these ids to tell the two arrows apart, and ID_ITEM_TEXTVIEW is
	 * looked up inside selectView to clear its selected state.
	 */
	public final static int ID_BUTTON_LEFT = 0;
	public final static int ID_BUTTON_RIGHT = 1;
	public final static int ID_ITEM_TEXTVIEW = 3;
	/**
	 * Both label arrays start on Sunday and are indexed in step with tvs, so each must keep
	 * exactly seven entries.
	 */
	private final static String[] weekChinese=new String[]{"日","一","二","三","四","五","六"};
	private final static String[] weekEnglish=new String[]{"SUN","MON","TUE","WED","THU","FRI","SAT"};
	private TextView tvCenter;
	private GridView gridView;
	private Button btnLeft, btnRight;
	private Context mContext;
	private ClanderAdapter mClanderAdapter;
	private LinearLayout topLinearLayout, centerLinearLayout;
	private boolean isEnglishLanguage=false;
	private ClanlerLinstener clanlerLinstener;

	private TextView[] tvs = new TextView[7];
	/**
	 * positionMonth is kept in the range 1 to 12 by the button listener, while positionDay is set
	 * only once, in init.
	 */
	private int positionYear,positionMonth, positionDay;
	private String positionWeek;
	private Date positionDate;
	private View selectView;

	public ClanderView(Context context) {
		super(context);
		init(context);
	}

	public ClanderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public boolean isEnglishLanguage() {
		return isEnglishLanguage;
	}

	public void setEnglishLanguage(boolean isEnglishLanguage) {
		this.isEnglishLanguage = isEnglishLanguage;
		// This relies on initCenterLayout having already filled every tvs slot, which the
		// constructors guarantee.
		for(int i=0;i<tvs.length;i++){
		if(isEnglishLanguage){
			tvs[i].setText(weekEnglish[i]);
		}else{
			tvs[i].setText(weekChinese[i]);
		}
	} 
	}

	public int getPositionYear() {
		return positionYear;
	}

	public int getPositionMonth() {
		return positionMonth;
	}

	public int getPositionDay() {
		return positionDay;
	}

	public String getPositionWeek() {
		return positionWeek;
	}

	private void setPositionWeek(String positionWeek) {
		this.positionWeek = positionWeek;
	}

	public Date getPositionDate() {
		return positionDate;
	}

	private void setPositionDate(Date positionDate) {
		this.positionDate = positionDate;
	}
	
	/**
	 * The text is turned into a Date by DateConvertor.getSqlDate before it is stored.
	 */
	private void setPositionDate(String positionDate) {
		this.positionDate = DateConvertor.getSqlDate(positionDate);
	}
	

	public ClanlerLinstener getClanlerLinstener() {
		return clanlerLinstener;
	}

	public void setClanlerLinstener(ClanlerLinstener clanlerLinstener) {
		this.clanlerLinstener = clanlerLinstener;
	}

	/**
	 * btnListener calls the two button methods after the title and adapter already show the new
	 * month, with no arguments, so an implementation reads the getters for the new values.
	 */
	public interface ClanlerLinstener{
		public void setLeftBtnListener();
		public void setRightBtnListener();
		public void setClanderOnItemClickListener();
	}

	/**
	 * 
	 *@Description : TODO(set tite month)
	 *@Method_Name: setMont
	 *@param positionYear
	 *@param positionMonth 
	 *@return void 
	 */
	private void setMont(int positionYear, int positionMonth) {
		// For example, month 3 gives a title ending in "3月", with no day part.
		tvCenter.setText(new StringBuilder().append(positionYear).append(
				"年").append(positionMonth).append("月").toString()); 
	}

	/**
	 * 
	 *@Description : TODO(init)
	 *@Method_Name: init
	 *@param context 
	 *@return void 
	 */
	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		
		// Index 0 is the year, 1 the month and 2 the day; the arrow logic treats the month as 1 to
		// 12.
		int[] positions=ClanderAdapter.DateUtil.getDateInt();
		positionYear=positions[0];  
		positionMonth=positions[1]; 
		positionDay=positions[2]; 
		
		// The order of these calls sets the vertical stacking order of the rows, and tvCenter must
		// exist before setMont runs below.
		initTopLayout(context);
		initCenterLayout(context);
		initGridView(context);
		// The parts are joined without zero padding, so month 5 and day 9 give "year-5-9".
		setPositionDate(new StringBuilder().append(positionYear).append(
				"-").append(positionMonth).append("-").append(positionDay).toString());
		setMont(positionYear, positionMonth); 

	}

	/**
	 * 
	 *@Description : TODO(init center layout)
	 *@Method_Name: initCenterLayout
	 *@param context 
	 *@return void 
	 */
	private void initCenterLayout(Context context) {
		LayoutParams lpCenter = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		centerLinearLayout = new LinearLayout(context);
		centerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		centerLinearLayout.setLayoutParams(lpCenter);
		centerLinearLayout.setBackgroundColor(Color.BLACK);
		// These padding values are raw pixels, not dp.
		centerLinearLayout.setPadding(0, 5, 0, 5);

		// The same params object is changed after the container used it, but the container is
		// added at the end with its own lp, so weight 1 and centring affect only the labels, which
		// then share the width equally.
		lpCenter.weight = 1;
		lpCenter.gravity = Gravity.CENTER;
		for (int i = 0; i < tvs.length; i++) {  
			tvs[i] = new TextView(context);
			tvs[i].setLayoutParams(lpCenter);
			tvs[i].setTextColor(Color.WHITE);
			tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			tvs[i].setGravity(Gravity.CENTER);
			// Chinese labels are the default until setEnglishLanguage is called.
			tvs[i].setText(weekChinese[i]);
			centerLinearLayout.addView(tvs[i], lpCenter); 
		}
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(centerLinearLayout, lp);
	}

	/**
	 * 
	 *@Description : TODO(init gridview)
	 *@Method_Name: initGridView
	 *@param context 
	 *@return void 
	 */
	private void initGridView(Context context) {
		gridView = new GridView(context);
		LayoutParams lpGV = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(lpGV);
		gridView.setColumnWidth(1000);
		// Seven columns line up with the seven weekday labels above.
		gridView.setNumColumns(7);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		mClanderAdapter=new ClanderAdapterDefault(context);
		gridView.setAdapter(mClanderAdapter);
		// This listener does nothing; setOnItemClickListener replaces it.
		gridView.setOnItemClickListener(gridViewListener);
		addView(gridView); 

	}

	private AdapterView.OnItemClickListener gridViewListener = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long arg3) {
		}
	};

	/**
	 * 
	 *@Description : TODO(init top layout)
	 *@Method_Name: initTopLayout
	 *@param context 
	 *@return void 
	 */
	private void initTopLayout(Context context) {
		topLinearLayout = new LinearLayout(context);
		topLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		topLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// One WRAP_CONTENT params object is shared by the inner row, both buttons and the title.
		LayoutParams lpTop = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(lpTop);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		btnLeft = new Button(context);
		btnRight = new Button(context);
		btnLeft.setLayoutParams(lpTop);
		// These ids are the values that btnListener switches on.
		btnLeft.setId(ID_BUTTON_LEFT);
		// The arrow is green at rest and light gray while pressed.
		btnLeft.setBackgroundDrawable(newBtnSelector(context, true, Color.GREEN, Color.LTGRAY));
		btnRight.setLayoutParams(lpTop);
		btnRight.setId(ID_BUTTON_RIGHT);
		btnRight.setBackgroundDrawable(newBtnSelector(context, false, Color.GREEN, Color.LTGRAY));


		tvCenter = new TextView(context);
		// This text is overwritten by setMont at the end of init.
		tvCenter.setText("2014年7月18日");
		tvCenter.setLayoutParams(lpTop);
		
		ll.addView(btnLeft);
		ll.addView(tvCenter);
		ll.addView(btnRight);

		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This centres the arrow-and-title row across the full-width top layout.
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		topLinearLayout.addView(ll, lp);

		btnLeft.setOnClickListener(btnListener);
		btnRight.setOnClickListener(btnListener);

		addView(topLinearLayout);

	}

	/**
	 * 
	 *@Description : TODO(init btn selector)
	 *@Method_Name: newBtnSelector
	 *@param context
	 *@param isLeftBtn
	 *@param normalColor
	 *@param pressedColor
	 *@return StateListDrawable 
	 */
	public StateListDrawable newBtnSelector(Context context,boolean isLeftBtn,int normalColor,int pressedColor){
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = new BtnDrawable(isLeftBtn, normalColor);
		Drawable pressed = new BtnDrawable(isLeftBtn, pressedColor);
		// StateListDrawable uses the first state set that matches, and the empty set matches every
		// state, so the pressed entry must be added first or it would never show.
		bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
		bg.addState(new int[] {}, normal);
		return bg;
	}

	private OnClickListener btnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case ID_BUTTON_LEFT:// left button
				// Stepping back from month 1 wraps to month 12 of the previous year.
				positionMonth--;
				if (positionMonth < 1) {
					positionMonth = 12;
					positionYear--;
				}
				setMont(positionYear,positionMonth); 
				// The adapter gets the same year and month as the title, so grid and title stay in
				// step.
				mClanderAdapter.setMonth(positionYear,positionMonth);
				if(clanlerLinstener!=null){
					clanlerLinstener.setLeftBtnListener();
				}
				// When a cell view is held, its item text view loses its selected state, because
				// the grid now shows another month.
				if(selectView!=null){
					selectView.findViewById(ID_ITEM_TEXTVIEW).setSelected(false);
				}

				break;

			case ID_BUTTON_RIGHT:// right button
				// Stepping forward from month 12 wraps to month 1 of the next year.
				positionMonth++;
				if (positionMonth > 12) {
					positionMonth = 1;
					positionYear++;
				}
				setMont(positionYear,positionMonth);
				mClanderAdapter.setMonth(positionYear,positionMonth);
				if(clanlerLinstener!=null){
					clanlerLinstener.setRightBtnListener();
				}
				if(selectView!=null){
					selectView.findViewById(ID_ITEM_TEXTVIEW).setSelected(false);
				}
					
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 
	 *@Description : TODO(set a new clander adatper)
	 *@Method_Name: setClanderAdapter
	 *@param clanderAdapter 
	 *@return void 
	 */
	public void setClanderAdapter(ClanderAdapter clanderAdapter) {
		// The new adapter is given positionYear and positionMonth, so the grid keeps the title's month.
		mClanderAdapter=clanderAdapter;
		mClanderAdapter.setMonth(positionYear,positionMonth);
		// setMonth runs before setAdapter, so the grid first lays out with the current month.
		gridView.setAdapter(mClanderAdapter);
		
	}
	/**
	 * 
	 *@Description : TODO(set this listener)
	 *@Method_Name: setOnItemClickListener
	 *@param listener 
	 *@return void 
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		// This replaces the internal empty gridViewListener.
		gridView.setOnItemClickListener(listener);
	}
	/**
	 * 
	 *@Description : TODO(set this listener)
	 *@Method_Name: setOnItemLongClickListener
	 *@param listener 
	 *@return void 
	 */
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener){
		// The listener is passed straight to the grid; the view keeps no reference to it.
		gridView.setOnItemLongClickListener(listener);
	}
	/**
	 * 
	 *@Description : TODO(set this listener)
	 *@Method_Name: setOnItemSelectedListener
	 *@param listener 
	 *@return void 
	 */
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
		gridView.setOnItemSelectedListener(listener);
	}
	/**
	 * 
	 *@Name : ClanderAdapterDefault
	 *@Description : TODO( default adapter)
	 */
	private  class ClanderAdapterDefault extends ClanderAdapter{

		/**
		 * TODO(初始化这个adapter)
		 * @param context
		 */
		public ClanderAdapterDefault(Context context) {
			super(context);
		}

		/* (non-Javadoc)
		 * @see com.adapter.ClanderAdapter#setView(java.lang.String, java.util.Map, android.widget.TextView)
		 */
		@Override
		protected void setView(String date, Map<String, Object> map,
				TextView tvNumber) {
			
		}
		
		
	}
	
	/**
	 * 
	 * @Name : BtnDrawable
	 * @Description : TODO( button drawable)
	 */
	private class BtnDrawable extends Drawable{
		private Paint paint = new Paint();
		private boolean isLeftButton;

		/**
		 * TODO(init this button drawble)
		 * @param isLeftButton
		 * @param color
		 */
		public BtnDrawable(boolean isLeftButton,int color) {
			// FILL_AND_STROKE with a 1 px stroke fills the triangle and draws its edges in the
			// same colour.
			paint.setColor(color);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			this.isLeftButton = isLeftButton;
		}

		/* (non-Javadoc)
		 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
		 */
		@Override
		public void draw(Canvas canvas) {

			// draws a triangle arrow pointing left or right
			int width = btnLeft.getWidth();
			// Both arrows take their size from btnLeft, not from their own bounds; both buttons
			// share the same WRAP_CONTENT params. For example, width 90 and height 50 give startX2
			// 30, startX3 60, startY1 10 and startY4 40.
			int height = btnLeft.getHeight();
			int startX2 = width / 3;
			int startX3 = width - startX2;

			int startY1 = height / 5;
			int startY4 = height - startY1;

			// With the sample sizes, the left arrow has its tip at (30,25) and its base at x 60
			// from y 10 to 40; the right arrow mirrors this, with its tip at x 60.
			if (isLeftButton) {
				Path path = new Path();
				path.reset();
				path.moveTo(startX3, startY1);
				path.lineTo(startX2, height / 2);
				path.lineTo(startX3, startY4);
				path.close();
				canvas.drawPath(path, paint);
			} else {
				Path path = new Path();
				path.reset();
				path.moveTo(startX2, startY1);
				path.lineTo(startX3, height / 2);
				path.lineTo(startX2, startY4);
				path.close();
				canvas.drawPath(path, paint);
			}

		}

		/* (non-Javadoc)
		 * @see android.graphics.drawable.Drawable#setAlpha(int)
		 */
		@Override
		public void setAlpha(int alpha) {

		}

		/* (non-Javadoc)
		 * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
		 */
		@Override
		public void setColorFilter(ColorFilter cf) {

		}

		/* (non-Javadoc)
		 * @see android.graphics.drawable.Drawable#getOpacity()
		 */
		@Override
		public int getOpacity() {
			// 0 is the value of PixelFormat.UNKNOWN.
			return 0;
		}

	}

}
