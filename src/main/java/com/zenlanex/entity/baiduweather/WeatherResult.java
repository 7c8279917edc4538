/*
 * Holds one city's weather answer: the city name, an array of daily weather entries, a PM2.5 value
 * and an array of index entries. The constructor sets only the city and the daily data; pm25 and
 * index come through their setters.
 */
package com.zenlanex.entity.baiduweather;

import java.io.Serializable;
import java.util.Arrays;

public class WeatherResult implements Serializable {
	String currentCity;
	WeatherData[] weather_data;
	String pm25;
	WeatherIndex[] index;
	
	
	@Override
	public String toString() {
		// Leaves out pm25 and index. Arrays.toString prints "null" for a missing array.
		return "WeatherResult [currentCity=" + currentCity + ", weather_data="
			+ Arrays.toString(weather_data) + "]";
	}
	public WeatherResult(String currentCity, WeatherData[] weather_data) {
		super();
		this.currentCity = currentCity;
		this.weather_data = weather_data;
	}
	public String getCurrentCity() {
		return currentCity;
	}
	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	public WeatherData[] getWeather_data() {
		return weather_data;
	}
	public void setWeather_data(WeatherData[] weather_data) {
		this.weather_data = weather_data;
	}

	public String getPm25() {
		return pm25;
	}
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
	public WeatherIndex[] getIndex() {
		return index;
	}
	public void setIndex(WeatherIndex[] index) {
		this.index = index;
	}
	
	

}
