// 替身：代替语音 SDK 的听写识别器。创建后在主线程向 InitListener 报告初始化结果 0（成功）；
// 参数不起作用（听写由 RecognizerDialog 替身完成）。
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onInit(0);
				}
			});
		}
		// Every call here builds a new recognizer, whereas the SDK keeps one shared instance.
		return new SpeechRecognizer();
	}

	/**
	 * Returns nothing here; the SDK's setParameter reports success as a boolean.
	 */
	public void setParameter(String key, String value) {
	}
}
