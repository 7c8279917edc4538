/*
 * Keeps an ordered list of group names and, for each name, a list of child objects stored under
 * that name, which is the shape a two-level expandable list reads. Positional lookups go from
 * index to name through parentNames, then from name to children through childNames, so both
 * collections must hold the same names. addParentChild keeps them in step, and the
 * remove-by-parent methods drop a name from both.
 */
package com.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListMeta{
	public ArrayList<String> parentNames;
	public HashMap<String, ArrayList<Object>> childNames;


	public ExpandableListMeta(){
		childNames = new HashMap<String, ArrayList<Object>>();
		parentNames = new ArrayList<String>();
	}
	
	public ExpandableListMeta(HashMap<String, ArrayList<Object>> childNames, ArrayList<String> parentNames) {
		super();
		this.childNames = childNames;
		this.parentNames = parentNames;
	}
	
	public HashMap<String, ArrayList<Object>> getChildNames() {
		return childNames;
	}


	public void setChildNames(HashMap<String, ArrayList<Object>> childName) {
		this.childNames = childName;
	}


	public ArrayList<String> getParentNames() {
		return parentNames;
	}


	public void setParentNames(ArrayList<String> parentNames) {
		this.parentNames = parentNames;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an id outside 0 to size minus one; every ID-based
	 * method below resolves the name through here first.
	 */
	public String getParentNameByID(int id){
		return parentNames.get(id);
	}
	
	public Object getChildNameByID(int parentID, int childID){
		return childNames.get(getParentNameByID(parentID)).get(childID);
	}
	
	public ArrayList<Object> getChildsByID(int parentID){
		return childNames.get(getParentNameByID(parentID));
	}
	
	public int getParentNamesSize(){
		return parentNames.size();
	}
	
	public int getChildNamesSizeByParentID(int parentID){
		return childNames.get(getParentNameByID(parentID)).size();
	}
	
	/**
	 * Adds the child only if no equal child is already in that group. A new name gets a fresh
	 * one-item list, so this path never maps a name to an empty list.
	 */
	public void addParentChild(String parent, Object child){
		if(parentNames.contains(parent)){
			if(!childNames.get(parent).contains(child))
				childNames.get(parent).add(child);
		}else{
			parentNames.add(parent);
			ArrayList<Object> arrayList = new ArrayList<Object>();
			arrayList.add(child);
			
			childNames.put(parent, arrayList);
		}
	}	
	
	/**
	 * Returns null, not an empty list, for a name that was never added.
	 */
	public ArrayList<Object> getParentChilds(String parent){
		return parentNames.contains(parent) ? childNames.get(parent) : null;
	}
	
	public void removeChildByID(int parentID, int childID){
		// Uses remove(int), so childID is a position: removing 0 from [a, b, c] leaves [b, c].
		childNames.get(getParentNameByID(parentID)).remove(childID);
	}
	
	public void removeChildByParentID(int parentID){
		// look the name up once, before the index shifts
		String parent = getParentNameByID(parentID);
		parentNames.remove(parent);
		childNames.remove(parent);
	}
	public void removeChildByParent(String parent){
		parentNames.remove(parent);
		childNames.remove(parent);
	}
}
