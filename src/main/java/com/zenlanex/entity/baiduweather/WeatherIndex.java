/*
 * Holds one weather index entry as four strings in package-private fields, read through getters.
 * No value is parsed or checked.
 */
package com.zenlanex.entity.baiduweather;

import java.io.Serializable;

/**
 * 一项天气指数：名称、提示、等级、说明
 */
public class WeatherIndex implements Serializable {
	String title;
	String zs;
	String tipt;
	String des;

	public String getTitle() {
		return title;
	}
	public String getZs() {
		return zs;
	}
	public String getTipt() {
		return tipt;
	}
	public String getDes() {
		return des;
	}
}
