/*
 * Carries one route returned by a route search: ids, names, the route number, first and last times
 * for the up and down directions, the direction and the price, all kept as strings. It is
 * Serializable so a whole result can be passed between components. SearchBusStation extends it
 * with station and distance fields. The only logic is in getDir, which replaces an empty direction
 * with "0".
 */
package com.zenlanex.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 搜索路线返回的实例
 * 
 *
 */
public class SearchRoute implements Serializable {
	public String routeId;
	public String companyId;
	public String companyName;
	public String routeName;
	public String routeNum;
	public String startTimeUp;
	public String endTimeUp;
	public String startTimeDown;
	public String endTimeDown;
	/**
	 * Defaults to "0" for objects built with the no-argument constructor. The full constructor
	 * overwrites it, even with null.
	 */
	public String dir = "0";
	public String price;
	

	@Override
	public String toString() {
		// Reads dir straight from the field, so this can show a null or empty value that getDir
		// would have replaced with "0".
		return "SearchRoute [routeId=" + routeId + ", companyId=" + companyId
			+ ", companyName=" + companyName + ", routeName=" + routeName
			+ ", routeNum=" + routeNum + ", startTimeUp=" + startTimeUp
			+ ", endTimeUp=" + endTimeUp + ", startTimeDown=" + startTimeDown
			+ ", endTimeDown=" + endTimeDown + ", dir=" + dir + ", price="
			+ price + "]";
	}

	public SearchRoute() {
		super();
	}
	
	public SearchRoute(String routeId, String companyId, String companyName,
		String routeName, String routeNum, String startTimeUp,
		String endTimeUp, String startTimeDown, String endTimeDown, String dir,
		String price) {
		super();
		this.routeId = routeId;
		this.companyId = companyId;
		this.companyName = companyName;
		this.routeName = routeName;
		this.routeNum = routeNum;
		this.startTimeUp = startTimeUp;
		this.endTimeUp = endTimeUp;
		this.startTimeDown = startTimeDown;
		this.endTimeDown = endTimeDown;
		this.dir = dir;
		this.price = price;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getRouteNum() {
		return routeNum;
	}

	public void setRouteNum(String routeNum) {
		this.routeNum = routeNum;
	}

	public String getStartTimeUp() {
		return startTimeUp;
	}

	public void setStartTimeUp(String startTimeUp) {
		this.startTimeUp = startTimeUp;
	}

	public String getEndTimeUp() {
		return endTimeUp;
	}

	public void setEndTimeUp(String endTimeUp) {
		this.endTimeUp = endTimeUp;
	}

	public String getStartTimeDown() {
		return startTimeDown;
	}

	public void setStartTimeDown(String startTimeDown) {
		this.startTimeDown = startTimeDown;
	}

	public String getEndTimeDown() {
		return endTimeDown;
	}

	public void setEndTimeDown(String endTimeDown) {
		this.endTimeDown = endTimeDown;
	}

	/**
	 * Falls back to "0" when dir is null or empty and stores that back, so later reads of the
	 * public field also see "0". For example, after setDir("") the first call returns "0" and
	 * leaves dir equal to "0".
	 */
	public String getDir() {
		if(TextUtils.isEmpty(dir)) {
			dir = "0";
		}
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	
	
}
