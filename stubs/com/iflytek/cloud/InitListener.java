// 替身：代替语音 SDK 的初始化监听接口（识别引擎初始化完成时收到结果码，0 为成功）。
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
