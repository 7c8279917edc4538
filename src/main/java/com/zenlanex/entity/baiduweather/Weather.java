/*
 * Holds a weather response: an error code, a status string and an array of results. The fields are
 * package-private and read only through getters.
 */
package com.zenlanex.entity.baiduweather;

import java.io.Serializable;

/**
 * 百度天气接口的返回：error 为 0 且 status 为 "success" 时 results 有效
 */
public class Weather implements Serializable {
	int error;
	String status;
	WeatherResult[] results;

	public int getError() {
		return error;
	}
	public String getStatus() {
		return status;
	}
	public WeatherResult[] getResults() {
		return results;
	}
}
