/*
 * Pairs a stop id with its crowding level, the same two values StationInfo also carries.
 */
package com.zenlanex.entity;

import java.io.Serializable;

/**
 * 站点拥挤程度
 */
public class StationInfoEx implements Serializable {

	private static final long serialVersionUID = 1L;

	public String stationId; // 站点Id

	public String type; // 拥挤程度

	public String getStationId() {
		return stationId;
	}

	public String getType() {
		return type;
	}
}
