/*
 * Reads one update record from a JSON object with upper-case keys. optString and optLong turn
 * absent keys into empty strings and 0 rather than throwing.
 */
package com.entity;

import org.json.JSONObject;

/**
 * 更新信息，来自更新接口{"result":[{...}]}中的一项
 */
public class UpdateInfo {

	private String versionName;
	private String updateType;
	private long size;
	private long sizeOriginal;
	private String updateContent;
	private String downloadUrl;

	public UpdateInfo(JSONObject json) {
		versionName = json.optString("VERSION");
		updateType = json.optString("UPDATETYPE");
		// A size of 0 can therefore also mean the field was absent.
		size = json.optLong("SIZE");
		sizeOriginal = json.optLong("SIZEORIGINAL");
		updateContent = json.optString("UPDATEMESSAGE");
		// The last path segment of this URL becomes the local file name in
		// BaseUpdateCheckActivity.downLoad.
		downloadUrl = json.optString("DOWNLOAD");
	}

	public String getVersionName() {
		return versionName;
	}

	/** "完整更新"或增量更新 */
	public String getUpdateType() {
		return updateType;
	}

	/** 下载文件的大小(byte) */
	public long getSize() {
		return size;
	}

	/** 完整安装包的大小(byte) */
	public long getSizeOriginal() {
		return sizeOriginal;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
