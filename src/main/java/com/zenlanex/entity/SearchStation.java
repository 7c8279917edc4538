/*
 * Holds one station from a station search: its id, its name, the routes passing it and their
 * times, each kept as a single string. One constructor fills all four fields.
 */
package com.zenlanex.entity;

import java.io.Serializable;

/**
 * 搜索公交站点返回的实例
 * 
 *
 */
public class SearchStation implements Serializable{
	// 站点id
	public String stationId; 
	//站点名称
	public String stationName; 
	// 经过的所有路线
	public String allroute; 
	// 一路路线的起始结束时间
	public String alltime; 
	public SearchStation() {
		super();
	}
	public SearchStation(String stationID, String stationName, 
		String allroute, String alltime) {
		super();
		this.stationId = stationID;
		this.stationName = stationName;
		this.allroute = allroute;
		this.alltime = alltime;
	}
	
}
