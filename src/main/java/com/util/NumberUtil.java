/*
 * Formats byte counts with binary units, up to GB.
 */
package com.util;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class NumberUtil {

	/** 字节数转为B、KB、MB、GB，例如1536显示为1.50KB */
	public static String byteFormat(long bytes) {
		String[] units = { "B", "KB", "MB", "GB" };
		double size = bytes;
		int i = 0;
		// The loop stops at GB, so 2 TB shows as 2048.00GB. Values below 1024 keep the plain
		// count: 512 gives 512B.
		while (Math.abs(size) >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return i == 0 ? bytes + units[0] : new DecimalFormat("0.00").format(size) + units[i];
	}
}
