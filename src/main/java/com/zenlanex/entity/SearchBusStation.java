/*
 * Holds one route search result that adds a start station, an end station and a distance to the
 * route fields inherited from SearchRoute. None of the constructors take these three extra fields,
 * so callers fill them through the setters or by writing the public fields directly.
 */
package com.zenlanex.entity;

/**
 * 搜索路线返回的实例
 * 
 *
 */
public class SearchBusStation
	extends SearchRoute {
	public String startStation;
	public String endStation;
	public String distance;
	
	
	
	@Override
	public String toString() {
		// Appends the parent's string and then every getter again, so route fields appear twice.
		// Calling getDir here can rewrite an empty dir to "0". hashCode is the identity hash
		// because neither class overrides it.
		return "SearchBusStation [startStation=" + startStation
			+ ", endStation=" + endStation + ", distance=" + distance
			+ ", toString()=" + super.toString() + ", getRouteId()="
			+ getRouteId() + ", getCompanyId()=" + getCompanyId()
			+ ", getCompanyName()=" + getCompanyName() + ", getRouteName()="
			+ getRouteName() + ", getRouteNum()=" + getRouteNum()
			+ ", getStartTimeUp()=" + getStartTimeUp() + ", getEndTimeUp()="
			+ getEndTimeUp() + ", getStartTimeDown()=" + getStartTimeDown()
			+ ", getEndTimeDown()=" + getEndTimeDown() + ", getDir()="
			+ getDir() + ", getClass()=" + getClass() + ", hashCode()="
			+ hashCode() + "]";
	}

	public SearchBusStation() {
		super();
	}
	
	public SearchBusStation(String routeId, String companyId,
		String companyName, String routeName, String routeNum,
		String startTimeUp, String endTimeUp, String startTimeDown,
		String endTimeDown, String dir, String price) {
		super(routeId, companyId, companyName, routeName, routeNum, 
			startTimeUp, endTimeUp, startTimeDown, endTimeDown, dir, price);
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}
	
	public String getEndStation() {
		return endStation;
	}
	
	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	 
	
}
