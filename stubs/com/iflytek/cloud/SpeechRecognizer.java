// 替身：代替语音 SDK 的听写识别器。创建后在主线程向 InitListener 报告初始化结果 0（成功）；
// 参数只保存。
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	private final Map<String, String> params = new HashMap<String, String>();

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		reportInit(listener);
		return new SpeechRecognizer();
	}

	static void reportInit(final InitListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInit(0);
			}
		});
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}
}
