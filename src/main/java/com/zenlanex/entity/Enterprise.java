/*
 * A serializable holder of fifteen string fields describing one enterprise: identifiers, an index,
 * and its name, organisation code, address, type, registered capital, staff and route counts,
 * phone number, qualification, ISO and service-level values. The single constructor takes every
 * value at once, and each field can later be read or replaced through its getter and setter.
 * Values that look numeric, such as capital and staff count, stay strings, so callers must parse
 * them before doing arithmetic or numeric sorting.
 */
package com.zenlanex.entity;

import java.io.Serializable;

public class Enterprise implements Serializable{
	String eId;
	String cId;
	String index;
	String enptName;
	String enptOrgCode;
	String enptAddress;
	String enptType;
	String enptRegCapital;
	String enptStaffNum;
	String enptRouteNum;
	String enptLegalRepitation;
	String enptPhoneNum;
	String enptQualification;
	String enptISO;
	String enptServiceLevel;

/**
 * Assigns each argument to the field of the same name with no checks. A null argument leaves that
 * field null, and toString prints it as null.
 */
public Enterprise(String eId, String cId, String index, String enptName,
			String enptOrgCode, String enptAddress, String enptType,
			String enptRegCapital, String enptStaffNum, String enptRouteNum,
			String enptLegalRepitation, String enptPhoneNum,
			String enptQualification, String enptISO, String enptServiceLevel) {
		super();
		this.eId = eId;
		this.cId = cId;
		this.index = index;
		this.enptName = enptName;
		this.enptOrgCode = enptOrgCode;
		this.enptAddress = enptAddress;
		this.enptType = enptType;
		this.enptRegCapital = enptRegCapital;
		this.enptStaffNum = enptStaffNum;
		this.enptRouteNum = enptRouteNum;
		this.enptLegalRepitation = enptLegalRepitation;
		this.enptPhoneNum = enptPhoneNum;
		this.enptQualification = enptQualification;
		this.enptISO = enptISO;
		this.enptServiceLevel = enptServiceLevel;
	}

/**
 * Concatenates all fifteen fields into one bracketed line in declaration order.
 */
@Override
	public String toString() {
		return "Enterprise [eId=" + eId + ", cId=" + cId + ", index=" + index
				+ ", enptName=" + enptName + ", enptOrgCode=" + enptOrgCode
				+ ", enptAddress=" + enptAddress + ", enptType=" + enptType
				+ ", enptRegCapital=" + enptRegCapital + ", enptStaffNum="
				+ enptStaffNum + ", enptRouteNum=" + enptRouteNum
				+ ", enptLegalRepitation=" + enptLegalRepitation
				+ ", enptPhoneNum=" + enptPhoneNum + ", enptQualification="
				+ enptQualification + ", enptISO=" + enptISO
				+ ", enptServiceLevel=" + enptServiceLevel + "]";
	}

/**
 * Every accessor from here on is a plain read or write of its field; none copies or validates.
 */
public String geteId() {
		return eId;
	}

	public void seteId(String eId) {
		this.eId = eId;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getEnptName() {
		return enptName;
	}

	public void setEnptName(String enptName) {
		this.enptName = enptName;
	}

	public String getEnptOrgCode() {
		return enptOrgCode;
	}

	public void setEnptOrgCode(String enptOrgCode) {
		this.enptOrgCode = enptOrgCode;
	}

	public String getEnptAddress() {
		return enptAddress;
	}

	public void setEnptAddress(String enptAddress) {
		this.enptAddress = enptAddress;
	}

	public String getEnptType() {
		return enptType;
	}

	public void setEnptType(String enptType) {
		this.enptType = enptType;
	}

	public String getEnptRegCapital() {
		return enptRegCapital;
	}

	public void setEnptRegCapital(String enptRegCapital) {
		this.enptRegCapital = enptRegCapital;
	}

	public String getEnptStaffNum() {
		return enptStaffNum;
	}

	public void setEnptStaffNum(String enptStaffNum) {
		this.enptStaffNum = enptStaffNum;
	}

	public String getEnptRouteNum() {
		return enptRouteNum;
	}

	public void setEnptRouteNum(String enptRouteNum) {
		this.enptRouteNum = enptRouteNum;
	}

	public String getEnptLegalRepitation() {
		return enptLegalRepitation;
	}

	public void setEnptLegalRepitation(String enptLegalRepitation) {
		this.enptLegalRepitation = enptLegalRepitation;
	}

	public String getEnptPhoneNum() {
		return enptPhoneNum;
	}

	public void setEnptPhoneNum(String enptPhoneNum) {
		this.enptPhoneNum = enptPhoneNum;
	}

	public String getEnptQualification() {
		return enptQualification;
	}

	public void setEnptQualification(String enptQualification) {
		this.enptQualification = enptQualification;
	}

	public String getEnptISO() {
		return enptISO;
	}

	public void setEnptISO(String enptISO) {
		this.enptISO = enptISO;
	}

	public String getEnptServiceLevel() {
		return enptServiceLevel;
	}

	public void setEnptServiceLevel(String enptServiceLevel) {
		this.enptServiceLevel = enptServiceLevel;
	}

	
}
