// 替身：代替语音 SDK 的识别错误（错误码和说明）。
package com.iflytek.cloud;

/**
 * No getErrorCode here, unlike the SDK class.
 */
public class SpeechError extends Exception {

	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "（错误码:" + code + "）" : getMessage();
	}
}
