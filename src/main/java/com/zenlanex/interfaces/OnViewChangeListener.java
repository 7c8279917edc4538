package com.zenlanex.interfaces;

/**
 * 自定义ScrollView，当view发生改变的回调接口
 *
 */
public interface OnViewChangeListener {
	
	
	/**
	 * 当ScrollView发生改变时，回调该方法
	 * 
	 * @param bottom ScrollView距底部的高度
	 */
	public void OnViewChange(int bottom);
	
}
