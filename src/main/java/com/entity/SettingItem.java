/*
 * Plain settings-menu entry holding a title and its group name.
 */
package com.entity;

/**
 * 设置菜单的一项，按标题在分组中区分
 */
public class SettingItem {

	public String title;
	public String groupName;

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
