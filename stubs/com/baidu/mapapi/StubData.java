// 地图SDK替身的数据读取：读 stubs/data 下的文本表（目录可由系统属性 stubs.dir 指定），跳过空行和 # 注释行。
package com.baidu.mapapi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubData {
	public static List<String[]> read(String name, String sep) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(new File(System.getProperty("stubs.dir", "stubs"), "data/" + name).toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(line.trim().split(sep));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rows;
	}
}
