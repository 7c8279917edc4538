/*
 * Specialises the group store for SettingItem children. Every child is cast to SettingItem,
 * stamped with its group name, and matched by title within its group, so adding an item whose
 * title already exists replaces it in place instead of appending. The other overrides delegate
 * straight to the parent class.
 */
package com.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingGroupMenu extends ExpandableListMeta {
	
	public boolean showGroupTitle = true;
	
	public SettingGroupMenu() {
	}
	
	/**
	 * The implicit superclass constructor has already created the empty collections before this
	 * loop calls addParentChild. Each map key becomes a group and its value that group's item;
	 * groups appear in the order the list, then each key set, is iterated.
	 */
	public SettingGroupMenu(List<Map<String, SettingItem>> menus){
		for(Map<String, SettingItem> menu : menus){
			for(String name : menu.keySet()){
				addParentChild(name, menu.get(name));
			}
		}
	}
	
	/**
	 * Goes through the overriding addParentChild, so a later argument with the same title as an
	 * earlier one replaces it.
	 */
	public void addParentAndChilds(String parent, SettingItem... childs){
		for(int i = 0; i < childs.length; i++){
			this.addParentChild(parent, childs[i]);
		}
	}

	
	@Override
	public HashMap<String, ArrayList<Object>> getChildNames() {
		return super.getChildNames();
	}

	@Override
	public void setChildNames(HashMap<String, ArrayList<Object>> childName) {
		super.setChildNames(childName);
	}

	@Override
	public ArrayList<String> getParentNames() {
		return super.getParentNames();
	}

	@Override
	public void setParentNames(ArrayList<String> parentNames) {
		super.setParentNames(parentNames);
	}

	@Override
	public String getParentNameByID(int id) {
		return super.getParentNameByID(id);
	}

	@Override
	public Object getChildNameByID(int parentID, int childID) {
		return super.getChildNameByID(parentID, childID);
	}

	@Override
	public int getParentNamesSize() {
		return super.getParentNamesSize();
	}

	@Override
	public int getChildNamesSizeByParentID(int parentID) {
		return super.getChildNamesSizeByParentID(parentID);
	}

	@Override
	public void addParentChild(String parent, Object child) {
		if(parentNames.contains(parent)){
			int flag = -1;
			ArrayList<Object> list = childNames.get(parent);
			SettingItem newItem = ((SettingItem)child);
			newItem.setGroupName(parent);
			
			// Linear search by title. For example, with items titled x and y, adding a new y sets
			// index 1 and the list stays at two items.
			for(int i = 0; i < list.size(); i++){
				SettingItem item = (SettingItem)list.get(i);
				if(newItem.title.equals(item.title)){
					flag = i;
					break;
				}
			}
			
			if(-1 == flag){
				childNames.get(parent).add(newItem);
			}else{
				list.set(flag, newItem);
			}
		}else{
			parentNames.add(parent);
			ArrayList<Object> arrayList = new ArrayList<Object>();
			((SettingItem)child).setGroupName(parent);
			arrayList.add(child);
			
			childNames.put(parent, arrayList);
		}
	}

	@Override
	public ArrayList<Object> getParentChilds(String parent) {
		return super.getParentChilds(parent);
	}

	@Override
	public void removeChildByID(int parentID, int childID) {
		super.removeChildByID(parentID, childID);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public ArrayList<Object> getChildsByID(int arg0) {
		return super.getChildsByID(arg0);
	}
}
