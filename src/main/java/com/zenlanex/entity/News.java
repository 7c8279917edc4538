package com.zenlanex.entity;

import java.io.Serializable;

/**
 * 交通资讯：标题、内容、发布时间
 */
public class News implements Serializable {
	String newsTitle;

	String newsInfo;

	String CTime;

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsInfo() {
		return newsInfo;
	}

	public String getCTime() {
		return CTime;
	}
}
