// 地图SDK替身：一个公交方案（依次乘坐的线路与概要文字）。
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKTransitRoutePlan {
	private final ArrayList<MKLine> lines = new ArrayList<MKLine>();

	void addLine(MKLine line) {
		lines.add(line);
	}

	/** 概要：各段线路名以 "_" 相连，如 "1路_2路"。 */
	public String getContent() {
		StringBuilder sb = new StringBuilder();
		for (MKLine l : lines) {
			if (sb.length() > 0) {
				sb.append('_');
			}
			sb.append(l.getTitle());
		}
		return sb.toString();
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}
}
