/*
 * Shows one city's weather from the serialized "Weather" intent extra, and fills the screen only
 * when that object's error is 0 and its status is "success". With a valid object, onCreate uses
 * just the first result: the city title, one equal-width item per forecast day in weather_layout,
 * then one row per index entry in weatherIndex_layout. Weather label sizes are gathered during the
 * day loop and applied to every label in a second pass, so all days share the smallest size found.
 * Day and night icons go through downloadImage, which builds one ImageDownloader on first use and
 * reuses it for every later icon.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanex.entity.baiduweather.Weather;
import com.zenlanex.entity.baiduweather.WeatherData;
import com.zenlanex.entity.baiduweather.WeatherIndex;
import com.zenlanex.interfaces.OnImageDownload;
import com.zenlanex.util.ImageDownloader;
import com.zenlanex.yjgj.R;
import com.util.DensityUtil;
import com.util.ScreenCalUtil;

import java.util.ArrayList;

//展示某个城市的百度实时天气和指数数据
public class WeatherActivity extends Activity 
{
	private static final String TAG = WeatherActivity.class.getSimpleName();
	/**
	 * Left null until the first downloadImage call creates it, then shared by every icon on this
	 * screen.
	 */
	private ImageDownloader mDownloader;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		
		TextView headerTitle = (TextView) findViewById(R.id.title);
		headerTitle.setText(getResources().getString(R.string.weather_title));
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		LinearLayout weather_layout = (LinearLayout) findViewById(R.id.weather_layout);
		LinearLayout weatherIndex_layout = (LinearLayout) findViewById(R.id.weatherIndex_layout);
		TextView cityName = (TextView)findViewById(R.id.cityName);
		Bundle bundle = getIntent().getExtras();
		// When the extra is missing or the checks below fail, only the header title and back
		// button are set up.
		Weather weather = (Weather) bundle.getSerializable("Weather");
		//获取百度实时天气数据（展示）
		if(weather != null && weather.getError() == 0 && "success".equals(weather.getStatus()))
		{
			// Only results[0] is read here and below; any further results are ignored.
			cityName.setText(weather.getResults()[0].getCurrentCity());
			WeatherIndex[] weatherIndexs = weather.getResults()[0].getIndex();//百度天气指数数据
			WeatherData[] weatherDatas = weather.getResults()[0].getWeather_data();//百度实时天气数据
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//计算当前天气控件的宽（不要引用图片资源的宽）
			int width = ScreenCalUtil.getScreenWidth(this)/weatherDatas.length;
			// FontSpace starts as the line spacing of 10sp text and can only shrink inside the
			// loop.
			Paint mPaint = new Paint();//使用画笔计算文字尺寸大小
			mPaint.setTextSize(DensityUtil.sp2px(this, 10));
			float FontSpace = mPaint.getFontSpacing();
			ArrayList<TextView> textViews = new ArrayList<TextView>();
			for(int i = 0; i < weatherDatas.length; i++)
			{
				View view = layoutInflater.inflate(R.layout.activity_weather_item, null);
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(viewParams);
				// Splitting on runs of whitespace lets the first token serve as the weekday label,
				// e.g. "Mon (now: 5C)" gives ["Mon", "(now:", "5C)"].
				String[] dateStr = weatherDatas[i].getDate().trim().split("\\s+");//正则分割 
				String appendString = "";
				// A multi-token date is appended whole after a space, and with a non-empty PM2.5
				// value every ")" in it gains " PM2.5：<value>" before it.
				if(dateStr.length > 1)
				{
					appendString = " " + weatherDatas[i].getDate();
					if(!TextUtils.isEmpty(weather.getResults()[0].getPm25()))
					{
						appendString = appendString.replace(")", " PM2.5："+weather.getResults()[0].getPm25()+")");
					}
				}
				else
				{
					// Dates of three characters or fewer add nothing to the title.
					if(weatherDatas[i].getDate().length() > 3)
					{
						// For a single-token date longer than three characters, the first three
						// characters and the last one are dropped before appending.
						appendString = weatherDatas[i].getDate().substring(3, weatherDatas[i].getDate().length()-1);
					}
				}
				// The title collects a piece from every day in turn, so it reads as the city name
				// followed by each day's appended text.
				cityName.append(appendString);
				((TextView)(view.findViewById(R.id.weekday))).setText(dateStr[0]);
				String weatherText = weatherDatas[i].getWeather();
				TextView tv_weather = ((TextView)(view.findViewById(R.id.weather)));
				tv_weather.setText(weatherText);
				textViews.add(tv_weather);
				// Integer division happens before the float conversion, e.g. width 270 and text
				// length 4 give 67.0; the smallest value over all days, capped by the 10sp
				// spacing, is kept.
				float fontSize = width/weatherText.length();
				if(fontSize < FontSpace)
				{
					FontSpace = fontSize;
				}
				((TextView)(view.findViewById(R.id.wind))).setText(weatherDatas[i].getWind());
				((TextView)(view.findViewById(R.id.temperature))).setText(weatherDatas[i].getTemperature());
				if(!TextUtils.isEmpty(weatherDatas[i].getDayPictureUrl()))
				{
					// Day and night icons both use the same storage directory name.
					downloadImage(((ImageView)(view.findViewById(R.id.dayPicture))),weatherDatas[i].getDayPictureUrl(),"/zenlaNex/weather");
				}
				if(!TextUtils.isEmpty(weatherDatas[i].getNightPictureUrl()))
				{
					downloadImage(((ImageView)(view.findViewById(R.id.nightPicture))),weatherDatas[i].getNightPictureUrl(),"/zenlaNex/weather");
				}
				weather_layout.addView(view);
				weather_layout.postInvalidate();
			}
			
			//调整字体大小
			for(int i = 0; i < textViews.size(); i++)
			{
				// Applied in pixels, not sp, because FontSpace was measured in pixels from the
				// paint.
				textViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSpace);
			}
			
			//获取百度天气指数数据（展示）
			for(int i = 0; i < weatherIndexs.length; i++)
			{
				// Index rows are inflated with no layout params, so the item layout's own sizes
				// apply inside weatherIndex_layout.
				View view = layoutInflater.inflate(R.layout.activity_weather_index_item, null);
				((TextView)(view.findViewById(R.id.title))).setText(weatherIndexs[i].getTitle());
				((TextView)(view.findViewById(R.id.tipt))).setText(weatherIndexs[i].getTipt());
				((TextView)(view.findViewById(R.id.zs))).setText(weatherIndexs[i].getZs());
				((TextView)(view.findViewById(R.id.des))).setText(weatherIndexs[i].getDes());
				weatherIndex_layout.addView(view);
			}
		}
	}

	//实现网络图片加载，并存储到本地优化图片加载速度
		void downloadImage(ImageView imageView, String path, final String dir) 
		{
			// Created lazily so screens without icon URLs never build a downloader.
			if (mDownloader == null)
			{   
				mDownloader = new ImageDownloader();  
			}
			// 如果有内存卡，加载内存卡中的图片
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && mDownloader != null && !TextUtils.isEmpty(path)) 
			{
				mDownloader.imageDownload(path, imageView, dir, this,
						false, new OnImageDownload() 
						{
							@Override
							public void onDownloadSucc(Bitmap bitmap, String url, ImageView mImageView)
							{   
								// The bitmap goes to the ImageView handed back by the callback,
								// which is the one passed in with that request.
								mImageView.setImageBitmap(bitmap);
							}
						}
				);
			}
		}
}
