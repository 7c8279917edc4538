/*
 * Constants for one preferences store: the store's name, plus the keys for a city name and a
 * server address inside it.
 */
package com.zenlanex.bean;

/**
 * SharedPreferences 信息
 */
public class SharedPreferencesInfo {
	
	public static final String NAME_LOCATION = "Location";

	public final static String KEY_LOCATION_CITY_NAME = "CityName";
	public final static String KEY_LOCATION_SERVER_ADDRESS_ = "ServerAddress";
}
