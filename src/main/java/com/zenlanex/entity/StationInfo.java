/*
 * Holds a stop on a route, with every value kept as a string, including the coordinates and the
 * crowding level. Only the id and type have setters; the rest are set through the public fields.
 */
package com.zenlanex.entity;

import java.io.Serializable;

/**
 * 路线上的站点信息
 */
public class StationInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored serialized copies readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	public String stationId; // 站点Id

	public String stationName; // 站点名称

	public String stationNum; // 站序

	/**
	 * The coordinates must be parsed from text before they are used as numbers.
	 */
	public String latitude; // 纬度

	public String longitude; // 经度

	public String type; // 拥挤程度

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public String getStationNum() {
		return stationNum;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
