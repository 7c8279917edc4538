// 替身：代替语音 SDK 的全局初始化（登记应用 id）。替身不连接任何服务，参数不起作用。
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static void createUtility(Context context, String params) {
	}
}
