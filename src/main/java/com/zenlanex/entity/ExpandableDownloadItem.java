/*
 * Groups offline-map update elements for an expandable list under two group keys: one for
 * downloads in progress and one for finished downloads. Group names live in the inherited
 * parentNames list, and each group's children, wrapped in Data, live in the inherited childNames
 * map. addParentChild keeps the two in step by creating a group the first time a child is added
 * under its key. setChildStatus and removeChild find children by cityID, then move, replace or
 * remove them, and drop a group whose list becomes empty. Most other overrides only delegate to
 * the superclass.
 */
package com.zenlanex.entity;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.entity.ExpandableListMeta;
import com.zenlanex.util.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpandableDownloadItem extends ExpandableListMeta{

	private static final String TAG = ExpandableDownloadItem.class.getSimpleName();
	public static String DOWNLOADING = "downloading";
	public static String FINISH = "finishDoenload";
	
	/**
	 * Wraps one update element with an expansion flag that starts false. As an inner class, each
	 * instance also holds a reference to its enclosing item.
	 */
	public class Data{
		
		public MKOLUpdateElement e;
		public Boolean isExpanded;
		
		public Data(MKOLUpdateElement e){
			this.e = e;
			isExpanded = false;
		}

	}
	
	public ExpandableDownloadItem(){
		super();
		
	};
	
	
	/**
	 * Walks the maps from last to first and adds every entry under its key, so groups appear in
	 * the order their keys are first met in that reverse walk. If FINISH ends up first, it is
	 * moved to the end. Example: [{downloading:A},{finishDoenload:B}] first gives groups
	 * [finishDoenload, downloading], then [downloading, finishDoenload]. Only index 0 is checked.
	 */
	public ExpandableDownloadItem(List<Map<String, MKOLUpdateElement>> list){
		Map<String, MKOLUpdateElement> map ;
		for(int i = list.size()-1;i>=0;i--){
			map = list.get(i);
			Set<String> key = map.keySet();
			for(String str:key){
				addParentChild(str, new Data(map.get(str)));
			}
		}
		if(parentNames.size()>0){
			String temp = parentNames.get(0);
			if(temp.equals(FINISH)){
				parentNames.add(temp);
				parentNames.remove(0);
			}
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
	public String getParentNameByID(int groupPosition) {
		return super.getParentNameByID(groupPosition);
	}
	@Override
	public Object getChildNameByID(int groupPosition, int childPosition) {
		return super.getChildNameByID(groupPosition, childPosition);
	}
	@Override
	public int getParentNamesSize() {
		return super.getParentNamesSize();
	}
	@Override
	public int getChildNamesSizeByParentID(int i) {
		return super.getChildNamesSizeByParentID(i);
	}
	/**
	 * Finds the first child in any group with the same cityID; ratio 100 moves a downloading child
	 * to the finished group, otherwise its element is replaced in place.
	 */
	public void setChildStatus(UpdateElement status) {
		String retKey = null;
		int position = -1;
		Data retData = null;
		// The labels let a match in the inner loop end both searches. Groups are scanned in
		// childNames' own iteration order, which need not match the order of parentNames.
		cout:
		for(Map.Entry<String, ArrayList<Object>> entry:childNames.entrySet()){
			ArrayList<Object> childs = entry.getValue();
			int jj = -1;
			retData = null;
			cin:
			for(int j=0;j<childs.size();j++){
				Data tempData = (Data)childs.get(j);
				if(tempData.e.cityID == status.cityID){
					jj = j;
					retData = tempData;
					break cin;
				}
			}
			if(jj>-1){
				retKey = entry.getKey();
				position = jj;
				break cout;
			}
		}
		if(position != -1){
			// Example: a child in DOWNLOADING that reports ratio 100 is removed there, and a new
			// Data for its element is appended to FINISH, so its isExpanded flag resets to false.
			// A ratio of 100 on a child already in FINISH goes to the in-place replacement below.
			if(status.ratio == 100 && retKey.equals(DOWNLOADING)){// 下载完成
				childNames.get(retKey).remove(position);
				if(retKey.equals(DOWNLOADING)){
					ArrayList<Object> downinglist = childNames.get(DOWNLOADING);
					// If DOWNLOADING is now empty, it is removed from both parentNames and
					// childNames before the FINISH group gets the child.
					if(downinglist.size() == 0){
						parentNames.remove(retKey);
						childNames.remove(retKey);
					}
					ArrayList<Object> finishlist = childNames.get(FINISH);
					if(finishlist !=null){
						finishlist.add(new Data(status.getMKOLUpdateElement()));
					}else{
						addParentChild(FINISH, new Data(status.getMKOLUpdateElement()));
					}
				}else{
					ArrayList<Object> downinglist = childNames.get(FINISH);
					if(downinglist.size() == 0){
						parentNames.remove(retKey);
						childNames.remove(retKey);
					}
					ArrayList<Object> finishlist = childNames.get(DOWNLOADING);
					if(finishlist !=null){
						finishlist.add(new Data(status.getMKOLUpdateElement()));
					}else{
						addParentChild(DOWNLOADING, new Data(status.getMKOLUpdateElement()));
					}
				}
				
			}
			else{
				// This block only logs: at info level when that city's status is suspended, at
				// error level otherwise. It changes no data.
				if(status.cityName.equals("上海市")){
					if(status.status==MKOLUpdateElement.SUSPENDED){
						XLog.i(TAG, status.status+"");
					}else{
						XLog.e(TAG, status.status+"");
					}
				}
				// Reuses the existing Data object so its isExpanded flag survives. Only its
				// element is swapped, and the same object is written back at the same position.
				retData.e = status.getMKOLUpdateElement();
				childNames.get(retKey).set(position, retData);
			}
		
		}else{
			// The child was not found: it is appended to FINISH or DOWNLOADING, and a missing group
			// is created.
			if(status.ratio == 100){
				addParentChild(FINISH, new Data(status.getMKOLUpdateElement()));
			}else{
				addParentChild(DOWNLOADING, new Data(status.getMKOLUpdateElement()));
			}
		}		
	}

	/**
	 * For an existing group, the child is added only when contains finds no equal object. Data
	 * does not override equals, so two separate wrappers for the same city are both kept. A new
	 * group is appended to parentNames with a fresh one-element list.
	 */
	@Override
	public void addParentChild(String parentName, Object child) {
		if(parentNames.contains(parentName)){
			if(!childNames.get(parentName).contains(child)){
				childNames.get(parentName).add(child);
			}
		}else{
			parentNames.add(parentName);
			ArrayList<Object> tempChildNames = new ArrayList<Object>();
			tempChildNames.add(child);
			childNames.put(parentName, tempChildNames);
		}
		
	}
	

	@Override
	public ArrayList<Object> getParentChilds(String parentName) {
		return super.getParentChilds(parentName);
	}
	@Override
	public void removeChildByID(int groupPosition, int childPosition) {
		super.removeChildByID(groupPosition, childPosition);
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
	public ArrayList<Object> getChildsByID(int groupPosition) {
		return super.getChildsByID(groupPosition);
	}

	/**
	 * Uses the same two-level search as setChildStatus. The first child with a matching cityID is
	 * removed, and its group is dropped from both collections once it becomes empty. If nothing
	 * matches, nothing changes.
	 */
	public void removeChild(UpdateElement updateinfo) {
		String retKey = null;
		int position = -1;
		cout:
			for(Map.Entry<String, ArrayList<Object>> entry:childNames.entrySet()){
				ArrayList<Object> childs = entry.getValue();
				int jj = -1;
				cin:
					for(int j=0;j<childs.size();j++){
						Data tempData = (Data)childs.get(j);
						if(tempData.e.cityID == updateinfo.cityID){
							jj = j;
							break cin;
						}
					}
				if(jj>-1){
					retKey = entry.getKey();
					position = jj;
					break cout;
				}
			}
			if(position != -1){
				childNames.get(retKey).remove(position);
				if(childNames.get(retKey).size() == 0){
					childNames.remove(retKey);
					parentNames.remove(retKey);
				}
			}		
	}
	/**
	 * Always wraps the element in a new Data and appends it to DOWNLOADING, creating that group if
	 * needed. It does not check whether the city is already listed in either group.
	 */
	public void addDownloading(UpdateElement updateinfo) {
		addParentChild(DOWNLOADING, new Data(updateinfo.getMKOLUpdateElement()));
	}
}
