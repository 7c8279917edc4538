/*
 * A serializable holder of twelve string fields for one vehicle, covering location, crowding,
 * engine, brake, door, light, water-temperature and oil-pressure readings, among others. Values
 * are stored exactly as passed; nothing is parsed or validated. The fields are package-private, so
 * code in the same package can reach them directly as well as through the paired getters and
 * setters.
 */
package com.zenlanex.entity;

import java.io.Serializable;

public class CarInfoEx implements Serializable {
	String cId;
	String sCount;
	String location;
	String crowded;
	String accStatus;
	String breakStatus;
	String door;
	String lights;
	String watertemp;
	String oilPressure;
	String sImg1;
	String sImg2;
	/**
	 * Shorter constructor for callers without the two image values. sImg1 and sImg2 stay null
	 * until their setters are called.
	 */
	public CarInfoEx(String cId, String sCount, String location,
			String crowded, String accStatus, String breakStatus, String door,
			String lights, String watertemp, String oilPressure) {
		super();
		this.cId = cId;
		this.sCount = sCount;
		this.location = location;
		this.crowded = crowded;
		this.accStatus = accStatus;
		this.breakStatus = breakStatus;
		this.door = door;
		this.lights = lights;
		this.watertemp = watertemp;
		this.oilPressure = oilPressure;
		
	}
	/**
	 * Full constructor that sets all twelve fields in declaration order.
	 */
	public CarInfoEx(String cId, String sCount, String location,
			String crowded, String accStatus, String breakStatus, String door,
			String lights, String watertemp, String oilPressure, String sImg1,
			String sImg2) {
		super();
		this.cId = cId;
		this.sCount = sCount;
		this.location = location;
		this.crowded = crowded;
		this.accStatus = accStatus;
		this.breakStatus = breakStatus;
		this.door = door;
		this.lights = lights;
		this.watertemp = watertemp;
		this.oilPressure = oilPressure;
		this.sImg1 = sImg1;
		this.sImg2 = sImg2;
	}
	/**
	 * Lists every field by name in declaration order. Fields that were never set appear as the
	 * text null; this method does not throw on them.
	 */
	@Override
	public String toString() {
		return "CarInfoEx [cId=" + cId + ", sCount=" + sCount + ", location="
				+ location + ", crowded=" + crowded + ", accStatus="
				+ accStatus + ", breakStatus=" + breakStatus + ", door=" + door
				+ ", lights=" + lights + ", watertemp=" + watertemp
				+ ", oilPressure=" + oilPressure + ", sImg1=" + sImg1
				+ ", sImg2=" + sImg2 + "]";
	}
	/**
	 * The accessors below only read or replace the matching field, with no copying or checks.
	 */
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getsCount() {
		return sCount;
	}
	public void setsCount(String sCount) {
		this.sCount = sCount;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getCrowded() {
		return crowded;
	}
	public void setCrowded(String crowded) {
		this.crowded = crowded;
	}
	public String getAccStatus() {
		return accStatus;
	}
	public void setAccStatus(String accStatus) {
		this.accStatus = accStatus;
	}
	public String getBreakStatus() {
		return breakStatus;
	}
	public void setBreakStatus(String breakStatus) {
		this.breakStatus = breakStatus;
	}
	public String getDoor() {
		return door;
	}
	public void setDoor(String door) {
		this.door = door;
	}
	public String getLights() {
		return lights;
	}
	public void setLights(String lights) {
		this.lights = lights;
	}
	public String getWatertemp() {
		return watertemp;
	}
	public void setWatertemp(String watertemp) {
		this.watertemp = watertemp;
	}
	public String getOilPressure() {
		return oilPressure;
	}
	public void setOilPressure(String oilPressure) {
		this.oilPressure = oilPressure;
	}
	public String getsImg1() {
		return sImg1;
	}
	public void setsImg1(String sImg1) {
		this.sImg1 = sImg1;
	}
	public String getsImg2() {
		return sImg2;
	}
	public void setsImg2(String sImg2) {
		this.sImg2 = sImg2;
	}
}
