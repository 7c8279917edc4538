/*
 * A serializable record of one vehicle's live state, with every value kept as a string:
 * identifiers, route, GPS time, direction, speed, current and next station, coordinates and
 * arrival status. The fields are public and also have getters and setters, so both paths read and
 * write the same values. RoadInfo collects these records per station. toString renders one record
 * as labelled Chinese lines and turns two of the flags into words.
 */
package com.zenlanex.entity;

import java.io.Serializable;

public class BusInfo implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized before
	 * the change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public String carId; // 车Id

	public String carNum;// 车牌号

	public String devID;// 车机号

	/**
	 * toString reads this as a case-insensitive "true" flag, so it must not be null when toString
	 * runs.
	 */
	public String acc_status;// 车辆状态

	public String routeName;// 路线名称

	public String routeId; // 路线Id
	
	public String gpsTime;// 更新时间
	
	public String dir;// 行车方向

	public String curSpeed; // 当前速度

	public String curStation; // 当前站点名称

	public String curStationId; // 当前站点Id

	public String nextStation; // 下一站点名称

	public String nextStationId; // 下一站点Id
	
	public String next_distance; //下一站点距离
	
	public String longitude; // 经度
	
	public String latitude; // 纬度
	
	/**
	 * Read by toString the same way as acc_status: it is compared case-insensitively with "true"
	 * and must be non-null there.
	 */
	public String status; // 进站状态
	
	public BusInfo() {
		super();
	}

	/**
	 * Each argument is assigned to the field of the same name in declaration order, stored exactly
	 * as given with no parsing or checks.
	 */
	public BusInfo(String carId, String carNum, String devID,
			String acc_status, String routeName, String routeId,String gpsTime,String dir,

			String curSpeed, String curStation, String curStationId,
			String nextStation, String nextStationId, String next_distance,
			String longitude, String latitude, String status) {
		super();
		this.carId = carId;
		this.carNum = carNum;
		this.devID = devID;
		this.acc_status = acc_status;
		this.routeName = routeName;
		this.routeId = routeId;
		this.gpsTime = gpsTime;
		this.dir=dir;
		this.curSpeed = curSpeed;
		this.curStation = curStation;
		this.curStationId = curStationId;
		this.nextStation = nextStation;
		this.nextStationId = nextStationId;
		this.next_distance = next_distance;
		this.longitude = longitude;
		this.latitude = latitude;
		this.status = status;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCarId() {
		return carId;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getDevID() {
		return devID;
	}

	public String getAcc_status() {
		return acc_status;
	}

	public String getRouteName() {
		return routeName;
	}

	public String getRouteId() {
		return routeId;
	}
	
	public String getGpsTime() {
		return gpsTime;
	}

	public String getDir() {
		return dir;
	}

	public String getCurSpeed() {
		return curSpeed;
	}

	public String getCurStation() {
		return curStation;
	}

	public String getCurStationId() {
		return curStationId;
	}

	public String getNextStation() {
		return nextStation;
	}

	public String getNextStationId() {
		return nextStationId;
	}

	public String getNext_distance() {
		return next_distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getStatus() {
		return status;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setAcc_status(String acc_status) {
		this.acc_status = acc_status;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	
	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setCurSpeed(String curSpeed) {
		this.curSpeed = curSpeed;
	}

	public void setCurStation(String curStation) {
		this.curStation = curStation;
	}

	public void setCurStationId(String curStationId) {
		this.curStationId = curStationId;
	}

	public void setNextStation(String nextStation) {
		this.nextStation = nextStation;
	}

	public void setNextStationId(String nextStationId) {
		this.nextStationId = nextStationId;
	}

	public void setNext_distance(String next_distance) {
		this.next_distance = next_distance;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Writes one labelled line per value, joined by \n; carId, devID, routeId, dir, the two
		// station ids, next_distance and the coordinates are not printed.
		StringBuilder builder = new StringBuilder();
		builder.append("车牌号:");
		builder.append(carNum);
		builder.append("\n发动机状态:");
		// "True" or "TRUE" both print 开 and any other text prints 关; a null acc_status throws
		// NullPointerException at this call.
		builder.append("true".equals(acc_status.toLowerCase())?"开":"关");
		builder.append("\n路线名称:");
		builder.append(routeName);
		builder.append("\n更新时间:");
		builder.append(gpsTime);
		builder.append("\n当前速度:");
		builder.append(curSpeed);
		builder.append("\n当前站:");
		builder.append(curStation);
		builder.append("\n下一站:");
		builder.append(nextStation);
		builder.append("\n进站状态:");
		// Same mapping for status: "true" in any case gives 站内 and anything else gives 离开; a null
		// status throws here.
		builder.append("true".equals(status.toLowerCase())?"站内":"离开");
		
		return builder.toString();
		
	} 
	
}
