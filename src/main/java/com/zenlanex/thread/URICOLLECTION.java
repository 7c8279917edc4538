package com.zenlanex.thread;

/**
 * 该类用于存储所有需要访问的服务器URI
 * 
 * 
 */
public class URICOLLECTION {
	// 根据站名搜索车站
	public static final String SEARCH_STATION_BY_NAME = "/AndroidGreen/BusService.asmx/SearchStationByName";
	// 根据站牌Id获取到站车辆
	public static final String SEARCH_CAR_BY_STATIONID = "/AndroidGreen/BusService.asmx/SearchCarByStationId";
	// 根据车牌号查询详细信息
	public static final String GET_CARINFOEX_BY_ID = "/AndroidGreen/BusService.asmx/GetCarInfoExById";
	// 根据车牌号获取车辆的当前运行状态
	public static final String GET_BUS_REALINFO_BY_ID = "/AndroidGreen/BusService.asmx/GetBusRealInfoById";
	// 根据线路编号查询线路详情
	public static final String GET_ROUTEINFO_BY_ID = "/AndroidGreen/BusService.asmx/GetRouteInfoById";
	// 根据经纬度返回天气情况
	public static final String GET_WEATHER = "/AndroidGreen/BusService.asmx/GetWeather";
	// 根据起始站和终点站线路信息
	public static final String SEARCH_ROUTE = "/AndroidGreen/BusService.asmx/SearchRoute";
	// 获取公司信息
	public static final String GET_COMPANY = "/AndroidGreen/BusService.asmx/GetCompany";
	// 根据线路ID获取线路拥挤
	public static final String GET_ROUTECONGESTION_BY_ID = "/AndroidGreen/BusService.asmx/GetRouteCongestionByID";
	// 根据登录名、登录密码、车辆停靠站ID、线路ID、返回计算出的距离（米）
	public static final String SEARCH_DISTANCE_BY_SID = "/AndroidGreen/BusService.asmx/SearchDistanceBySId";
	//获取城市交通新闻
	public static final String GET_TRAFFICNEWS = "/AndroidGreen/BusService.asmx/GetTrafficNews";
	//获取该线路遗失物品
	public static final String GET_LOSTARTICLE = "/AndroidGreen/BusService.asmx/GetLostArticle";

}
