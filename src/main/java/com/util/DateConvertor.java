/*
 * Formats the current time and parses unpadded dates, both with fixed patterns and Locale.CHINA.
 */
package com.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换
 */
public class DateConvertor {

	/**
	 * 当前时间，如 "2014-07-08 09:05:30"
	 */
	public static String getTimestampString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * "2014-7-8" 形式的日期，格式不对时返回 null
	 */
	public static java.sql.Date getSqlDate(String date) {
		try {
			// The pattern "yyyy-M-d" also accepts padded input such as "2014-07-08".
			return new java.sql.Date(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date).getTime());
		} catch (ParseException e) {
			return null;
		}
	}
}
