/*
 * Checks that SettingGroupMenu keeps groups in the order first seen and adds items to an existing
 * group by name. An item whose title already exists in the group replaces the old item and keeps
 * its position.
 */
package com.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** 设置菜单按组名归类设置项；同组中同标题的项替换原来那项 */
public class SettingGroupMenuTest {

	private static SettingItem item(String title) {
		SettingItem item = new SettingItem();
		item.title = title;
		return item;
	}

	@Test
	public void groupsItemsByName() {
		SettingGroupMenu menu = new SettingGroupMenu(Arrays.<Map<String, SettingItem>>asList(
				Collections.singletonMap("通用", item("语言")), Collections.singletonMap("关于", item("版本"))));
		SettingItem city = item("城市"), language = item("语言");
		menu.addParentAndChilds("通用", city, language);

		assertEquals(Arrays.asList("通用", "关于"), menu.getParentNames());
		assertEquals(2, menu.getChildNamesSizeByParentID(0));
		// language replaces the earlier 语言 item at index 0, while city, which is new, is appended
		// at index 1. addParentAndChilds also writes the group name into each item.
		assertSame(language, menu.getChildNameByID(0, 0));
		assertSame(city, menu.getChildNameByID(0, 1));
		assertEquals("通用", language.groupName);
		assertEquals("版本", ((SettingItem) menu.getChildNameByID(1, 0)).title);
	}
}
