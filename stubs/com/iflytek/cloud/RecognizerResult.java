// 替身：代替语音 SDK 的识别结果，内容是识别器的 JSON 结果串：
// {"sn":1,"ls":true,"ws":[{"cw":[{"w":"词"}]}, ...]}，ws 为依次听到的词，每个词取 cw 里的候选 w。
package com.iflytek.cloud;

public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
