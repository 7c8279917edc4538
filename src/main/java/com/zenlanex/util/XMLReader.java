/*
 * Looks up a city's coordinates in the bundled R.xml.data resource by scanning city elements in
 * order. It returns latitude and longitude for the first city whose name matches, or null when
 * none match or parsing fails.
 */
package com.zenlanex.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zenlanex.yjgj.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析XML类
 */
public class XMLReader {

	/**
	 * @param context
	 *            上下文
	 * @param name
	 *            要查询的名称
	 * @return 返回要查询名称的城市的经纬度，未找到时返回null
	 */
	public static Map<String, Float> getCitys(Context context, String name) {
		try {
			XmlResourceParser xmlParser = context.getResources().getXml(
					R.xml.data);
			// Moves past the START_DOCUMENT event before the loop begins.
			xmlParser.next();
			int eventType = xmlParser.getEventType();
			boolean flag = false;
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlResourceParser.START_TAG:
					if (xmlParser.getName().equals("city")) {
						// Attributes are read by position, not by name: index 0 is the city name,
						// 1 latitude and 2 longitude, so their order in the resource matters; 23.0
						// and 116.0 are used when a value is not a float.
						String cityName = xmlParser.getAttributeValue(0);
						Float latitude = xmlParser.getAttributeFloatValue(1,
								23.0F);
						Float longtitude = xmlParser.getAttributeFloatValue(2,
								116.0F);
						XLog.i("gps", "" + cityName + ":" + latitude + ","
								+ longtitude);
						if (cityName.equals(name)) {
							Map<String, Float> city = new HashMap<String, Float>();
							city.put("latitude", latitude);
							city.put("longtitude", longtitude);
							xmlParser.close();
							return city;
						}
						flag = true;
					}
					break;
				case XmlResourceParser.TEXT:
					if (flag)
						xmlParser.getText();
					break;
				}
				xmlParser.next();
				eventType = xmlParser.getEventType();
			}
			xmlParser.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
