/*
 * Turns a dictation result JSON into plain text by taking the first candidate of each entry in
 * "ws", in order, and joining them.
 */
package com.zenlanex.util.ifly;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写的 JSON 结果
 */
public class JsonParser {

	/**
	 * 听写结果 {"ws":[{"cw":[{"w":"词"}]}, ...]}：依次取每个词的第一个候选，连成文字
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// A missing "ws", an empty "cw" or a bad field stops the loop. The words appended so
			// far are still returned, so the result is partial text or "", never null.
			e.printStackTrace();
		}
		return ret.toString();
	}
}
