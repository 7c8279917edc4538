// 地图SDK替身：地图引擎管理器。这里没有授权服务器，init 不校验 key，也不回报授权状态。
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		// Always true here; the SDK's init also takes a key and reports its check through
		// onGetPermissionState.
		return true;
	}

	public void destroy() {
	}
}
