/*
 * Read-only from outside the package: the fields are package-private and only getters are public.
 */
package com.zenlanex.entity;

import java.io.Serializable;

/**
 * 交通资讯：标题、内容、发布时间
 */
public class News implements Serializable {
	String title;

	String content;

	String CTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCTime() {
		return CTime;
	}
}
