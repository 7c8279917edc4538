/*
 * A serializable record of seven strings for one lost article: an id, name, info, lock flag,
 * remark and two time values. The constructor sets all of them, plain getters and setters expose
 * them, and toString prints them in that order.
 */
package com.zenlanex.entity;

import java.io.Serializable;

public class LostArticle implements Serializable{
	String lostArticleId ;

	String lostArtName ;
	
	String lostArtInfo ;

	String isLock;
	
	String remark ;
	
	String CTime ;

	String UTime ;
	

	/**
	 * The cTime and uTime parameters go into the capitalised fields CTime and UTime. No this.
	 * prefix is needed because the names differ only in case.
	 */
	public LostArticle(String lostArticleId, String lostArtName, String lostArtInfo, String isLock, String remark, String cTime, String uTime) {
		super();
		this.lostArticleId = lostArticleId;
		this.lostArtName = lostArtName;
		this.lostArtInfo = lostArtInfo;
		this.isLock = isLock;
		this.remark = remark;
		CTime = cTime;
		UTime = uTime;
	}

	public String getLostArticleId() {
		return lostArticleId;
	}

	public void setLostArticleId(String lostArticleId) {
		this.lostArticleId = lostArticleId;
	}

	public String getLostArtName() {
		return lostArtName;
	}

	public void setLostArtName(String lostArtName) {
		this.lostArtName = lostArtName;
	}

	public String getLostArtInfo() {
		return lostArtInfo;
	}

	public void setLostArtInfo(String lostArtInfo) {
		this.lostArtInfo = lostArtInfo;
	}

	public String getIsLock() {
		return isLock;
	}

	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCTime() {
		return CTime;
	}

	public void setCTime(String cTime) {
		CTime = cTime;
	}

	public String getUTime() {
		return UTime;
	}

	public void setUTime(String uTime) {
		UTime = uTime;
	}

	@Override
	public String toString() {
		return "LostArticle [lostArticleId=" + lostArticleId + ", lostArtName=" + lostArtName + ", lostArtInfo=" + lostArtInfo + ", isLock=" + isLock + ", remark="
				+ remark + ", CTime=" + CTime + ", UTime=" + UTime + "]";
	}
	

}
