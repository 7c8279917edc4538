/*
 * Holds one day's weather with every value, including temperature and wind, left as the text
 * received. The two picture fields keep separate addresses for day and night. Nothing is parsed or
 * checked.
 */
package com.zenlanex.entity.baiduweather;

import java.io.Serializable;

/**
 * 一天的天气：日期、白天和夜间图片地址、天气、风力、温度
 */
public class WeatherData implements Serializable {
	String date;
	String dayPictureUrl;
	String nightPictureUrl;
	String weather;
	String wind;
	String temperature;

	public String getDate() {
		return date;
	}
	public String getDayPictureUrl() {
		return dayPictureUrl;
	}
	public String getNightPictureUrl() {
		return nightPictureUrl;
	}
	public String getWeather() {
		return weather;
	}
	public String getWind() {
		return wind;
	}
	public String getTemperature() {
		return temperature;
	}
}
