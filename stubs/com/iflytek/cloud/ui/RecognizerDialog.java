// 替身：代替语音 SDK 的听写对话框（麦克风和语音识别服务）。这里没有麦克风：一次尝试用
// RecognizerDialog.hear("文字") 说出要听到的话；show() 在主线程把听到的话按识别器的 JSON 结果形式
// 交给监听者（一次只用一次），什么也没听到时交给 onError。
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {

	/** 麦克风听到、还没识别的话 */
	private static String heard;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		// 对话框内部也建一个识别器，同样报告初始化结果
		SpeechRecognizer.createRecognizer(context, initListener);
	}

	/** 麦克风听到一句话（供尝试使用） */
	public static synchronized void hear(String text) {
		heard = text;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final String text;
		synchronized (RecognizerDialog.class) {
			text = heard;
			heard = null;
		}
		final RecognizerDialogListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l == null) {
					return;
				}
				if (text == null || text.length() == 0) {
					l.onError(new SpeechError(1, "没有听到声音"));
				} else {
					// The whole phrase always arrives in one call with isLast true, while the
					// SDK's dialog may send several partial results before the last one.
					l.onResult(new RecognizerResult(toJson(text)), true);
				}
			}
		});
	}

	private static String toJson(String text) {
		try {
			JSONArray ws = new JSONArray().put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text))));
			return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
