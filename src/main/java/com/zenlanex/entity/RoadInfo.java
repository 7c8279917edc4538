/*
 * Pairs one station's StationInfo with two lists of BusInfo records, onList and entryList. They
 * are filled through addOnBus and addEntryBus and emptied together by clearBuses. Station id, name
 * and number are read through to the wrapped StationInfo.
 */
package com.zenlanex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RoadInfo implements Serializable {
	
	private StationInfo stationInfo;

	private ArrayList<BusInfo> onList;

	private ArrayList<BusInfo> entryList;

	public RoadInfo(StationInfo stationInfo) {
		super();
		this.stationInfo = stationInfo;
		this.onList = new ArrayList<BusInfo>();
		this.entryList = new ArrayList<BusInfo>();
	}

	/**
	 * Counts come straight from the current lists, so they include changes made through getOnList
	 * or after a list is replaced.
	 */
	public int getOnListNum() {
		return onList.size();
	}
	
	public int getEntryListNum() {
		return entryList.size();
	}
	
	public void addOnBus(BusInfo busInfo) {
		onList.add(busInfo);
	}
	
	public void addEntryBus(BusInfo busInfo) {
		entryList.add(busInfo);
	}
	
	/**
	 * Requires a non-null stationInfo. setStationId writes into the shared StationInfo object, so
	 * every holder of that object sees the change.
	 */
	public String getStationId() {
		return stationInfo.getStationId();
	}
	
	public void setStationId(String stationId) {
		stationInfo.setStationId(stationId);
	}

	public String getStationName() {
		return stationInfo.getStationName();
	}
	
	public String getStationNum() {
		return stationInfo.getStationNum();
	}
	
	public ArrayList<BusInfo> getOnList() {
		return onList;
	}

	public void setOnList(ArrayList<BusInfo> onList) {
		this.onList = onList;
	}

	public ArrayList<BusInfo> getEntryList() {
		return entryList;
	}

	public void setEntryList(ArrayList<BusInfo> entryList) {
		this.entryList = entryList;
	}
	
	public StationInfo getStationInfo() {
		return stationInfo;
	}
	
	public void setStationInfo(StationInfo stationInfo) {
		this.stationInfo = stationInfo;
	}
	
	/**
	 * Clears the current lists in place, so a list handed out earlier by a getter is emptied as
	 * well.
	 */
	public void clearBuses() {
		entryList.clear();
		onList.clear();
	}
}
