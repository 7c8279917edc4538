/*
 * Mirrors the Baidu map SDK's offline map record MKOLUpdateElement as a Serializable class so it
 * can be stored or passed on. One constructor copies every field out of an SDK record, and
 * getMKOLUpdateElement copies them back into a new one. Both must therefore list the same nine
 * fields.
 */
package com.zenlanex.entity;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

/**
 * 百度离线地图
 *
 */
public class UpdateElement implements Serializable {
	public int cityID;					///< 城市ID
															
	public String cityName;				///< 城市名称
															
	public GeoPoint geoPt;				///< 城市中心点
															
	public int level;						///< 版本等级
															
	public int ratio;						///< 百分比进度
															
	public int serversize;			///< 服务器上地图包大小
															
	public int size;						///< 已有的包大小
	public int status;	///< 下载状态
																					
	public boolean update;			///< 是否可更新
	
	public UpdateElement() {
		super();
		
		
	}
	public UpdateElement(MKOLUpdateElement mkolUpdateElement) {
		super();
		this.cityID = mkolUpdateElement.cityID;
		this.cityName = mkolUpdateElement.cityName;
		// Copies the reference, so this object and the SDK record share one GeoPoint instance. The
		// reverse copy in getMKOLUpdateElement works the same way.
		this.geoPt = mkolUpdateElement.geoPt;
		this.level = mkolUpdateElement.level;
		this.ratio = mkolUpdateElement.ratio;
		this.serversize = mkolUpdateElement.serversize;
		this.size = mkolUpdateElement.size;
		this.status = mkolUpdateElement.status;
		this.update = mkolUpdateElement.update;
		
		
	}
	public MKOLUpdateElement getMKOLUpdateElement() {
		MKOLUpdateElement ret = new MKOLUpdateElement();
		ret.cityID = this.cityID;
		ret.cityName = this.cityName;
		ret.geoPt = this.geoPt;
		ret.level = this.level;
		ret.ratio = this.ratio;
		ret.serversize = this.serversize;
		ret.size = this.size;
		ret.status = this.status;
		ret.update = this.update;

		return ret;
	}

	
	
}
